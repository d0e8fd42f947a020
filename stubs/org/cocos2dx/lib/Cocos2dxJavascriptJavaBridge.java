/*
 * Stand-in for the Cocos2d-x engine's Java-to-JavaScript bridge. No JS engine runs here, so the
 * script is logged: a run shows what the game's JS would receive.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "evalString";

    public static void evalString(String script) {
        Log.d(TAG, script);
    }
}
