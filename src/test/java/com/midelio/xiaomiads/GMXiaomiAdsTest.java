/*
 * Checks GMXiaomiAds and its per-format ad classes against the SDK classes on the test classpath.
 * It covers native placement and reload, immediate closes when nothing can show, the rule that a
 * reward counts only when it is earned before the close, and what missing or empty
 * supplierconfig.json values turn into. Each test starts from the AppActivity that AppTestBase
 * launched. Because SDK answers are posted, idle() must run the main looper before assertions that
 * depend on them.
 */
package com.midelio.xiaomiads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.mockito.Mockito.when;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.javascript.AppTestBase;
import org.junit.Test;
import org.mockito.stubbing.Answer;
import org.robolectric.annotation.Config;

/**
 * The Xiaomi ad backend's own calls and the rules that the bridge's ad jobs rest on.
 */
public class GMXiaomiAdsTest extends AppTestBase {
    /**
     * The qualifiers give a 1080 by 1920 dp screen at mdpi, where one dp is one pixel, so the
     * expected pixel positions can be worked out directly.
     */
    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void nativeAdIsPlacedFromConfigAndClearedOnClose() throws Exception {
        GMXiaomiAds ads = new GMXiaomiAds();
        ads.openNative(activity, 0.5f);
        GMNativeAd nativeAd = get(GMXiaomiAds.class, "gmNativeAd");
        ViewGroup container = get(nativeAd, "mAdContainer");
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
        // x centres the expected 600 by 400 ad: 1080 / 2 - 600 / 2 = 240. y is 960, which is the
        // 0.5 fraction of the 1920 height.
        assertEquals(Arrays.asList(1080 / 2 - 600 / 2, 960, 600, 400),
                Arrays.asList(params.x, params.y, params.width, params.height));
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());

        // A second open with another fraction must not move an ad that is already shown.
        ads.openNative(activity, 0.1f);
        assertEquals("a shown ad stays where it is", 960, params.y);

