/*
 * Wraps the MiMo ad SDK's reward video, interstitial and banner ads for one configured slot,
 * reporting each state change by writing adStatus and then passing this object to the
 * AdStatueDelegate. gamaStartLoad must run first: it stores the activity and delegate that the
 * other methods use, and picks a loader from the type string. Video and interstitial loads finish
 * asynchronously in SDK listeners; the matching open methods return silently while no ad object
 * exists, and closing either ad starts loading the next one. Banners are loaded and shown in one
 * call into a caller-supplied container and removed with gamaCloseBanner.
 */
package com.prilevio.xiaomiads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.RewardVideoAd;

public class XiaomiAds {
    public enum GamaADStatus {
        AD_Loading,
        AD_LoadSuccess,
        AD_LoadFailed,
        AD_Opened,
        AD_OpenFailed,
        AD_Clicked,
        AD_GiveReward,
        AD_Closed
    }

    /**
     * adStatus is the only state the delegate receives: it is overwritten right before each
     * statusChangeCallback, so the delegate must read it during the callback, because the next
     * event replaces it.
     */
    GamaADStatus adStatus;

    boolean isAvailable;
    /**
     * Boxed Boolean that starts as null; it becomes true when a video completes and is set back to
     * false once the reward has been reported.
     */
    Boolean isGiveReward;
    String appid;
    String position;
    int priority;
    int percentage; //概率
    int refreshDuration;
    boolean canRefresh;
    String agent;
    String type;
    int openAdFailedTimes; //打开广告失败的次数
    String placecode;
    String appSectect;
    AdStatueDelegate callback;

    private Activity mActivity;
    RewardVideoAd mRewardVideoAd;
    InterstitialAd mInterstitialAd;
    BannerAd    mBannerAd;


