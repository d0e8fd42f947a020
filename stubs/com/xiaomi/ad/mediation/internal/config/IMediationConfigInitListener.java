/*
 * Stand-in for the Xiaomi mediation ad SDK (not available here): the answer to its init.
 */
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int errorCode);
}
