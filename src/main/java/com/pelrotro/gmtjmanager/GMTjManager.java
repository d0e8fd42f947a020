/*
 * Sets up the UMConfigure and MobclickAgent analytics SDK and forwards lifecycle and event calls
 * to it. InitSDK stores the activity in the static mActivity, then works out an app key and a
 * channel label and calls UMConfigure.init. getAppKey, the getChannel fallback and every TjEvent
 * overload read mActivity, so InitSDK must run before any of them.
 */
package com.pelrotro.gmtjmanager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GMTjManager {
    static Activity mActivity;

    public static void InitSDK(Activity activity){
        // This must be assigned before getAppKey and getChannel run, because they open the asset
        // through mActivity rather than through their parameter.
        mActivity = activity;
        String umengAppkey = getAppKey(activity);
        //渠道名称
        String channel =  getChannel(activity);
        String sec = "";
        // init receives the Application rather than the Activity, together with the key and
        // channel found above. Either of these may be "" if the config lookup failed.
        UMConfigure.init(activity.getApplication(), umengAppkey, channel, UMConfigure.DEVICE_TYPE_PHONE, sec);
    }

    private static String getAppKey(Activity activity){
        String appKey = "";
        StringBuilder configJson = new StringBuilder();
        try (InputStream assetsInput = mActivity.getAssets().open("supplierconfig.json");
             BufferedReader bufReader = new BufferedReader(new InputStreamReader(assetsInput))) {
            String line = "";
            while ((line = bufReader.readLine()) != null) configJson.append(line);
        } catch (IOException e) { e.printStackTrace(); }
        String jsonString = configJson.toString();
        if (jsonString.length() == 0) return "";
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String supplierJson = jsonObject.getString("supplier");
            JSONObject supplierObject = new JSONObject(supplierJson);
            // Reads supplier.tj.umengAppkey. An empty file returns "" through the length check,
            // and a missing key throws JSONException and also leaves "".
            String tjJson = supplierObject.getString("tj");
            JSONObject tjObject = new JSONObject(tjJson);
            appKey = tjObject.getString("umengAppkey");
        } catch (JSONException e) { e.printStackTrace(); }
        return appKey;
    }

    private static String getChannel(Activity activity){
        String processName = "";
        // Finds this process's name by matching its pid in the running-process list. If no entry
        // matches, processName stays "" and the config fallback is used.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) processName = appProcess.processName;
        }
        // Suffixes are tested in order and the first match wins, and "uc" and "aligame" share the
        // label GMJGAME. For example, com.garlaTec.mi ends with "mi" and gives GMXIAOMI, while a
        // name ending in "m4399" fails every earlier test and gives GM4399.
        if (processName.endsWith("nearme.gamecenter")) { return "GMOPPO";
        }else if (processName.endsWith("vivo")) { return "GMVIVO";
        }else if (processName.endsWith("mi")) { return "GMXIAOMI";
        }else if (processName.endsWith("uc")) { return "GMJGAME";
        }else if (processName.endsWith("aligame")) { return "GMJGAME";
        }else if (processName.endsWith("m233")) { return "GM233";
        }else if (processName.endsWith("m4399")) { return "GM4399";
        }else if (processName.endsWith("mz")) { return "GMMEIZU";
        }else if (processName.endsWith("qihoo")) { return "GM360";
        }else if (processName.endsWith("aha")) { return "GMTRANSSION";
        }else{
            // When no known suffix matches, the channel comes from supplier.tj.channel in
            // supplierconfig.json. It is "" if the file is empty or the key is missing.
            String channel = "";
            StringBuilder configJson = new StringBuilder();
            try (InputStream assetsInput = mActivity.getAssets().open("supplierconfig.json");
                 BufferedReader bufReader = new BufferedReader(new InputStreamReader(assetsInput))) {
                String line = "";
                while ((line = bufReader.readLine()) != null) configJson.append(line);
            } catch (IOException e) { e.printStackTrace(); }
            String jsonString = configJson.toString();
            if (jsonString.length() == 0) return "";
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                String supplierJson = jsonObject.getString("supplier");
                JSONObject supplierObject = new JSONObject(supplierJson);
                String tjJson = supplierObject.getString("tj");
                JSONObject tjObject = new JSONObject(tjJson);
                channel = tjObject.getString("channel");
            } catch (JSONException e) { e.printStackTrace(); }
            return channel;
        }
    }

    /**
     * These pass the given context straight to MobclickAgent and do not depend on mActivity.
     */
    public static void onResume(Context context){
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context){
        MobclickAgent.onPause(context);
    }

    /**
     * Each TjEvent overload records a named event against mActivity, with no value, with one
     * string value, or with a map of attributes. A call before InitSDK therefore passes a null
     * context.
     */
    public static void TjEvent(String eventName){
        MobclickAgent.onEvent(mActivity, eventName);
    }

    public static void TjEvent(String eventName, String eventValue){
        MobclickAgent.onEvent(mActivity, eventName, eventValue);
    }

    public static void TjEvent(String eventName, Map<String, String> map){
        MobclickAgent.onEvent(mActivity, eventName, map);
    }
}
