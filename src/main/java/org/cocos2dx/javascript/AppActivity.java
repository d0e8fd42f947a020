/*
 * Once the Cocos activity is created, starts the channel SDK, the ad backend and analytics in that
 * order. It forwards resume and pause to analytics, turns the back key into a channel exit, and
 * reports destroy to the channel. It keeps itself in a static so that code without an activity
 * reference can reach it.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.view.KeyEvent;

import com.midelio.gmcore.GMAdManager;
import com.midelio.gmcore.GMChannel;
import com.pelrotro.gmtjmanager.GMTjManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's main activity. It starts the channel, the ads and analytics that JavaBridge relies on.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Set in onCreate and never cleared, so getInstance returns null before the first onCreate and
     * the most recently created activity after it.
     */
    private static AppActivity mInstance;

    public static AppActivity getInstance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        GMChannel.getInstance().initSDK(this);
        GMAdManager.getInstance().initAdSDK(this);
        GMTjManager.InitSDK(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GMTjManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GMTjManager.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GMChannel.getInstance().gameExit(this);
            // Returning true consumes the back key, so the default handling never finishes the
            // activity; leaving is up to the channel's exit.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GMChannel.getInstance().onDestory(this);
    }
}
