/*
 * Loads and shows Xiaomi full-screen interstitial ads and reports events to a GMInterCallback.
 * loadAd starts an asynchronous load, and its listener stores the ad and sets the ready flag.
 * isAdReady starts a new load whenever none has succeeded. openAd shows the stored ad, or reports
 * a close at once when there is none. After a close or a render failure the listener loads again,
 * so the next ad is prepared. The slot id comes from the supplierconfig.json asset.
 */
package com.midelio.xiaomiads;

import android.app.Activity;
import android.util.Log;

import com.midelio.gmcore.GMInterCallback;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米插屏广告
 */
public class GMInterstitialAd {

    public Activity mActivity = null;
    private MMAdFullScreenInterstitial mInterstitial = null;
    private MMFullScreenInterstitialAd mInterstitialAd = null;
    /**
     * Set true only by the load listener and reset to false at the start of every loadAd.
     */
    private boolean isAdLoadSuccess = false;        //广告是否已经加载好
    /**
     * Replaced on each openAd; showListener reports every event to it.
     */
    private GMInterCallback mAdCallback = null;

    /**
     * Each call resets the ready flag, drops the ad held before and builds a new
     * MMAdFullScreenInterstitial for a 1080x1920 portrait slot.
     */
    public void loadAd(Activity activity) {
        mActivity = activity;
        isAdLoadSuccess = false;
        mInterstitialAd = null;

        //小米插屏
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080; //广告场景宽度
        adConfig.viewHeight = 1920;//广告场景高度
        adConfig.setInsertActivity(activity); //设置Activity

        String interstitialId = getInterstitialId();
        Log.d("gmlog", "interstitialId = " +interstitialId );
        mInterstitial = new MMAdFullScreenInterstitial(activity, interstitialId);
        // onCreate is called on the new loader before load.
        mInterstitial.onCreate();
        mInterstitial.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                // Only logged. The flag stays false, so the next isAdReady call starts another
                // load.
                Log.d("gmlog", "onFullScreenInterstitialAdLoadError = " + mmAdError);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                // A null ad is ignored and leaves the flag false.
                if (mmFullScreenInterstitialAd != null) {
                    Log.d("gmlog", "插屏广告 加载成功");
                    mInterstitialAd = mmFullScreenInterstitialAd;
                    isAdLoadSuccess = true;
                }
            }
        });
    }

    /**
     * The load is asynchronous, so a call that starts a load still returns false. Readiness shows
     * up on a later call.
     */
    public boolean isAdReady() {
        if(!isAdLoadSuccess)
            loadAd(mActivity);
        return isAdLoadSuccess;
    }

    /**
     * Same lookup as the other ad types, walking supplier -> xiaomi -> interstitialId, with ""
     * returned on any read or parse failure.
     */
    private String getInterstitialId() {
        //获取插屏广告id
        StringBuilder sb = new StringBuilder();
        try (InputStream is = mActivity.getAssets().open("supplierconfig.json");
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is))) {
            String str = "";
            while ((str = bufferedReader.readLine()) != null) {
                sb.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String jsonString = sb.toString();

        String interstitialId = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String supplier = jsonObject.getString("supplier");
            JSONObject supplierObject = new JSONObject(supplier);
            String xiaomi = supplierObject.getString("xiaomi");
            JSONObject xiaomiObject = new JSONObject(xiaomi);
            interstitialId = xiaomiObject.getString("interstitialId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return interstitialId;
    }

    /**
     * The callback is stored before the branch so showListener can report to it.
     */
    public void openAd(GMInterCallback callback) {
        mAdCallback = callback;

        if (mInterstitialAd != null) {
            //展示插屏
            mInterstitialAd.setInteractionListener(showListener);
            mInterstitialAd.showAd(mActivity);
        } else {
            callback.onClose();
        }
    }

    private MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener showListener = new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
        @Override
        public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            mAdCallback.onClick();
        }

        @Override
        public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            mAdCallback.onClose();
            // Reloading also clears the shown ad and the ready flag before the new load completes.
            loadAd(mActivity);
        }

        // Skipping or completing a video reports nothing; only onAdClosed ends the flow.
        @Override
        public void onAdVideoSkipped(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
        }

        @Override
        public void onAdVideoComplete(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
        }

        @Override
        public void onAdRenderFail(MMFullScreenInterstitialAd fullScreenInterstitialAd, int errorCode, String errorMessage) {
            mAdCallback.onError(errorMessage);
            loadAd(mActivity);
        }

        @Override
        public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            mAdCallback.onShowComplete();
        }
    };
}
