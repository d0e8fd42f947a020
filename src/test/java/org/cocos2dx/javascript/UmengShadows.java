/*
 * Robolectric shadows replace UMConfigure.init and the three MobclickAgent.onEvent overloads, and
 * each call is recorded as a string in the shared calls list instead of reaching Umeng.
 * AppTestBase clears the list before each launch, and tests compare it by index or sublist.
 */
package org.cocos2dx.javascript;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Records what the app hands to Umeng: its init fails here without the asms native library, and
 * then it keeps nothing.
 */
public class UmengShadows {
    /**
     * Static, so it outlives a single test and must be cleared before each check.
     */
    public static final List<String> calls = new ArrayList<>();

    @Implements(UMConfigure.class)
    public static class Configure {
        @Implementation
        protected static void init(Context context, String appKey, String channel, int deviceType, String secret) {
            // Example: init with key k and channel c records "init k c". deviceType and secret are
            // not recorded.
            calls.add("init " + appKey + " " + channel);
        }
    }

    @Implements(MobclickAgent.class)
    public static class Agent {
        @Implementation
        protected static void onEvent(Context context, String event) {
            calls.add("event " + event);
        }

        @Implementation
        protected static void onEvent(Context context, String event, String value) {
            calls.add("event " + event + " " + value);
        }

        @Implementation
        protected static void onEvent(Context context, String event, Map<String, String> map) {
            // The map is recorded through its toString.
            calls.add("event " + event + " " + map);
        }
    }
}
