/*
 * Stand-in for the Xiaomi mediation ad SDK (not available here): a loaded rewarded video. Showing
 * it plays it through: shown, video complete, reward, closed.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdStub;

/**
 * showAd ignores the activity and uses the listener set before the call; clicks, errors and skips
 * are never reported.
 */
public class MMRewardVideoAd {
    private RewardVideoAdInteractionListener mListener;

    MMRewardVideoAd() {
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        final RewardVideoAdInteractionListener listener = mListener;
        MMAdStub.post(() -> listener.onAdShown(this));
        MMAdStub.post(() -> listener.onAdVideoComplete(this));
        MMAdStub.post(() -> listener.onAdReward(this, new MMAdReward()));
        MMAdStub.post(() -> listener.onAdClosed(this));
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }
}