        ads.closeNative();
        assertEquals(0, container.getChildCount());
        assertEquals(View.INVISIBLE, container.getVisibility());
        // The reload after close is posted, so the looper must run before readiness is checked.
        idle();
        assertTrue("closing reloads", nativeAd.isAdReady());
    }

    @Test
    public void fullscreenAdClosesAtOnce() {
        Recorder recorder = new Recorder();
        new GMXiaomiAds().openFullscreenAd(activity, recorder);
        assertEquals(Collections.singletonList("close"), recorder.events);
    }

    /**
     * Trace: the first close comes before any reward, so it reports false. The reward then
     * survives the skip, so the next close reports true. A later reward followed by an error
     * reports false here, and the skip records nothing.
     */
    @Test
    public void rewardOnlyWhenEarnedBeforeTheClose() throws Exception {
        GMRewardVideoAd video = new GMRewardVideoAd();
        video.loadAd(activity);
        Recorder recorder = new Recorder();
        video.openAd(recorder);
        // Reads the private show listener so the test can fire the SDK's events by hand, in any
        // order.
        MMRewardVideoAd.RewardVideoAdInteractionListener listener = get(video, "showListener");
        listener.onAdClosed(null);
        listener.onAdReward(null, null);
        listener.onAdVideoSkipped(null);
        listener.onAdClosed(null);
        listener.onAdReward(null, null);
        listener.onAdError(null, null);
        assertEquals(Arrays.asList("videoClose false", "videoClose true", "videoClose false"), recorder.events);
    }

    @Test
    public void shownInterstitialIsNotShownAgainWhenTheReloadFails() throws Exception {
        AppTestBase.ConfigActivity configActivity = configActivity("");
        // The first config read yields slot i-1, so the first ad loads and is shown. The reload
        // after that show reads an empty slot and loads nothing, so the second open must close at
        // once instead of showing the used ad again.
        when(configActivity.getAssets().open("supplierconfig.json")).thenAnswer(config("i-1")).thenAnswer(config(""));
        GMInterstitialAd interstitial = new GMInterstitialAd();
        interstitial.loadAd(configActivity);
        idle();
        interstitial.openAd(new Recorder());
        idle();
        Recorder recorder = new Recorder();
        interstitial.openAd(recorder);
        idle();
        assertEquals(Collections.singletonList("close"), recorder.events);
    }

    /**
     * Returns a new stream for each open, since one read uses up a stream.
     */
    private static Answer<InputStream> config(String interstitialId) {
        String config = "{\"supplier\":{\"xiaomi\":{\"interstitialId\":\"" + interstitialId + "\"}}}";
        return invocation -> new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * An empty ad list from the load callback must leave the banner container hidden, even though
     * openBannerAd was called before the load answered.
     */
    @Test
    public void bannerLoadWithNoAdShowsNothing() throws Exception {
        GMBannerAd banner = new GMBannerAd();
        banner.loadAd(activity);
        banner.openBannerAd();
        MMAdBanner.BannerAdListener listener = get(banner, "loadListener");
        listener.onBannerAdLoaded(Collections.emptyList());
        ViewGroup container = get(GMBannerAd.class, "mBannerContainer");
        assertEquals(View.INVISIBLE, container.getVisibility());
    }

    /**
     * Setting the package-visible mActivity without loadAd leaves the interstitial unloaded but
     * gives a later reload an activity. openAd then closes at once. A render failure reports its
     * error after that close and starts a reload that makes the ad ready once the looper runs.
     */
    @Test
    public void interstitialWithoutAdClosesAtOnceAndRenderFailureReloads() throws Exception {
        GMInterstitialAd interstitial = new GMInterstitialAd();
        interstitial.mActivity = activity;
        Recorder recorder = new Recorder();
        interstitial.openAd(recorder);
        assertEquals(Collections.singletonList("close"), recorder.events);

        MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener listener =
                get(interstitial, "showListener");
        listener.onAdRenderFail(null, 3, "render failed");
        assertEquals(Arrays.asList("close", "error render failed"), recorder.events);
        idle();
        assertTrue(interstitial.isAdReady());
    }

    /**
     * Asking an unloaded ad whether it is ready returns false but also starts a load, which
     * completes when the looper runs.
     */
    @Test
    public void notReadyAdStartsReload() {
        GMInterstitialAd interstitial = new GMInterstitialAd();
        interstitial.mActivity = activity;
        assertFalse(interstitial.isAdReady());
        idle();
        assertTrue(interstitial.isAdReady());
    }

    /**
     * With no supplierconfig.json the app id stays unset, so SDK init fails with NO_APP_ID and the
     * failure is logged under the gmlog tag.
     */
    @Test
    public void missingConfigFileGivesNoAppId() throws Exception {
        new GMXiaomiAds().initAdSDK(configActivity(null));
        idle();
        assertTrue(logs("gmlog").contains("广告初始化失败ErrorCode = " + MiMoNewSdk.NO_APP_ID));
    }

    /**
     * The config holds only a native id. The video slot id falls back to empty, so the video never
     * becomes ready, and the native width and height fall back to 0.
     */
    @Test
    public void missingKeysGiveEmptyIdAndZeroSize() throws Exception {
        AppTestBase.ConfigActivity configActivity =
                configActivity("{\"supplier\":{\"xiaomi\":{\"nativeId\":\"native-1\"}}}");
        GMRewardVideoAd video = new GMRewardVideoAd();
        video.loadAd(configActivity);
        GMNativeAd nativeAd = new GMNativeAd();
        nativeAd.loadAd(configActivity);
        idle();
        assertFalse(video.isAdReady());

        nativeAd.openAd(0.5f);
        ViewGroup container = get(nativeAd, "mAdContainer");
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
        assertEquals(Arrays.asList(0, 0), Arrays.asList(params.width, params.height));
    }

    /**
     * Empty slot ids load nothing, and the native ad does not even create its container.
     */
    @Test
    public void emptySlotIdLoadsNothing() throws Exception {
        AppTestBase.ConfigActivity configActivity =
                configActivity("{\"supplier\":{\"xiaomi\":{\"interstitialId\":\"\",\"nativeId\":\"\"}}}");
        GMInterstitialAd interstitial = new GMInterstitialAd();
        interstitial.loadAd(configActivity);
        GMNativeAd nativeAd = new GMNativeAd();
        nativeAd.loadAd(configActivity);
        idle();
        assertFalse(interstitial.isAdReady());
        assertFalse(nativeAd.isAdReady());
        assertNull(get(nativeAd, "mAdContainer"));
    }
}
