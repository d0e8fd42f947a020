/*
 * Stand-in for the Xiaomi mediation ad SDK (not available here): a loaded banner, shown as a
 * blue placeholder in the container of its load.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdStub;

public class MMBannerAd {
    private final ViewGroup mContainer;
    private View mView;

    MMBannerAd(ViewGroup container) {
        mContainer = container;
    }

    public void show(AdBannerActionListener listener) {
        mView = MMAdStub.placeholder(mContainer, 0xFF1565C0);
        MMAdStub.post(listener::onAdShow);
    }

    public void destroy() {
        if (mView != null) {
            mContainer.removeView(mView);
            mView = null;
        }
    }

    public interface AdBannerActionListener {
        void onAdDismissed();

        void onAdShow();

        void onAdClicked();

        void onAdRenderFail(int code, String message);
    }
}
