/*
 * Stand-in for the Xiaomi mediation ad SDK (not available here): the full-screen interstitial
 * loader.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdStub;

/**
 * Ignores context and config, onCreate does nothing; load delivers one interstitial, or an error.
 */
public class MMAdFullScreenInterstitial {
    private final String mSlotId;

    public MMAdFullScreenInterstitial(Context context, String slotId) {
        mSlotId = slotId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        MMFullScreenInterstitialAd ad = new MMFullScreenInterstitialAd();
        MMAdStub.load(mSlotId, () -> listener.onFullScreenInterstitialAdLoaded(ad),
                listener::onFullScreenInterstitialAdLoadError);
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }
}
