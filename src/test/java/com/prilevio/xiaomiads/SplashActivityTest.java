/*
 * Checks that SplashActivity loads and shows the splash ad for its placeCode extra, then finishes
 * once the ad is dismissed or fails to load.
 */
package com.prilevio.xiaomiads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.SplashAd;

import java.time.Duration;

import org.cocos2dx.javascript.AppTestBase;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTestBase {
    @Test
    public void showsSplashThenFinishesWhenDismissed() {
        Intent intent = new Intent(activity, SplashActivity.class).putExtra("placeCode", "splash-slot-0001");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        ViewGroup container = splash.findViewById(R.id.splash_container);
        idle();
        // After the looper runs, the container's first child reads Ad and the activity is still
        // running.
        assertEquals("Ad", ((TextView) container.getChildAt(0)).getText().toString());
        assertFalse(splash.isFinishing());
        // Advancing the main looper's clock by SHOW_MILLIS runs the delayed dismiss, which must
        // finish the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashAd.SHOW_MILLIS));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutPlaceCodeTheLoadFailsAndItFinishes() {
        // With no placeCode extra, the placement id is missing, so the load fails and the activity
        // finishes.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        assertTrue(splash.isFinishing());
    }
}
