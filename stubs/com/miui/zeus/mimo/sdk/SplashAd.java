/*
 * Stand-in for the Xiaomi splash ad SDK (not available here). A placement id loads one ad, shown
 * as a green placeholder in the given container and dismissed after SHOW_MILLIS; an empty one
 * fails to load. Answers arrive later on the main thread.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdStub;

public class SplashAd {
    /** The stand-in's error code for a load with no placement id. */
    public static final int NO_PLACEMENT_ID = -100;
    public static final long SHOW_MILLIS = 3000;

    private ViewGroup mContainer;

    public SplashAd(Context context) {
    }

    public void loadAndShow(ViewGroup container, String placementId, SplashAdListener listener) {
        mContainer = container;
        if (placementId == null || placementId.length() == 0) {
            MMAdStub.post(() -> listener.onAdLoadFailed(NO_PLACEMENT_ID, "no placement id"));
            return;
        }
        MMAdStub.post(() -> {
            listener.onAdLoaded();
            MMAdStub.placeholder(container, 0xFF2E7D32);
            listener.onAdShow();
        });
        new Handler(Looper.getMainLooper()).postDelayed(listener::onAdDismissed, SHOW_MILLIS);
    }

    public void destroy() {
        mContainer.removeAllViews();
    }

    public interface SplashAdListener {
        void onAdLoaded();

        void onAdRenderFailed();

        void onAdLoadFailed(int code, String message);

        void onAdShow();

        void onAdClick();

        void onAdDismissed();
    }
}
