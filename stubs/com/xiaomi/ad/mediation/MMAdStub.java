/*
 * Part of the stand-in for the Xiaomi mediation ad SDK (not available here): what its loaders
 * share. Answers arrive later on the main thread, as the real SDK's do.
 */
package com.xiaomi.ad.mediation;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Consumer;

public final class MMAdStub {
    /** The stand-in's error code for a load with no slot id. */
    public static final int NO_SLOT_ID = -100;

    private MMAdStub() {
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** A slot id delivers one ad; an empty one a load error. */
    public static void load(String slotId, Runnable loaded, Consumer<MMAdError> failed) {
        if (slotId != null && slotId.length() > 0) {
            post(loaded);
        } else {
            post(() -> failed.accept(new MMAdError(NO_SLOT_ID, "no slot id")));
        }
    }

    public static ViewGroup container(MMAdConfig config) {
        return config.container;
    }

    /** Puts a solid placeholder with the word "Ad" into the container. */
    public static TextView placeholder(ViewGroup container, int color) {
        TextView ad = new TextView(container.getContext());
        ad.setText("Ad");
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(color);
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return ad;
    }
}
