/*
 * Drives the static JavaBridge entry points that the game's JS calls, each after AppTestBase has
 * launched AppActivity and run the looper. The tests cover the startup logs and first Umeng init,
 * the custom call's answer, and banner placement, including its move to a recreated activity. They
 * also cover interstitial and video results sent to JS, readiness, vibration, version, language
 * and network codes, analytics events, the privacy page and the back key. What reaches JS is read
 * from the evalString log.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midelio.xiaomiads.GMBannerAd;
import com.prilevio.core.GMPrivacyActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

/**
 * The calls of the game's JS, after the app's start.
 */
public class JavaBridgeTest extends AppTestBase {
    @Test
    public void startInitsGameCenterAdsAndAnalytics() {
        // Startup must have initialised the channel and ad SDKs and loaded the interstitial, video
        // and native ads. containsAll checks a subset, so the order and any extra lines do not
        // matter.
        assertTrue(logs("gmlog").containsAll(Arrays.asList(
                "小米渠道appId = 2882303761500000000", "小米渠道appKey = 5150000000000",
                "小米渠道初始化成功 i = 0", "广告初始化成功",
                "插屏广告 加载成功", "MMAdRewardVideo Loadsuccess", "原生广告加载成功")));
        // get(0) is the launch's init, because startApp cleared the calls just before launching.
        assertEquals("init 5f0000000000000000000000 GMXIAOMI", UmengShadows.calls.get(0));
    }

    @Test
    public void customBridgeFuncAnswersCopyTextOnly() {
        // Of the three names, only copyText answers JS: test and unknown produce nothing even
        // after the looper runs, and for input hello the answer's data is 123, not the text.
        JavaBridge.customBridgeFunc("test", "x");
        JavaBridge.customBridgeFunc("unknown", "x");
        idle();
        assertEquals(Collections.emptyList(), evaluated());
        JavaBridge.customBridgeFunc("copyText", "hello");
        idle();
        assertEquals(Collections.singletonList(callback("custom", "123")), evaluated());
    }

    @Test
    public void bannerShowsAtTheBottomAndCloses() throws Exception {
        // A close with no banner shown comes first; the open after it must still show the banner.
        JavaBridge.closeAd("banner");
        idle();
        JavaBridge.openAd("banner");
        idle();
        ViewGroup container = get(GMBannerAd.class, "mBannerContainer");
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("Ad", ((TextView) container.getChildAt(0)).getText().toString());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        // Closing hides the container and removes the ad view, while the container variable still
        // points at the same view.
        JavaBridge.closeAd("banner");
        idle();
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void bannerShowsInARecreatedActivity() throws Exception {
        // The static container was built in the first activity. After a new AppActivity is
        // created, opening again must leave a container whose context is the new activity.
        JavaBridge.openAd("banner");
        idle();
        AppActivity recreated = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        JavaBridge.openAd("banner");
        idle();
        ViewGroup container = get(GMBannerAd.class, "mBannerContainer");
        assertSame(recreated, container.getContext());
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void interstitialReportsSuccessOnClose() {
        // Opening and running the looper is enough for the interstitial to close, and exactly one
        // success callback must reach JS.
        JavaBridge.openAd("interstitial");
        idle();
        assertEquals(Collections.singletonList(callback("ad", "interstitialAd_success")), evaluated());
    }

    @Test
    public void rewardedVideoReportsSuccessOnCloseWithReward() {
        // The video closes with the reward earned, so JS gets video_success once.
        JavaBridge.openAd("video");
        idle();
        assertEquals(Collections.singletonList(callback("ad", "video_success")), evaluated());
    }

    @Test
    public void adsAreReadyOnceLoaded() {
        assertTrue(JavaBridge.isAdReady("video"));
        assertTrue(JavaBridge.isAdReady("interstitial"));
        // An unrecognised type reports ready as well.
        assertTrue(JavaBridge.isAdReady("anything"));
    }

    @Test
    public void vibrates() {
        // The 300 ms value passes straight through to the vibrator.
        JavaBridge.vibrate(300);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void versionIsTheManifests() {
        // Expected to match the manifest's version name.
        assertEquals("1.1.0", JavaBridge.getVersion());
    }

    @Test
    public void languageCodes() {
        // Codes traced: simplified Chinese gives 0, traditional Chinese 1, English 2, and another
        // locale such as German gives -1. The default locale is restored in finally so that later
        // tests keep theirs.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            assertEquals(0, JavaBridge.getLocalLanguage());
            Locale.setDefault(Locale.TRADITIONAL_CHINESE);
            assertEquals(1, JavaBridge.getLocalLanguage());
            Locale.setDefault(Locale.ENGLISH);
            assertEquals(2, JavaBridge.getLocalLanguage());
            Locale.setDefault(Locale.GERMANY);
            assertEquals(-1, JavaBridge.getLocalLanguage());
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void networkCodes() {
        // No active network gives 0, connected mobile gives 1, connected wifi gives 2, and a wifi
        // network that is still connecting gives -1.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, JavaBridge.getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED));
        assertEquals(1, JavaBridge.getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
        assertEquals(2, JavaBridge.getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTING));
        assertEquals(-1, JavaBridge.getNetworkType());
    }

    private static NetworkInfo network(int type, NetworkInfo.State state) {
        // Builds a NetworkInfo through Robolectric with only the type and connection state that
        // the codes depend on.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.IDLE, type, 0, true, state);
    }

    @Test
    public void tjEventsGoToUmeng() {
        // subList(1, 4) skips the launch's init at index 0. The three events are recorded in call
        // order, and tjEventMapKey's is recorded in the same name-value form as tjEventKey's.
        JavaBridge.tjEvent("level_start");
        JavaBridge.tjEventKey("level_end", "3");
        JavaBridge.tjEventMapKey("shop", "coins");
        assertEquals(Arrays.asList("event level_start", "event level_end 3", "event shop coins"),
                UmengShadows.calls.subList(1, 4));
    }

    @Test
    public void privacyPolicyShowsPageAndButtonCloses() {
        // openPrivacyPolicy only starts GMPrivacyActivity. The test then builds that activity from
        // the started intent, checks that the bundled Privacy.html is loaded, and clicks the first
        // view in the WebView's parent, which must finish the page.
        JavaBridge.openPrivacyPolicy();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GMPrivacyActivity.class.getName(), started.getComponent().getClassName());

        GMPrivacyActivity privacy = Robolectric.buildActivity(GMPrivacyActivity.class, started).setup().get();
        WebView webView = privacy.findViewById(com.prilevio.core.R.id.web_view);
        assertEquals("file:///android_asset/Privacy.html", shadowOf(webView).getLastLoadedUrl());
        ((ViewGroup) webView.getParent()).getChildAt(0).performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void backKeyExitsThroughTheChannel() {
        // The back key goes to the channel's exit, which kills the process only after a posted
        // task runs, so the kill shows up only after idle.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        idle();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
