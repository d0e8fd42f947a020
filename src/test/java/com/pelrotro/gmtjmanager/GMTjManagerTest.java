/*
 * Checks which key and channel GMTjManager passes to Umeng's init. Each test controls two inputs:
 * the process name that Robolectric's ActivityManager reports for this pid, and the contents of
 * supplierconfig.json.
 */
package com.pelrotro.gmtjmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.javascript.AppTestBase;
import org.cocos2dx.javascript.UmengShadows;
import org.junit.Test;

public class GMTjManagerTest extends AppTestBase {
    @Test
    public void channelFromProcessSuffixElseFromConfig() throws Exception {
        ConfigActivity configActivity =
                configActivity("{\"supplier\":{\"tj\":{\"umengAppkey\":\"key\",\"channel\":\"GMTEST\"}}}");
        UmengShadows.calls.clear();
        // The process name ending in .mi yields channel GMXIAOMI even though the config says
        // GMTEST. The plain game process falls back to the config's GMTEST. The key comes from the
        // config both times.
        process(configActivity, "com.garlaTec.mi");
        GMTjManager.InitSDK(configActivity);
        process(configActivity, "com.garlaTec.game");
        GMTjManager.InitSDK(configActivity);
        assertEquals(Arrays.asList("init key GMXIAOMI", "init key GMTEST"), UmengShadows.calls);
    }

    @Test
    public void missingConfigGivesEmptyKeyAndChannel() throws Exception {
        ConfigActivity configActivity = configActivity(null);
        process(configActivity, "com.garlaTec.game");
        UmengShadows.calls.clear();
        GMTjManager.InitSDK(configActivity);
        // Without the config file, both key and channel are empty strings, which leaves two spaces
        // after init in the recorded call.
        assertEquals(Collections.singletonList("init  "), UmengShadows.calls);
    }

    /**
     * Replaces the running-process list with a single entry that pairs this process's pid with the
     * given name, so a lookup by pid finds that name.
     */
    private static void process(Context context, String name) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
                name, android.os.Process.myPid(), new String[0])));
    }
}
