package com.midelio.gmcore;

import android.app.Activity;

/**
 * A channel SDK backend behind GMChannel.
 */
public abstract class GMBaseChannel {
    public abstract void initSDK(Activity activity);

    public abstract void gameExit(Activity activity);

    public abstract void onDestory(Activity activity);
}
