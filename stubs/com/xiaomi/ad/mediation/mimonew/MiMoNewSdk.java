/*
 * Stand-in for the Xiaomi mediation ad SDK (not available here): its init, which succeeds given
 * an app id and fails without one, answering later on the main thread.
 */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdStub;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    /** The stand-in's error code for an init with no app id. */
    public static final int NO_APP_ID = -1;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        Log.d("MiMoNewSdk", "init appId=" + appId + " appName=" + appName);
        if (appId != null && appId.length() > 0) {
            MMAdStub.post(listener::onSuccess);
        } else {
            MMAdStub.post(() -> listener.onFailed(NO_APP_ID));
        }
    }
}