    //关闭banner
    public void gamaCloseBanner(final ViewGroup bannerAdContainer){
        // The destroy and view changes are posted to the UI thread because Android views may only
        // be changed there; mActivity must already be set by gamaStartLoad.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mBannerAd stays null until gamaOpenBanner has run, hence the check; the
                // container is cleared and hidden either way.
                if (mBannerAd != null) mBannerAd.destroy();
                bannerAdContainer.removeAllViews();
                bannerAdContainer.setVisibility(View.INVISIBLE);
            }
        });
    }

    //加载插屏
    public void gamaLoadInterstital(){
        Log.d("11111", "小米 插屏开始加载");
        // AD_Loading is reported before the SDK call, so the delegate sees Loading first, then
        // LoadSuccess or LoadFailed from the listener.
        adStatus = GamaADStatus.AD_Loading;
        callback.statusChangeCallback(this);
        // Each load creates a new InterstitialAd, so openInterstitial always shows the object from
        // the latest load.
        mInterstitialAd = new InterstitialAd(mActivity);
        mInterstitialAd.loadAd(placecode, new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdLoadFailed(int i, String s) {
                Log.d("11111", "小米插屏加载失败");
                adStatus = GamaADStatus.AD_LoadFailed;
                callback.statusChangeCallback(XiaomiAds.this);
            }

            @Override
            public void onAdLoadSuccess() {
                Log.d("11111", "小米插屏加载成功");
                adStatus = GamaADStatus.AD_LoadSuccess;
                callback.statusChangeCallback(XiaomiAds.this);
            }
        });
    }

    //加载视频
    public void gamaLoadVideoAd(){
        Log.d("11111", "小米 开始加载小米视频广告");
        // Unlike the interstitial loader, no AD_Loading is reported here, so the delegate only
        // hears the outcome.
        mRewardVideoAd = new RewardVideoAd(mActivity);
        mRewardVideoAd.loadAd(placecode, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdLoadFailed(int i, String s) {
                Log.d("11111", "小米 视频加载失败Code = " + i + "  error = " + s);
                adStatus = GamaADStatus.AD_LoadFailed;
                callback.statusChangeCallback(XiaomiAds.this);
            }

            @Override
            public void onAdLoadSuccess() {
                Log.d("11111", "小米 视频加载成功");
                adStatus = GamaADStatus.AD_LoadSuccess;
                callback.statusChangeCallback(XiaomiAds.this);
            }
        });
    }

    //banner广告
    public void gamaOpenBanner(final ViewGroup bannerAdContainer){
        Log.d("1111111", "开始加载小米banner code = " + placecode);

       // A fresh BannerAd is created on each call; this field is what gamaCloseBanner and the
       // listeners below destroy.
       mBannerAd = new BannerAd(mActivity);
        mBannerAd.loadAd(placecode, new BannerAd.BannerLoadListener() {
            @Override
            public void onAdLoadFailed(int i, String s) {
                Log.d("11111", "xiaomi banner加载失败 errorCode = " + i + "   errorMsg = " + s);
                bannerAdContainer.setVisibility(View.INVISIBLE);
                mBannerAd.destroy();
            }

            @Override
            public void onBannerAdLoadSuccess() {
                Log.d("1111111", "小米banner 开始加载");
                // Only the visibility change is posted to the UI thread; showAd is called directly
                // from the load callback.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerAdContainer.setVisibility(View.VISIBLE);
                    }
                });

                mBannerAd.showAd(bannerAdContainer, new BannerAd.BannerInteractionListener(){
                    @Override
                    public void onAdShow() {
                        Log.d("11111", "banner onAdShow");
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdDismiss() {
                        // Dismissal and render failure both destroy the ad and hide the container,
                        // like gamaCloseBanner but without removing the child views.
                        mBannerAd.destroy();
                        bannerAdContainer.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onRenderFail(int i, String s) {
                        Log.d("11111", "banner onRenderFail");
                        mBannerAd.destroy();
                        bannerAdContainer.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onRenderSuccess() {
                        Log.d("11111", "banner onRenderSuccess");
                    }
                });
            }
        });
    }

    //开始视频
    public void gamaOpenVideo(){

        // mRewardVideoAd is assigned before loadAd, so after a failed load it is still non-null
        // and showAd is attempted anyway.
        if (mRewardVideoAd == null) return;

        mRewardVideoAd.showAd(new RewardVideoAd.RewardVideoInteractionListener() {
            @Override
            public void onVideoStart() {
                // onVideoStart and onAdPresent both report AD_Opened, so the delegate may receive
                // it twice for one showing.
                adStatus = GamaADStatus.AD_Opened;
                callback.statusChangeCallback(XiaomiAds.this);
            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoComplete() {
                // Only marks the reward; it is reported when the ad is dismissed.
                isGiveReward = true;
            }

            @Override
            public void onAdClick() {
                adStatus = GamaADStatus.AD_Clicked;
                callback.statusChangeCallback(XiaomiAds.this);
            }

            @Override
            public void onAdDismissed() {
                // isGiveReward stays null until a video has completed
                if (Boolean.TRUE.equals(isGiveReward)){
                    // Example: start, complete, dismiss yields Opened, GiveReward, Closed, while
                    // dismissing before completion yields only Closed; clearing the flag stops the
                    // next video's dismissal from rewarding again unless that video also
                    // completes.
                    isGiveReward = false;
                    adStatus = GamaADStatus.AD_GiveReward;
                    callback.statusChangeCallback(XiaomiAds.this);
                }
                adStatus = GamaADStatus.AD_Closed;
                callback.statusChangeCallback(XiaomiAds.this);
                // The reload replaces mRewardVideoAd, so the next gamaOpenVideo shows the new
                // object.
                gamaLoadVideoAd(); //加载下一条广告
            }

            @Override
            public void onAdFailed(String s) {
                adStatus = GamaADStatus.AD_OpenFailed;
                callback.statusChangeCallback(XiaomiAds.this);
            }

            @Override
            public void onAdPresent() {
                adStatus = GamaADStatus.AD_Opened;
                callback.statusChangeCallback(XiaomiAds.this);
            }

            @Override
            public void onPicAdEnd() {

            }
        });
    }

    public void gamaStartLoad(Activity activity, AdStatueDelegate statueCallback){
        mActivity = activity;
        callback = statueCallback;
        // type is dereferenced here, so it must be set before this call; only "RewardVideo" and
        // "Interstitial_normal" start a load.
        if (type.equals("RewardVideo")){
            gamaLoadVideoAd();
        }else if (type.equals("Interstitial_video")){

        }else if(type.equals("Interstitial_normal")) {
            gamaLoadInterstital();
        }
    }

    //打开插屏
    public void openInterstitial(){
        // Returns silently when no interstitial has been created; as with video, the object exists
        // even after a failed load.
        if (mInterstitialAd == null) return;
        mInterstitialAd.show(new InterstitialAd.InterstitialAdInteractionListener() {
            @Override
            public void onAdShow() {
                adStatus = GamaADStatus.AD_Opened;
                callback.statusChangeCallback(XiaomiAds.this);
            }

            @Override
            public void onAdClick() {
                adStatus = GamaADStatus.AD_Clicked;
                callback.statusChangeCallback(XiaomiAds.this);
            }

            @Override
            public void onAdClosed() {
                adStatus = GamaADStatus.AD_Closed;
                callback.statusChangeCallback(XiaomiAds.this);
                // The reload reports AD_Loading straight after AD_Closed, and the new object
                // replaces mInterstitialAd.
                gamaLoadInterstital(); //加载下一条广告
            }

            @Override
            public void onRenderFail(int i, String s) {
                // A render failure reports AD_OpenFailed without reloading, so another ad needs an
                // explicit gamaLoadInterstital call.
                adStatus = GamaADStatus.AD_OpenFailed;
                callback.statusChangeCallback(XiaomiAds.this);
            }
        });
    }

}
