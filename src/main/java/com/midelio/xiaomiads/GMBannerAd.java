/*
 * Shows a Xiaomi mediation banner at the bottom of the current activity. loadAd only stores the
 * activity, and every other step reads it, so loadAd must come first. openBannerAd destroys any
 * earlier ad, builds or reuses the shared container, reads the banner id from the
 * supplierconfig.json asset and starts an asynchronous load. loadListener keeps the first ad
 * returned and shows it on the UI thread. showListener hides the container when rendering fails
 * and calls closeBanner when the ad is dismissed.
 */
package com.midelio.xiaomiads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米Banner广告管理
 */
public class GMBannerAd {

    /**
     * Set only by loadAd; null until then, and every other method dereferences it.
     */
    private Activity mActivity = null;
    private MMAdBanner mAdBanner = null;
    private MMBannerAd mBannerAd = null;
    private boolean mIsAdReady = false;    //广告是否准备好

    /**
     * Static, so every instance shares one container. It is built on the first openBannerAd, and
     * again when the banner opens in another activity; otherwise later calls reuse it.
     */
    private static ViewGroup mBannerContainer;

    public void loadAd(Activity activity) {
        mActivity = activity;
    }

    /**
     * Joins the asset's lines with no separator, then walks supplier -> xiaomi -> bannerId. If the
     * asset is missing, the empty text fails to parse, so any read or parse failure returns "".
     */
    private String getBannerId() {
        //获取bannerid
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

        String bannerId = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String supplier = jsonObject.getString("supplier");
            // getString also returns a nested object as its JSON text, so re-parsing accepts
            // either a nested object or a JSON-encoded string.
            JSONObject supplierObject = new JSONObject(supplier);
            String xiaomi = supplierObject.getString("xiaomi");
            JSONObject xiaomiObject = new JSONObject(xiaomi);
            bannerId = xiaomiObject.getString("bannerId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bannerId;
    }

    private int getScreenWidth() {
        WindowManager wm = mActivity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    private int dip2px(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }

    public void openBannerAd() {
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
        if (mAdBanner != null) {
            mAdBanner = null;
        }
        // The context is compared by identity, so opening in a new activity builds a fresh
        // container there. The old root view stays in the previous activity.
        if (mBannerContainer == null || mBannerContainer.getContext() != mActivity) {
            int adWidth = getScreenWidth();
            // Keeps a 32:5 strip. Integer division truncates before the multiply: a 1080 px width
            // gives 1080/32 = 33, then 33*5 = 165 px.
            int adHeight = adWidth / 32 * 5;

            // The container sits in a full-screen RelativeLayout, centred horizontally at the
            // bottom with a 5 px bottom margin. addContentView lays that root over the activity's
            // existing content.
            mBannerContainer = new FrameLayout(mActivity);//广告容器
            mBannerContainer.setBackgroundColor(Color.WHITE);
            RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
            bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            bannerLayoutParams.setMargins(0, 0, 0, 5);
            RelativeLayout bannerRootView = new RelativeLayout(mActivity);
            RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            bannerRootView.addView(mBannerContainer, bannerLayoutParams);
            mActivity.addContentView(bannerRootView, rootLayoutParams);
        }
        // Hidden and emptied before each load, so nothing shows until loadListener succeeds.
        mBannerContainer.setVisibility(View.INVISIBLE);
        mBannerContainer.removeAllViews();

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;//广告宽度
        adConfig.imageHeight = 320;//广告高度
        adConfig.viewWidth = 320;//广告场景宽度
        adConfig.viewHeight = 50;//广告场景高度

        // 设置 Activity
        adConfig.setBannerActivity(mActivity);
        // 广告容器View
        adConfig.setBannerContainer(mBannerContainer);

        // A new MMAdBanner is built on every open, with "" as the id when the config could not be
        // read.
        mAdBanner = new MMAdBanner(mActivity, getBannerId());
        mAdBanner.load(adConfig, loadListener);
    }

    MMAdBanner.BannerAdListener loadListener = new MMAdBanner.BannerAdListener() {
        @Override
        public void onBannerAdLoadError(MMAdError error) {
            // Only logged; the container stays invisible after a load error.
            Log.d("gmlog", "xiaomi banner load Error = " + error);
        }

        // Runs asynchronously after openBannerAd's load call.
        @Override
        public void onBannerAdLoaded(List<MMBannerAd> list) {
            // An empty list shows nothing. Any ad still held is destroyed before being replaced.
            // Only the first ad in the list is used.
            if (list.isEmpty()) return;
            if (mBannerAd != null) {
                mBannerAd.destroy();
            }
            mBannerAd = list.get(0);

            // Showing the ad and changing the view's visibility are done on the UI thread;
            // runOnUiThread runs the task at once if already there.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBannerAd.show(showListener);
                    mBannerContainer.setVisibility(View.VISIBLE);
                }
            });
            Log.d("gmlog", "xiaomi banner open success");
        }
    };

    /**
     * Dismissal goes through closeBanner, so the ad is destroyed and the container hidden in one
     * place.
     */
    MMBannerAd.AdBannerActionListener showListener = new MMBannerAd.AdBannerActionListener() {
        @Override
        public void onAdDismissed() {
            closeBanner();
        }

        @Override
        public void onAdShow() {
            Log.d("gmlog", "banner onAdShow");
        }

        @Override
        public void onAdClicked() {
            Log.d("gmlog", "banner onAdClicked");
        }

        @Override
        public void onAdRenderFail(int i, String s) {
            // Hides the container but keeps mBannerAd until the next open or close destroys it.
            mBannerContainer.setVisibility(View.INVISIBLE);
            Log.d("gmlog", "banner Error = " + i);
            Log.d("gmlog", "banner Error msg = " + s);
        }
    };

    /**
     * Before the first openBannerAd there is no container to hide. The container is hidden, not
     * removed, so the next open reuses it.
     */
    public void closeBanner() {
        Log.d("gmlog", "closeBanner");
        if (mBannerAd != null) {
            mBannerAd.destroy();  //关闭Banner
            mBannerAd = null;
        }
        // The loader is dropped too, so the next openBannerAd builds a new one.
        mAdBanner = null;

        if (mBannerContainer != null) mBannerContainer.setVisibility(View.INVISIBLE);
    }
}
