/*
 * Stand-in for the Xiaomi game center SDK (not available here). Init succeeds given an app id and
 * fails without one; the exit dialog answers as when the player chose to exit. Answers arrive
 * later on the main thread.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.Collections;

public class MiCommplatform {
    /** The stand-in's codes. */
    public static final int INIT_OK = 0;
    public static final int INIT_NO_APP_ID = -1;
    public static final int EXIT_CHOSEN = 1;

    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        boolean ok = appInfo.getAppId() != null && appInfo.getAppId().length() > 0;
        Log.d("MiCommplatform", "Init appId=" + appInfo.getAppId());
        MAIN.post(() -> {
            listener.onMiSplashEnd();
            listener.finishInitProcess(Collections.singletonList(ok ? "init" : "no appId"),
                    ok ? INIT_OK : INIT_NO_APP_ID);
        });
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        MAIN.post(() -> listener.onExit(EXIT_CHOSEN));
    }
}
