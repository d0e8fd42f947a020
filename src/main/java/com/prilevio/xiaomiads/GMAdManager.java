/*
 * Singleton that owns the ad slots parsed from the bundled config and routes the static show and
 * close calls to them. initAdSDK must run first: it initializes the Mimo SDK, stores the activity,
 * fills adList through GMConfigParser and starts loading each slot up to the first Splash. Each
 * slot reports status changes back through adStatusChanged, which reopens a clicked banner and
 * delivers rewards. Opening a video or interstitial first retries non-ready slots and refuses
 * while another full-screen ad is open. It then picks one loaded slot at random on the UI thread.
 * Banners go into a container added at the bottom of the activity.
 */
package com.prilevio.xiaomiads;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.miui.zeus.mimo.sdk.MimoSdk;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GMAdManager {
 
    private GMAdManager(){};
    
    private static GMAdManager mSingleton;
    /**
     * Created lazily on the UI thread by gama_openBanner and kept for reuse; null until the first
     * banner request.
     */
    public ViewGroup bannerContainer;
    /**
     * Order follows the parser's output and matters: startLoadAds stops at the first Splash entry,
     * and banner calls use only the first Banner entry.
     */
    List<XiaomiAds> adList = new ArrayList<>();
    /**
     * Set by initAdSDK. The open methods post work to this activity's UI thread, so they require
     * initAdSDK to have run first.
     */
    public Activity mActivity;

    public static GMAdManager getInstance() {
        if (mSingleton == null) {
            synchronized (GMAdManager.class) {
                if (mSingleton == null) {
                    mSingleton = new GMAdManager();
                }
            }
        }
        return mSingleton;
    }
    
    // 初始化整个广告SDK
    public static void initAdSDK(Activity activity, String appid) {
        MimoSdk.init(activity, appid);
        MimoSdk.setDebugOn(false);
        MimoSdk.setStagingOn(false);
        Log.d("111111222", "小米广告SDK初始化成功 appid = " + appid);
        // GMAdManager 的 adList 初始化
        GMAdManager adManager = GMAdManager.getInstance();
        adManager.mActivity = activity;
        try {
            // If parsing throws, adList keeps its previous value, an empty list on the first call,
            // so nothing is loaded.
            adManager.adList = GMConfigParser.getConfigAds(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 开始加载广告
        if (adManager.adList.size() > 0) {
            adManager.startLoadAds();
        }
    }
    
    // 1.是否有可用的激励视频
    public static boolean isAvailableVideo(String unit) {
        Log.d("11111","adManager isAvailableVideo = " + getInstance().sl_isAvailableVideo());
        return getInstance().sl_isAvailableVideo();
    }
    
    // 2.打开激励视频广告
    public static void  openVideoAd(String unit) {
        getInstance().gama_openVideo();
    }
    
    // 3.打开插屏广告
    public static void openInterstitialAd(String unit){
        getInstance().sl_openInterstitial();
    }

    // 4.打开 横幅广告
    public static void openBanner(String placeCode){
        getInstance().gama_openBanner();
    }

    // 5.关闭 横幅广告
    public static void closeBanner(String placeCode) {
        getInstance().gama_closeBannerAd();
    }

    // 遇到开屏广告即停止加载其后的广告
    private void startLoadAds() {
        // Entries after the first Splash are not started here. Interstitial and video entries
        // among them still start as AD_Loading, so reloadFaileAd loads them on the next open
        // request.
        for (int i=0; i < adList.size(); i++) {
            XiaomiAds ad = adList.get(i);
            if (ad.type.equals("Splash")) {
                break;
            } else {
                ad.gamaStartLoad(mActivity, new AdStatueDelegate() {
                    @Override
                    public void statusChangeCallback(XiaomiAds ads) {
                        adStatusChanged(ads);
                    }
                });
            }
        }
    }

    // 重新加载失败、加载中、已点击、已关闭或打开失败的插屏和视频广告
    private void reloadFaileAd() {
        for (int i=0; i < adList.size(); i++) {
            XiaomiAds ad = adList.get(i);
            // AD_Loading is included, so a slot that is still loading, or was never started, is
            // asked to load again on every open request.
            if (XiaomiAds.GamaADStatus.AD_LoadFailed == ad.adStatus ||
                    XiaomiAds.GamaADStatus.AD_Loading == ad.adStatus ||
                    XiaomiAds.GamaADStatus.AD_Clicked == ad.adStatus ||
                    XiaomiAds.GamaADStatus.AD_Closed== ad.adStatus ||
                    XiaomiAds.GamaADStatus.AD_OpenFailed == ad.adStatus) {
                // Banner and Splash slots are never reloaded here; only the two interstitial types
                // and RewardVideo are.
                if (ad.type.equals("Interstitial_video") || ad.type.equals("Interstitial_normal")) {
                    ad.gamaLoadInterstital();
                }
                if (ad.type.equals("RewardVideo")) {
                    ad.gamaLoadVideoAd();
                }
            }
        }
    }

    private void adStatusChanged(XiaomiAds ad) {
        switch (ad.adStatus) {
            // A click on a banner closes and reopens the first Banner slot through
            // gama_openBanner. Clicks on other types fall through with no action.
            case AD_Clicked:
                if (ad.type.equals("Banner")) {
                    gama_openBanner();
                }
                break;
            case AD_GiveReward:
                // 发放奖励 通过反射调用 openVideoCallback("1")
                try {
                    // The reward is delivered by name lookup, so this package has no compile-time
                    // link to com.prilevio.core. If the lookup fails, no reward is delivered and only
                    // a stack trace is printed.
                    Class<?> gmaClass = Class.forName("com.prilevio.core.a");
                    Method method = gmaClass.getMethod("openVideoCallback", String.class);
                    method.invoke(null, "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    // 判断能否打开（没有正在展示的视频或插屏广告）
    public boolean isMeetOpenConditions(){
        // Only an open video or interstitial blocks; an open banner does not. An empty list
        // returns true.
        for (int i=0; i<adList.size(); i++){
            XiaomiAds ad = adList.get(i);
            if (XiaomiAds.GamaADStatus.AD_Opened == ad.adStatus) {
                if (ad.type.equals("RewardVideo") ||ad.type.equals("Interstitial_video") || ad.type.equals("Interstitial_normal")) {
                    return false;
                }
            }
        }
        return true;
    }

    // 是否有加载成功的激励视频
    private boolean sl_isAvailableVideo() {
        for (int i = 0; i < adList.size(); i++) {
            XiaomiAds ad = adList.get(i);
            if (ad.type.equals("RewardVideo")) {
                if (XiaomiAds.GamaADStatus.AD_LoadSuccess == ad.adStatus) {
                    return true;
                }
            }
        }
        return false;
    }

    // 打开插屏广告
    public void sl_openInterstitial(){
        Log.v("111111","gmadManager sl_openInterstitial");
        // 未就绪的广告再次加载一遍
        reloadFaileAd();
        // 判断能不能打开
        if (!isMeetOpenConditions()) {
            return;
        }

        // 判断所有的插屏中 加载成功的
        final List<XiaomiAds> interstitialList = new ArrayList<>();
        for (int i = 0; i < adList.size(); i++) {
            XiaomiAds ad = adList.get(i);
            if (ad.adStatus == XiaomiAds.GamaADStatus.AD_LoadSuccess && (ad.type.equals("Interstitial_normal") || ad.type.equals("Interstitial_video"))) {
                interstitialList.add(ad);
            }
        }
        if (interstitialList.size() == 0) {
            return;
        }
        // 在加载成功的广告中 随机打开一个
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: a random value of 4210.8 truncates to 4210, and with 3 loaded
                // interstitials 4210 % 3 = 1 picks the second. The runnable chooses from the list
                // built on the calling thread, even if statuses change before it runs.
                double random = Math.random() * 10832;
                int index = (int) random % interstitialList.size();
                XiaomiAds ad = interstitialList.get(index);
                ad.openInterstitial();
            }
        });
    }
    
    // 打开激励视频广告
    public void gama_openVideo(){
        Log.v("111111","gmadManager sl_openVideo");
        // 未就绪的广告再次加载一遍
        reloadFaileAd();
        // 判断能不能打开
        if (!isMeetOpenConditions()) {
            return;
        }

        // 判断所有的视频中 加载成功的
        final List<XiaomiAds> videoList = new ArrayList<>();
        for (int i = 0; i < adList.size(); i++) {
            XiaomiAds ad = adList.get(i);
            if (ad.adStatus == XiaomiAds.GamaADStatus.AD_LoadSuccess && ad.type.equals("RewardVideo")) {
                videoList.add(ad);
            }
        }
        if (videoList.size() == 0) {
            return;
        }
        // 在加载成功的广告中 随机打开一个
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same selection as for interstitials. For example, 900.2 truncates to 900, and
                // with two loaded videos 900 % 2 = 0 picks the first.
                double random = Math.random() * 1527;
                int index = (int) random % videoList.size();
                XiaomiAds ad = videoList.get(index);
                ad.gamaOpenVideo();
            }
        });
    }

    // 7.打开横幅
    public void gama_openBanner() {
        Log.d("111111", "走到这需要显示bannerContainer");
        // Closes any shown banner first, so repeated calls, including the reopen after a banner
        // click, replace the banner rather than stack another. This close runs on the calling
        // thread, before the posted block.
        gama_closeBannerAd(); // 有可能多次调用
        // 如果bannerContainer为空，初始化
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 在activity底部添加 FrameLayout 作为横幅容器
                if (bannerContainer == null) {
                    double width, scale;
                    WindowManager manager = mActivity.getWindowManager();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    manager.getDefaultDisplay().getMetrics(outMetrics);
                    // 获取显示屏的宽度
                    width = outMetrics.widthPixels;
                    double bannerDesignWidth = 320;
                    double bannerDesignHeight = 50;
                    // Example: on a screen 1080 px wide, scale = 1080 / 320 = 3.375 and height =
                    // 3.375 × 50 = 168.75, cast to 168 px. This keeps the 320×50 aspect ratio
                    // across the full width.
                    scale = width / bannerDesignWidth; // 320转换为显示屏为 X 比例
                    double bannerHeight = scale * bannerDesignHeight; // 按 320x50 比例计算横幅高度
                    bannerContainer = new FrameLayout(mActivity);
                    bannerContainer.setBackgroundColor(Color.WHITE);
                    RelativeLayout rl = new RelativeLayout(mActivity);
                    RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) bannerHeight);
                    bannerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    bannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    rl.addView(bannerContainer, bannerParams);
                    // The full-window RelativeLayout is layered over the existing content, with
                    // the container pinned to its bottom edge. This happens once per manager,
                    // because bannerContainer is non-null afterwards.
                    mActivity.addContentView(rl, rootParams);
                }
                // 隐藏容器，打开第一个横幅广告
                bannerContainer.setVisibility(View.INVISIBLE);
                for (int i = 0; i < adList.size(); i++) {
                    XiaomiAds ad = adList.get(i);
                    if (ad.type.equals("Banner")) {
                        ad.gamaOpenBanner(bannerContainer);
                        break;
                    }
                }
            }
        });
    }

    // 8.gama广告 关闭横幅广告
    public void gama_closeBannerAd() {
        // Before the first gama_openBanner there is no container, so there is nothing to close.
        if (bannerContainer == null) {
            return;
        }
        for (int i = 0; i < adList.size(); i++) {
            XiaomiAds ad = adList.get(i);
            if (ad.type.equals("Banner")) {
                ad.gamaCloseBanner(bannerContainer);
                break;
            }
        }
    }

}
