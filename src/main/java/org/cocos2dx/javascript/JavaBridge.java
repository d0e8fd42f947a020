/*
 * Static entry points that the game's JavaScript calls into Android for ads, vibration, app
 * version, locale, network state and analytics events. Results that arrive later, when an
 * interstitial closes or a rewarded video ends, are sent back by running bridge_callback with a
 * small JSON string on the GL thread. Ad requests are routed by the prefix of the adType string to
 * GMAdManager, and analytics calls pass straight to GMTjManager. Most methods reach the activity
 * through AppActivity.getInstance(), so they depend on that instance being available when
 * JavaScript calls in.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import com.midelio.gmcore.GMAdManager;
import com.midelio.gmcore.GMChannel;
import com.midelio.gmcore.GMInterCallback;
import com.midelio.gmcore.GMRewardCallback;
import com.pelrotro.gmtjmanager.GMTjManager;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JavaBridge {
    /**
     * Only "copyText" sends anything back, and what it sends is a fixed JSON string. "test" and
     * any unknown action do nothing beyond the log line. A null action throws NullPointerException
     * in the string switch.
     */
    public static void customBridgeFunc(String action, String data) {
        Log.d("gmlog", "customBridgeFunc action: " + action + " data: " + data);
        switch (action) {
            case "copyText":
                // The reply is queued with runOnGLThread because evalString runs script in the
                // engine, which lives on the GL thread.
                AppActivity.getInstance().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        String json = "{\"action\":\"custom\",\"data\":\"123\"}";
                        // The JSON sits inside single quotes in the evaluated script, so a payload
                        // containing a single quote would end the string literal early.
                        Cocos2dxJavascriptJavaBridge.evalString("bridge_callback('" + json + "')");
                    }
                });
                break;
            case "test":
                break;
        }
    }

    public static void openAd(String adType) {
        Log.d("gmlog", "openAd " + adType);
        // The three prefix checks are independent ifs, so a value such as "banner_bottom" opens a
        // banner, and a string matching no prefix does nothing.
        if (adType.startsWith("banner")) {
            GMAdManager.getInstance().openBanner();
        }
        if (adType.startsWith("interstitial")) {
            GMAdManager.getInstance().openInterstitialAd(new GMInterCallback() {
                @Override
                public void onShowComplete() {

                }

                @Override
                public void onError(String s) {

                }

                // Of all these callbacks, only onClose reports to JavaScript. Shows, errors,
                // clicks, skips and dislikes send no message.
                @Override
                public void onClose() {
                    AppActivity.getInstance().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            String json = "{\"action\":\"ad\",\"data\":\"interstitialAd_success\"}";
                            Cocos2dxJavascriptJavaBridge.evalString("bridge_callback('" + json + "')");
                        }
                    });
                }

                @Override
                public void onClick() {

                }

                @Override
                public void onSkipVideo() {

                }

                @Override
                public void onClickDislike(String s) {

                }
            });
        }
        if (adType.startsWith("video")) {
            GMAdManager.getInstance().openRewardVideo(new GMRewardCallback() {
                @Override
                public void onVideoShowComplete() {

                }

                @Override
                public void onVideoError(String s) {

                }

                @Override
                public void onVideoClose(boolean b) {
                    // The SDK's boolean decides which result JavaScript receives.
                    sendVideoResult(b);
                }

                @Override
                public void onVideoClick() {

                }
            });
        }
    }

    /**
     * true posts video_success and false posts video_close. For example, onVideoClose(true) runs
     * bridge_callback('{"action":"ad","data":"video_success"}') on the GL thread.
     */
    private static void sendVideoResult(boolean b) {
        if (b) {
            AppActivity.getInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    String json = "{\"action\":\"ad\",\"data\":\"video_success\"}";
                    Cocos2dxJavascriptJavaBridge.evalString("bridge_callback('" + json + "')");
                }
            });
        } else {
            AppActivity.getInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    String json = "{\"action\":\"ad\",\"data\":\"video_close\"}";
                    Cocos2dxJavascriptJavaBridge.evalString("bridge_callback('" + json + "')");
                }
            });
        }
    }

    /**
     * Only logs the four edge values; no ad is requested.
     */
    public static void openNativeAd(float top, float bottom, float left, float right) {
        Log.d("gmlog", "openNativeAd ");
        Log.d("gmlog", "top:" + top + " bottom:" + bottom + " left:" + left + " right:" + right);
    }

    /**
     * Only banners are closed; every other type is just logged.
     */
    public static void closeAd(String adType) {
        if (adType.startsWith("banner")) {
            GMAdManager.getInstance().closeBanner();
        }
        Log.d("gmlog", "closeAd " + adType);
    }

    /**
     * Video and interstitial readiness come from the SDK. Any other type, including "banner",
     * reports true without checking.
     */
    public static boolean isAdReady(String adType) {
        if (adType.startsWith("video")) {
            return GMAdManager.getInstance().isRewardVideoReady();
        }
        if (adType.startsWith("interstitial")) {
            return GMAdManager.getInstance().isInterstitialAdReady();
        }
        return true;
    }

    /**
     * time is in milliseconds. The call does nothing when there is no vibrator service or the
     * device lacks hardware. On API 26 and later, createOneShot rejects a time of zero or less
     * with IllegalArgumentException.
     */
    public static void vibrate(int time) {
        Log.d("gmlog", "vibrate " + time);
        Vibrator vibrator = (Vibrator) AppActivity.getInstance().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            if (vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(time);
                }
            }
        }
    }

    public static void openUserPrivacy() {
        Log.d("gmlog", "openUserPrivacy ");
    }

    public static void openPrivacyPolicy() {
        GMChannel.getInstance().openPrivacy();
        Log.d("gmlog", "openPrivacyPolicy ");
    }

    /**
     * Returns the installed package's versionName. If the lookup throws, it logs the error and
     * returns "1.0.1" instead.
     */
    public static String getVersion() {
        String version = "";
        try {
            AppActivity activity = AppActivity.getInstance();
            PackageManager manager = activity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
            version = "1.0.1";
        }
        Log.d("gmlog", "getVersion =  " + version);
        return version;
    }

    static public void openRate() {
        Log.d("gmlog", "openRate ");
    }

    /**
     * Chinese is split by country: zh_CN gives 0, while zh_TW or zh_HK gives 1. Other languages
     * match on their prefix only, so en_GB and en_US both give 2. An unlisted language such as fr
     * gives -1.
     */
    public static int getLocalLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if (language.startsWith("zh")) {
            if (country.startsWith("CN")) {
                return 0;
            } else {
                return 1;
            }
        } else if (language.startsWith("en")) {
            return 2;
        } else if (language.startsWith("ja")) {
            return 3;
        } else if (language.startsWith("es")) {
            return 4;
        } else if (language.startsWith("ar")) {
            return 5;
        } else if (language.startsWith("tr")) {
            return 6;
        } else if (language.startsWith("ru")) {
            return 7;
        } else {
            return -1;
        }
    }

    public static int getNetworkType() {
        Log.d("gmlog", "getNetworkType ");
        ConnectivityManager cm = (ConnectivityManager) AppActivity.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null result from getActiveNetworkInfo is treated the same as an unavailable network.
        if (info == null || !info.isAvailable()) {
            return 0;//无网络
        } else {
            if (info.getState() == NetworkInfo.State.CONNECTED && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return 1;//移动网络
            } else if (info.getState() == NetworkInfo.State.CONNECTED && info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 2;//wifi网络
            }
        }
        // This is also reached when the network is available but not yet CONNECTED, or when it is
        // connected over another transport such as ethernet.
        return -1;//未知网络
    }

    public static void tjEvent(String event) {
        // Forwards the event name unchanged.
        GMTjManager.TjEvent(event);
    }
    public static void tjEventKey(String event, String name) {
        GMTjManager.TjEvent(event, name);
    }
    /**
     * Calls the same two-argument TjEvent as tjEventKey, so the two methods behave identically.
     */
    public static void tjEventMapKey(String event, String name) {
        GMTjManager.TjEvent(event, name);
    }
}
