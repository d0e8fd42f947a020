/*
 * Shows a Xiaomi template ad inside a container inflated from the gama_nativead layout, placed at
 * a chosen fraction of the screen height. loadAd works on the UI thread: it reads nativeId from
 * supplierconfig.json, inflates the layout once, hides the container and starts a load whose
 * listener keeps the first ad and sets isLoadSuccess. openAd sizes the container from nativeConfig
 * in the same asset, centres it horizontally, makes it visible and shows the ad. closeAd empties
 * the container, drops the ad and loads again. showListener calls closeAd on render failure, error
 * or dismissal. loadAd must run before the other public methods, which read mActivity and
 * mAdContainer.
 */
package com.midelio.xiaomiads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米原生大图广告管理
 */
public class GMNativeAd {

    private Activity mActivity = null;
    private MMAdTemplate  mAdTemplate = null;
    private MMTemplateAd mNativeTemplateAd = null;
    /**
     * Inflated once per instance by the first loadAd that gets a non-empty id, and reused by every
     * later load.
     */
    private ViewGroup mAdContainer = null;
    /**
     * Set true only by the load listener; reset on every loadAd.
     */
    private boolean isLoadSuccess = false;

    /**
     * Walks supplier -> xiaomi -> nativeId and returns "" on any read or parse failure; loadAd
     * treats "" as "do not load".
     */
    private String getNativeId() {
        //获取原生广告id
        StringBuilder sb = new StringBuilder();
        try (InputStream is = mActivity.getAssets().open("supplierconfig.json");
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is))) {
            String str = "";
            while ((str = bufferedReader.readLine()) != null) {
                sb.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String jsonString = sb.toString();

        String nativeId = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String supplier = jsonObject.getString("supplier");
            JSONObject supplierObject = new JSONObject(supplier);
            String xiaomi = supplierObject.getString("xiaomi");
            JSONObject xiaomiObject = new JSONObject(xiaomi);
            nativeId = xiaomiObject.getString("nativeId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return nativeId;
    }

    /**
     * Reads supplier -> nativeConfig -> nativeAdWidth, which sits beside the xiaomi entry, not
     * inside it. Returns 0 on any failure. The asset is read again on each call.
     */
    private int getNativeAdWidth() {
        //获取原生广告宽度
        StringBuilder sb = new StringBuilder();
        try (InputStream is = mActivity.getAssets().open("supplierconfig.json");
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is))) {
            String str = "";
            while ((str = bufferedReader.readLine()) != null) {
                sb.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String jsonString = sb.toString();

        int nativeAdWidth = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String supplier = jsonObject.getString("supplier");
            JSONObject supplierObject = new JSONObject(supplier);
            String nativeConfig = supplierObject.getString("nativeConfig");
            JSONObject nativeConfigObject = new JSONObject(nativeConfig);
            nativeAdWidth = nativeConfigObject.getInt("nativeAdWidth");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return nativeAdWidth;
    }

    /**
     * Same lookup as the width, for the nativeAdHeight key; 0 on failure.
     */
    private int getNativeAdHeight() {
        //获取原生广告高度
        StringBuilder sb = new StringBuilder();
        try (InputStream is = mActivity.getAssets().open("supplierconfig.json");
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is))) {
            String str = "";
            while ((str = bufferedReader.readLine()) != null) {
                sb.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String jsonString = sb.toString();

        int nativeAdHeight = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String supplier = jsonObject.getString("supplier");
            JSONObject supplierObject = new JSONObject(supplier);
            String nativeConfig = supplierObject.getString("nativeConfig");
            JSONObject nativeConfigObject = new JSONObject(nativeConfig);
            nativeAdHeight = nativeConfigObject.getInt("nativeAdHeight");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return nativeAdHeight;
    }

    public void loadAd(Activity activity) {
        mActivity = activity;
        // The flag is cleared at once, before the posted work runs, so isAdReady reports false
        // until the new load succeeds.
        isLoadSuccess = false;
        // All work runs on the UI thread because it inflates and adds views. The call returns
        // before that work runs when it is made from another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String nativeId = getNativeId();
                Log.d("gmlog", "nativeId = " + nativeId);
                // With an empty id, no loader is built and the flag stays false.
                if(nativeId.length() == 0) return;
                mAdTemplate = new MMAdTemplate(activity, nativeId);
                MMAdConfig adConfig = new MMAdConfig();
                adConfig.imageWidth = 1080;  //单位像素
                adConfig.imageHeight = 1920; //单位像素
                if (mAdContainer == null) {
                    //创建一个全屏的自定义视图来容纳NativeTemplate
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    //在底部
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    //取消水平居中
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                    //加载原生广告布局并添加到界面
                    LayoutInflater inflater = LayoutInflater.from(mActivity);
                    // Inflated with no parent; addContentView supplies the layout params and
                    // overlays it on the activity's content.
                    View rootView = inflater.inflate(R.layout.gama_nativead, null);
                    mActivity.addContentView(rootView, params);
                    //获取广告容器
                    mAdContainer = rootView.findViewById(R.id.native_container_id);
                }
                // Hidden until openAd, and reset to no padding before the SDK renders into it.
                mAdContainer.setVisibility(View.INVISIBLE);
                mAdContainer.setPadding(0, 0, 0, 0);
                adConfig.setTemplateContainer(mAdContainer);
                mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
                    @Override
                    public void onTemplateAdLoadError(MMAdError mmAdError) {
                        Log.d("gmlog", "原生广告 加载失败Error = " + mmAdError);
                    }

                    @Override
                    public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                        // Only the first ad is kept. An empty list leaves the flag false.
                        if(list.size() > 0){
                            Log.d("gmlog", "原生广告加载成功");
                            mNativeTemplateAd = list.get(0);
                            isLoadSuccess = true;
                        }else {
                            Log.d("gmlog", "原生广告 加载失败 没有广告源");
                        }
                    }
                });
            }
        });
    }

    /**
     * Because the load is asynchronous, a call that starts a load still returns false.
     */
    public boolean isAdReady(){
        if(!isLoadSuccess)
            loadAd(mActivity);
        return isLoadSuccess;
    }

    /**
     * The parameter y is a fraction of the screen height for the top edge. For example, a
     * 1080x2340 screen with nativeAdWidth 900, nativeAdHeight 600 and y = 0.5 gives x = 540 - 450
     * = 90, y = 1170, and a 900x600 size.
     */
    public void openAd(float y) {
        // A visible container means an ad is already on screen, so repeated calls do nothing.
        if(mAdContainer.getVisibility() == View.VISIBLE) return;

        //设置原生广告位置
        AbsoluteLayout.LayoutParams nativeLayoutParams = (AbsoluteLayout.LayoutParams) mAdContainer.getLayoutParams();
        // Each half is truncated separately by integer division before subtracting.
        nativeLayoutParams.x = getScreenWidth() / 2 - getNativeAdWidth() / 2;
        nativeLayoutParams.y = (int)(getScreenHeight() * y);
        nativeLayoutParams.width = getNativeAdWidth();
        nativeLayoutParams.height = getNativeAdHeight();
        mAdContainer.setLayoutParams(nativeLayoutParams);
        mAdContainer.setBackgroundColor(Color.WHITE);
        mAdContainer.setVisibility(View.VISIBLE);
        // Expects a successful load, as isAdReady reports; mNativeTemplateAd is dereferenced here.
        mNativeTemplateAd.showAd(showListener);
    }

    private int dip2px(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }

    private int getScreenWidth() {
        WindowManager wm = mActivity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    private int getScreenHeight() {
        WindowManager wm = mActivity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Does not hide the container itself. The reload's UI-thread step sets it invisible again,
     * which lets openAd's visibility check pass next time.
     */
    public void closeAd(){
        mAdContainer.removeAllViews();
        mNativeTemplateAd = null;
        mAdTemplate = null;
        loadAd(mActivity);
    }

    /**
     * Render failure, errors and dismissal all go through closeAd, which also starts the next
     * load. Other events are only logged.
     */
    MMTemplateAd.TemplateAdInteractionListener showListener = new MMTemplateAd.TemplateAdInteractionListener() {
        @Override
        public void onAdLoaded() {
            Log.d("gmlog", "onAdLoaded");
        }

        @Override
        public void onAdRenderFailed() {
            Log.d("gmlog", "onAdRenderFailed");
            closeAd();
        }

        @Override
        public void onError(MMAdError mmAdError) {
            Log.d("gmlog", "onError = " + mmAdError);
            closeAd();
        }

        @Override
        public void onAdShow() {
            Log.d("gmlog", "onAdShow");
        }

        @Override
        public void onAdClicked() {
            Log.d("gmlog", "onAdClicked");
        }

        @Override
        public void onAdDismissed() {
            Log.d("gmlog", "onAdDismissed");
            closeAd();
        }
    };
}
