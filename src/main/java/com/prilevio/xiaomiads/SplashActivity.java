/*
 * Shows one Mimo splash ad in the layout's splash_container, using the placeCode passed in the
 * starting Intent. Loading starts in onCreate. A render failure, load failure, click or dismissal
 * all lead to backAction, which destroys the ad and finishes the activity. The load and show
 * events do nothing.
 */
package com.prilevio.xiaomiads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.SplashAd;

public class SplashActivity extends Activity {

    SplashAd mSplashAd;
    private FrameLayout mSplashContainer;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.gama_splash);
        mSplashContainer = findViewById(R.id.splash_container); // 在Activity布局文件中创建FrameLayout用于承载开屏广告
        Intent intent = getIntent();
        String appid = intent.getStringExtra("appid");
        // Neither extra is checked, so a missing placeCode is passed to loadAndShow as null.
        String placeCode = intent.getStringExtra("placeCode");
        mSplashAd = new SplashAd(this); // 创建SplashAd对象
        mSplashAd.loadAndShow(mSplashContainer, placeCode, listener);
        Log.d("11111", "开始加载小米开屏广告");
    }

    /**
     * Assigned as a field initializer, so it already exists when onCreate passes it to
     * loadAndShow.
     */
    private SplashAd.SplashAdListener listener = new SplashAd.SplashAdListener() {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdRenderFailed() {
            backAction();
        }

        @Override
        public void onAdLoadFailed(int code, String msg) {
            Log.d("11111", "小米开屏广告加载失败" + "code =" + code + " error = " + msg);
            backAction();
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClick() {
            backAction();
        }

        @Override
        public void onAdDismissed() {
            backAction();
        }
    };

    /**
     * Common exit for every ending callback: it releases the SplashAd before closing this
     * activity.
     */
    private void backAction() {
        mSplashAd.destroy();
        finish();
    }

}
