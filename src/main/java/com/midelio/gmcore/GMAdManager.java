/*
 * Lazily creates one shared manager. initAdSDK stores the activity and builds the Xiaomi ad
 * backend, and every other method forwards banner, interstitial and rewarded-video calls to that
 * backend, passing the stored activity. initAdSDK must run first: before it, mAds and mActivity
 * are null, so any other call throws a NullPointerException.
 */
package com.midelio.gmcore;

import android.app.Activity;

import com.midelio.xiaomiads.GMXiaomiAds;

/**
 * Hands the bridge's ad calls to the channel's ad backend, with the activity the app started it
 * with.
 */
public class GMAdManager {
    private static GMAdManager mInstance;

    private Activity mActivity;
    private GMBaseAds mAds;

    public static GMAdManager getInstance() {
        if (mInstance == null) {
            mInstance = new GMAdManager();
        }
        return mInstance;
    }

    public void initAdSDK(Activity activity) {
        mActivity = activity;
        // Each call builds a new backend and replaces the earlier one, so calling initAdSDK again
        // with a new activity also gives that activity a fresh backend.
        mAds = new GMXiaomiAds();
        mAds.initAdSDK(activity);
    }

    public void openBanner() {
        mAds.openBanner(mActivity);
    }

    public void closeBanner() {
        mAds.closeBanner();
    }

    public void openInterstitialAd(GMInterCallback callback) {
        mAds.openInterstitial(mActivity, callback);
    }

    public void openRewardVideo(GMRewardCallback callback) {
        mAds.openRewardVideo(mActivity, callback);
    }

    public boolean isRewardVideoReady() {
        return mAds.isRewardVideoReady();
    }

    public boolean isInterstitialAdReady() {
        return mAds.isInterstitialReady();
    }
}
