/*
 * Base for the Robolectric tests. Before each test it clears leftover static state, launches
 * AppActivity through its full lifecycle and runs the main looper so that answers posted during
 * startup arrive. Helpers read log lines by tag, build the JS bridge callback string a test
 * expects, and read private fields by reflection. configActivity builds activities whose
 * supplierconfig.json holds given text or is missing. Recorder turns ad callbacks into strings so
 * that tests can compare event order.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Looper;

import com.midelio.gmcore.GMInterCallback;
import com.midelio.gmcore.GMRewardCallback;
import com.midelio.xiaomiads.GMBannerAd;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as its launcher does and lets the SDK stand-ins answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UmengShadows.Configure.class, UmengShadows.Agent.class})
public abstract class AppTestBase {
    // The launched app activity, replaced before each test.
    protected AppActivity activity;

    @Before
    public void startApp() throws Exception {
        // A static of the banner outlives the activity of an earlier test in this class loader.
        field(GMBannerAd.class, "mBannerContainer").set(null, null);
        // Clearing before launch lets tests index from this launch's own calls; JavaBridgeTest
        // relies on this when it reads the init with get(0) and slices events with subList(1, 4).
        UmengShadows.calls.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Lets startup ads finish loading before a test body begins.
        idle();
    }

    // Runs the tasks that are due on the main looper now; delayed tasks need the clock advanced,
    // as SplashActivityTest does with idleFor.
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What reached the game's JS. */
    protected static List<String> evaluated() {
        // JS evaluation is observed through log lines tagged evalString, so the list keeps their
        // log order.
        return logs("evalString");
    }

    // Example: callback("ad", "video_success") gives
    // bridge_callback('{"action":"ad","data":"video_success"}'), with action and data inserted as
    // given.
    protected static String callback(String action, String data) {
        return "bridge_callback('{\"action\":\"" + action + "\",\"data\":\"" + data + "\"}')";
    }

    @SuppressWarnings("unchecked")
    protected static <T> T get(Object owner, String name) throws Exception {
        // A Class owner means a static field, read with a null receiver. Any other owner is an
        // instance, and its own runtime class is searched.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        return (T) field(type, name).get(owner instanceof Class ? null : owner);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // Only fields declared on that exact class are found, not inherited ones; an unknown name
        // throws NoSuchFieldException.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * An activity whose supplierconfig.json holds the given text, or is missing when it is null.
     */
    protected static ConfigActivity configActivity(String config) throws Exception {
        // The activity goes through setup before assets is mocked, so its own lifecycle still sees
        // the platform assets.
        ConfigActivity configActivity = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        configActivity.assets = mock(AssetManager.class);
        if (config == null) {
            // Throwing FileNotFoundException makes the config read fail the way a missing asset
            // does.
            when(configActivity.assets.open("supplierconfig.json")).thenThrow(new FileNotFoundException());
        } else {
            // Each open gets a new stream, so the config can be read more than once.
            when(configActivity.assets.open("supplierconfig.json")).thenAnswer(
                    invocation -> new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8)));
        }
        return configActivity;
    }

    public static class ConfigActivity extends Activity {
        /**
         * Package-visible so that configActivity can swap in the mock. Tests in other packages
         * reach the mock through getAssets(), as GMXiaomiAdsTest does when it restubs open.
         */
        AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets != null ? assets : super.getAssets();
        }
    }

    /** Records the ad callbacks in order. */
    public static class Recorder implements GMInterCallback, GMRewardCallback {
        /**
         * Tests compare whole sequences. The labels carry the message for error and video error
         * but drop it for dislike.
         */
        public final List<String> events = new ArrayList<>();

        @Override public void onShowComplete() { events.add("showComplete"); }
        @Override public void onError(String s) { events.add("error " + s); }
        @Override public void onClose() { events.add("close"); }
        @Override public void onClick() { events.add("click"); }
        @Override public void onSkipVideo() { events.add("skip"); }
        @Override public void onClickDislike(String s) { events.add("dislike"); }
        @Override public void onVideoShowComplete() { events.add("videoShowComplete"); }
        @Override public void onVideoError(String s) { events.add("videoError " + s); }
        @Override public void onVideoClose(boolean b) { events.add("videoClose " + b); }
        @Override public void onVideoClick() { events.add("videoClick"); }
    }
}
