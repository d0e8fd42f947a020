/*
 * Stand-in for the Xiaomi mediation ad SDK (not available here): the template (native) ad loader.
 */
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdStub;

import java.util.Collections;
import java.util.List;

/**
 * Ignores context; load delivers one template ad for the config's container, or an error.
 */
public class MMAdTemplate {
    private final String mSlotId;

    public MMAdTemplate(Context context, String slotId) {
        mSlotId = slotId;
    }

    public void load(MMAdConfig config, TemplateAdListener listener) {
        MMTemplateAd ad = new MMTemplateAd(MMAdStub.container(config));
        MMAdStub.load(mSlotId, () -> listener.onTemplateAdLoaded(Collections.singletonList(ad)),
                listener::onTemplateAdLoadError);
    }

    public interface TemplateAdListener {
        void onTemplateAdLoadError(MMAdError error);

        void onTemplateAdLoaded(List<MMTemplateAd> list);
    }
}
