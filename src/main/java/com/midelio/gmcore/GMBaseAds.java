/*
 * Declares what every ad network backend must supply: SDK start, lifecycle hooks, opening and
 * closing banner, native and splash ads, and opening and checking readiness of rewarded-video,
 * interstitial and fullscreen ads. The open methods take the activity to show in. Interstitial,
 * fullscreen and video outcomes come back through the callback passed in.
 */
package com.midelio.gmcore;

import android.app.Activity;

/**
 * An ad network backend behind GMAdManager.
 */
public abstract class GMBaseAds {
    public abstract void initAdSDK(Activity activity);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void openSplash(Activity activity);

    public abstract void openBanner(Activity activity);

    public abstract void closeBanner();

    public abstract void openNative(Activity activity, float openDelayTime);

    public abstract void closeNative();

    public abstract boolean isRewardVideoReady();

    public abstract void openRewardVideo(Activity activity, GMRewardCallback gmRewardCallback);

    public abstract boolean isInterstitialReady();

    public abstract void openInterstitial(Activity activity, GMInterCallback gmInterCallback);

    public abstract boolean isFullscreenReady();

    public abstract void openFullscreenAd(Activity activity, GMInterCallback gmInterCallback);
}
