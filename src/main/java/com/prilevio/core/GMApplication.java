/*
 * Registers activity lifecycle callbacks at process start to detect returns from background, then
 * sets up any packaged channel modules by reflection. Started activities are counted. When the
 * count drops to zero the app is marked as backgrounded, and the next start clears the mark and
 * calls a.c(). Each channel is looked up by class name, so a channel missing from the build only
 * throws inside its own try block and the other channels still run. On terminate, only the Xiaomi
 * channel gets a reflective onTerminate call.
 */
package com.prilevio.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Method;

public class GMApplication extends Application {

    /**
     * Number of activities currently between onStart and onStop; reaching zero means none is
     * visible.
     */
    private int activityCount = 0;
    /**
     * Set only when activityCount falls to zero, and false at first, so the initial launch never
     * counts as a return from background.
     */
    private boolean inBackground = false;

    // 通过反射初始化已打包的渠道
    private void initChannels(){
        Log.d("11111","application 初始化渠道");
        // 渠道类 初始化 OPPO
        try {
            Class<?> channelClass = Class.forName("com.prilevio.oppochannel.GMOppoChannel");
            Method method = channelClass.getMethod("applicationOnCreate", String.class, Application.class);
            // The target is a static method, hence the null receiver. The string from c.b goes
            // first, matching the (String, Application) signature looked up above.
            method.invoke(null, c.b(this,"oppo_secret"), this);
            // Reached only if invoke did not throw. The three blocks run in order, so when several
            // channels are packaged b.b_3 keeps the last one that succeeded. For example, with
            // OPPO and Xiaomi both present it ends up as "Xiaomi".
            b.b_3 = "OPPO";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 渠道类 初始化 Vivo
        try {
            Class<?> channelClass = Class.forName("com.prilevio.vivochannel.VivoChannel");
            Method method = channelClass.getMethod("applicationOnCreate", Application.class, String.class);
            method.invoke(null, this, c.b(this,"vivo_id"));
            b.b_3 = "VIVO";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 渠道类 初始化 XIAOMI
        try {
            Class<?> channelClass = Class.forName("com.xiaomi.gamecenter.sdk.xiaomChannel");
            // Argument order differs per channel: here the Application comes first, followed by
            // two strings from c.b.
            Method method = channelClass.getMethod("applicationOnCreate", Application.class, String.class, String.class);
            method.invoke(null, this, c.b(this,"xm_id"), c.b(this,"xm_key"));
            b.b_3 = "Xiaomi";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onForegroundReturn() {
        a.c();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks(){

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;

                // Example: with one activity, pressing Home makes the stop callback take the count
                // from 1 to 0 and set the flag. Reopening makes the start callback take it from 0
                // to 1, clear the flag and call onForegroundReturn exactly once.
                if(inBackground) {
                    inBackground = false;
                    onForegroundReturn();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;

                if(activityCount == 0) {
                    inBackground = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // Runs after the callbacks are registered. Exceptions from each channel are caught in its
        // own block, so onCreate still completes when a channel fails.
        initChannels();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // 渠道类 Xiaomi
        try {
            // Same class name as the Xiaomi block in initChannels. If that class is not packaged,
            // the lookup throws and is only logged.
            Class<?> channelClass = Class.forName("com.xiaomi.gamecenter.sdk.xiaomChannel");
            Method method = channelClass.getMethod("onTerminate", Application.class);
            method.invoke(null, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
