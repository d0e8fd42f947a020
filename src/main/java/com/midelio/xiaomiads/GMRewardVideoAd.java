/*
 * Wraps one Xiaomi mediation rewarded video. loadAd builds the ad config, reads the placement id
 * from supplierconfig.json in the assets and starts a load, whose listener stores the ad and sets
 * the ready flag. isAdReady returns that flag and starts a new load while it is false. openAd
 * stores the caller's callback, attaches the interaction listener and shows the ad; on close or
 * show error, the callback gets whether a reward came, and a fresh load begins. loadAd needs a
 * non-null activity, because the asset read goes through it.
 */
package com.midelio.xiaomiads;

import android.app.Activity;
import android.util.Log;

import com.midelio.gmcore.GMRewardCallback;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class GMRewardVideoAd {
    /**
     * Set by loadAd and reused by the reloads in isAdReady and the show listener, and as the host
     * for showAd.
     */
    private Activity mActivity = null;
    private boolean isAdLoadSuccess = false;
    private boolean isGiveReward = false;
    /**
     * Null until the first openAd, which is why both callback sites check it.
     */
    private GMRewardCallback mAdCallback = null;

    private MMAdRewardVideo mAdRewardVideo = null;
    private MMRewardVideoAd mRewardVideoAd = null;

    public void loadAd(final Activity activity) {
        mActivity = activity;

        final MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight= 1920;
        // One reward unit per completed view, named by rewardName.
        adConfig.rewardCount = 1;
        adConfig.rewardName = "金币";
        adConfig.userId = "test1234";
        adConfig.setRewardVideoActivity(mActivity);
        // Drops the previous ad, so openAd shows nothing while the new load is pending.
        mRewardVideoAd = null;
        // The placement id is read again from the assets on every load; if reading or parsing
        // fails, the errors are only printed and an empty id is passed.
        mAdRewardVideo = new MMAdRewardVideo(mActivity, getRewardVideoId());
        mAdRewardVideo.load(adConfig, loadListener);
        // Each load starts with no ad, no ready flag and no reward earned. Only
        // onRewardVideoAdLoaded sets the ad and the ready flag.
        isAdLoadSuccess = false;
        isGiveReward = false;
        Log.d("gmlog", "开始加载激励视频广告");
    }

    /**
     * isAdReady checks only the flag.
     */
    private MMAdRewardVideo.RewardVideoAdListener loadListener = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
            mRewardVideoAd = mmRewardVideoAd;
            isAdLoadSuccess = true;
            Log.d("gmlog", "MMAdRewardVideo Loadsuccess");
        }

        // mRewardVideoAd stays null here, since loadAd cleared it; the next isAdReady call retries
        // the load.
        @Override
        public void onRewardVideoAdLoadError(MMAdError mmAdError) {
            isAdLoadSuccess = false;
            Log.d("gmlog", "MMAdRewardVideo LoadFailed Error = " + mmAdError);
        }
    };

    private MMRewardVideoAd.RewardVideoAdInteractionListener showListener = new MMRewardVideoAd.RewardVideoAdInteractionListener() {
        @Override
        public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
            Log.d("gmlog", "onAdShown");
        }

        @Override
        public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
            Log.d("gmlog", "onAdClicked");
        }

        @Override
        public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
            // A show error always reports false, even if onAdReward already ran.
            Log.d("gmlog", "onAdError = " + mmAdError);
            if(mAdCallback != null) {
                mAdCallback.onVideoClose(false);
            }
            // Reloads so that a later isAdReady can turn true again.
            loadAd(mActivity);
        }

        @Override
        public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
            Log.d("gmlog", "onAdVideoComplete");
        }

        @Override
        public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
            // The reported reward is whether onAdReward came since the load, even if the rest of
            // the video was skipped.
            Log.d("gmlog", "onAdClosed");
            if(mAdCallback != null) {
                mAdCallback.onVideoClose(isGiveReward);
            }
            // Each loaded ad is shown once, so closing starts the next load.
            loadAd(mActivity);
        }

        @Override
        public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
            Log.d("gmlog", "onAdReward");
            isGiveReward = true;
        }

        @Override
        public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
            Log.d("gmlog", "onAdVideoSkipped");
        }
    };

    /**
     * getString on a nested value returns its text, and new JSONObject parses that again, so
     * supplier and xiaomi may be JSON objects or JSON-encoded strings. Lines are joined with no
     * separator, which JSON whitespace rules allow.
     */
    private String getRewardVideoId() {
        String rewardVideoId = "";
        StringBuilder configBuilder = new StringBuilder();
        try (InputStream is = mActivity.getAssets().open("supplierconfig.json");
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
            rewardVideoId = xiaomiObject.getString("rewardVideoId");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return rewardVideoId;
    }

    /**
     * Not a pure query: each call made while not ready starts another loadAd, so polling restarts
     * loading.
     */
    public boolean isAdReady() {
        if(!isAdLoadSuccess) {
            loadAd(mActivity);
        }
        return isAdLoadSuccess;
    }

    public void openAd(GMRewardCallback adCallback) {
        mAdCallback = adCallback;
        // Without a loaded ad, nothing is shown and the callback is only stored.
        if(mRewardVideoAd != null) {
            mRewardVideoAd.setInteractionListener(showListener);
            mRewardVideoAd.showAd(mActivity);
        }
    }
}
