/*
 * Stand-in for the Xiaomi mediation ad SDK (not available here): the banner loader.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdStub;

import java.util.Collections;
import java.util.List;

/**
 * Ignores context; load delivers one banner for the config's container, or an error.
 */
public class MMAdBanner {
    private final String mSlotId;

    public MMAdBanner(Context context, String slotId) {
        mSlotId = slotId;
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        MMBannerAd ad = new MMBannerAd(MMAdStub.container(config));
        MMAdStub.load(mSlotId, () -> listener.onBannerAdLoaded(Collections.singletonList(ad)),
                listener::onBannerAdLoadError);
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> list);
    }
}
