/*
 * Stand-in for the Xiaomi mediation ad SDK (not available here): the rewarded video loader.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdStub;

/**
 * Ignores context and config; load delivers one rewarded video, or an error.
 */
public class MMAdRewardVideo {
    private final String mSlotId;

    public MMAdRewardVideo(Context context, String slotId) {
        mSlotId = slotId;
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        MMRewardVideoAd ad = new MMRewardVideoAd();
        MMAdStub.load(mSlotId, () -> listener.onRewardVideoAdLoaded(ad),
                listener::onRewardVideoAdLoadError);
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
