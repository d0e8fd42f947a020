/*
 * Stand-in for the Xiaomi game center SDK (not available here): the answer to its init.
 */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void onMiSplashEnd();

    void finishInitProcess(List<String> steps, int code);
}
