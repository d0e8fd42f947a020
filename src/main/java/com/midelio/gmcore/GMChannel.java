/*
 * Holds one lazily created front that builds the Xiaomi channel backend when it is constructed and
 * forwards init, the back-key exit and destroy to it. initSDK stores the activity that openPrivacy
 * later uses to start GMPrivacyActivity, so calling openPrivacy before initSDK throws on the null
 * activity.
 */
package com.midelio.gmcore;

import android.app.Activity;
import android.content.Intent;

import com.midelio.xiaomichannel.GMXiaomiChannel;
import com.prilevio.core.GMPrivacyActivity;

/**
 * Hands the activity's start, back key and destroy to the channel backend, and opens the
 * privacy screen.
 */
public class GMChannel {
    private static GMChannel mInstance;

    private Activity mActivity;
    private final GMBaseChannel mChannel = new GMXiaomiChannel();

    public static GMChannel getInstance() {
        if (mInstance == null) {
            mInstance = new GMChannel();
        }
        return mInstance;
    }

    public void initSDK(Activity activity) {
        mActivity = activity;
        mChannel.initSDK(activity);
    }

    public void gameExit(Activity activity) {
        mChannel.gameExit(activity);
    }

    public void onDestory(Activity activity) {
        mChannel.onDestory(activity);
    }

    public void openPrivacy() {
        mActivity.startActivity(new Intent(mActivity, GMPrivacyActivity.class));
    }
}
