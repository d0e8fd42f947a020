/*
 * Stand-in for the Xiaomi mediation ad SDK (not available here): a loaded template ad, shown as
 * an orange placeholder in the container of its load.
 */
package com.xiaomi.ad.mediation.template;

import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdStub;

public class MMTemplateAd {
    private final ViewGroup mContainer;

    MMTemplateAd(ViewGroup container) {
        mContainer = container;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        MMAdStub.placeholder(mContainer, 0xFFE65100);
        MMAdStub.post(listener::onAdShow);
    }

    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdRenderFailed();

        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }
}
