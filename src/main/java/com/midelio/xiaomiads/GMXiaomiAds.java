/*
 * Adapts the shared ad base class to Xiaomi's mediation SDK. initAdSDK reads the app id from
 * supplierconfig.json and the app label, initialises the SDK, and only on success creates and
 * loads the banner, interstitial, reward video and native wrappers, held in static fields. Each
 * open method shows its ad on the UI thread through runOnUiThread when that ad reports ready;
 * otherwise it calls the other formats' isAdReady, which for the reward video starts a new load.
 * Before init succeeds the wrappers are null, so calls do nothing or report not ready. Splash,
 * resume, pause and fullscreen ads are not served here.
 */
package com.midelio.xiaomiads;

import android.app.Activity;
import android.util.Log;

import com.midelio.gmcore.GMBaseAds;
import com.midelio.gmcore.GMInterCallback;
import com.midelio.gmcore.GMRewardCallback;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class GMXiaomiAds extends GMBaseAds {
    /**
     * Set in initAdSDK before the SDK starts, so it is non-null whenever a wrapper exists;
     * closeBanner and closeNative rely on it because they take no activity.
     */
    private static Activity mActivity = null;

    private static GMBannerAd gmBannerAd = null;
    private static GMNativeAd gmNativeAd = null;
    private static GMInterstitialAd gmInterstitialAd = null;
    private static GMRewardVideoAd gmRewardVideoAd = null;

    /**
     * Same nested supplier and xiaomi parse as the reward video id; on failure the errors are
     * printed and an empty id is returned.
     */
    private String getAppId(final Activity activity) {
        String appId = "";
        StringBuilder configBuilder = new StringBuilder();
        try (InputStream is = activity.getAssets().open("supplierconfig.json");
             BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            String line = "";
            while((line = br.readLine()) != null) {
                configBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        String cfg = configBuilder.toString();
        try {
            JSONObject configObject = new JSONObject(cfg);
            String supplier = configObject.getString("supplier");
            JSONObject supplierObject = new JSONObject(supplier);
            String xiaomi = supplierObject.getString("xiaomi");
            JSONObject xiaomiObject = new JSONObject(xiaomi);
            appId = xiaomiObject.getString("appId");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return appId;
    }

    /**
     * Resolves the application label resource; when the label is not a resource, labelRes is 0 and
     * getString throws, so any failure is logged and null is returned.
     */
    private String getAppName(Activity activity) {
        String appName = null;

        try {
            int stringId = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo.labelRes;
            appName = activity.getResources().getString(stringId);
        }catch (Throwable e){
            Log.i("gmlog", "getAppName >> e:" + e.toString());
        }

        return appName;
    }

    @Override
    public void initAdSDK(final Activity activity) {
        mActivity = activity;
        // Release setup, with debug and staging both off.
        MIMOAdSdkConfig mimoAdSdkConfig = new MIMOAdSdkConfig.Builder().setDebug(false).setStaging(false).build();
        MiMoNewSdk.init(activity, getAppId(activity), getAppName(activity), mimoAdSdkConfig, new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                Log.d("gmlog", "广告初始化成功");

                // The wrappers are created only in this callback, so every open and ready method
                // sees null until init succeeds.
                gmBannerAd = new GMBannerAd();
                gmBannerAd.loadAd(activity);
                gmInterstitialAd = new GMInterstitialAd();
                gmInterstitialAd.loadAd(activity);
                gmRewardVideoAd = new GMRewardVideoAd();
                gmRewardVideoAd.loadAd(activity);
                gmNativeAd = new GMNativeAd();
                gmNativeAd.loadAd(activity);
            }

            @Override
            public void onFailed(int errorCode) {
                // No wrapper is created, so every ready check stays false and the open calls do
                // nothing, except the interstitial and fullscreen callbacks.
                Log.d("gmlog", "广告初始化失败ErrorCode = " + errorCode);
            }
        });
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void openSplash(final Activity activity) {
    }

    @Override
    public void openBanner(final Activity activity) {
        // The banner is opened with no ready check, unlike the other formats.
        if(gmBannerAd != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gmBannerAd.openBannerAd();
                }
            });
        }
    }

    @Override
    public void closeBanner() {
        if(gmBannerAd != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gmBannerAd.closeBanner();
                }
            });
        }
    }

    @Override
    public void openNative(final Activity activity, float openDelayTime) {
        if(gmNativeAd != null) {
            if(gmNativeAd.isAdReady()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gmNativeAd.openAd(openDelayTime);
                    }
                });
            }
            else {
                // The native ad is not ready, so it is not shown; the other formats are polled
                // instead, so they can start reloading.
                if(gmInterstitialAd != null) {
                    gmInterstitialAd.isAdReady();
                }
                if(gmRewardVideoAd != null) {
                    gmRewardVideoAd.isAdReady();
                }
            }
        }
    }

    @Override
    public void closeNative() {
        if(gmNativeAd != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gmNativeAd.closeAd();
                }
            });
        }
    }

    @Override
    public boolean isRewardVideoReady() {
        if(gmRewardVideoAd != null) {
            // Also starts a reload when not ready, through GMRewardVideoAd.isAdReady.
            return gmRewardVideoAd.isAdReady();
        }

        return false;
    }

    @Override
    public void openRewardVideo(final Activity activity, final GMRewardCallback gmRewardCallback) {
        // When the SDK is not initialised or the ad is not ready, the callback is never called, so
        // the caller gets no close event.
        if(gmRewardVideoAd != null) {
            if(gmRewardVideoAd.isAdReady()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gmRewardVideoAd.openAd(gmRewardCallback);
                    }
                });
            }
            else {
                if(gmInterstitialAd != null) {
                    gmInterstitialAd.isAdReady();
                }
                if(gmNativeAd != null) {
                    gmNativeAd.isAdReady();
                }
            }
        }
    }

    @Override
    public boolean isInterstitialReady() {
        if(gmInterstitialAd != null) {
            return gmInterstitialAd.isAdReady();
        }

        return false;
    }

    @Override
    public void openInterstitial(final Activity activity, final GMInterCallback gmInterCallback) {
        if(gmInterstitialAd != null) {
            if(gmInterstitialAd.isAdReady()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gmInterstitialAd.openAd(gmInterCallback);
                    }
                });
            }
            else {
                if(gmRewardVideoAd != null) {
                    gmRewardVideoAd.isAdReady();
                }
                if(gmNativeAd != null) {
                    gmNativeAd.isAdReady();
                }
            }
        }
        else {
            // The callback closes at once only when the SDK was never initialised; a wrapper that
            // is merely not ready gets no callback.
            gmInterCallback.onClose();
        }
    }

    @Override
    public boolean isFullscreenReady() {
        // Fullscreen ads are never available from this provider.
        return false;
    }

    @Override
    public void openFullscreenAd(final Activity activity, final GMInterCallback gmInterCallback){
        // Uses the call only to poll the other formats, then reports close at once without showing
        // anything.
        if(gmInterstitialAd != null) {
            gmInterstitialAd.isAdReady();
        }
        if(gmRewardVideoAd != null) {
            gmRewardVideoAd.isAdReady();
        }
        if(gmNativeAd != null) {
            gmNativeAd.isAdReady();
        }
        gmInterCallback.onClose();
    }
}
