/*
 * Sets up the MiCommplatform SDK when the process starts. onCreate reads an app id and an app key
 * from the bundled asset supplierconfig.json, logs both, and passes them to MiCommplatform.Init
 * with a listener that only logs the result. getAppId and getAppKey each read and parse the whole
 * file on their own, so the asset is opened twice per start. Both return an empty string when the
 * file is empty or unreadable, or when it lacks the expected keys.
 */
package com.midelio.xiaomichannel;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GMApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        String appId = getAppId(this);
        Log.d("gmlog", "小米渠道appId = "+appId);
        String appKey = getAppKey(this);
        Log.d("gmlog", "小米渠道appKey = "+appKey);

        // If either lookup failed, the empty string goes into MiAppInfo unchanged, and Init still
        // runs.
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(appId);
        appInfo.setAppKey(appKey);
        //每次启动应用的时候调用
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
            @Override
            public void onMiSplashEnd() {

            }
            // The SDK reports the outcome here as the code i and the list; both are only logged
            // and are not passed on to other code.
            @Override
            public void finishInitProcess(List<String> list, int i) {
                // 整个初始化的结果通过这个对象的方法返回给游戏
                Log.d("gmlog", "小米渠道初始化成功 i = "+i);
                Log.d("gmlog", "小米渠道初始化成功list = "+list);
            }
        });
    }

    private String getAppId(Context context){
        String appId = "";
        StringBuilder configJson = new StringBuilder();
        // Lines are joined with no separator, and JSON treats the dropped newlines as whitespace.
        // An IOException leaves the builder empty, and the length check below turns that into "".
        try (InputStream assetsInput = context.getAssets().open("supplierconfig.json");
             BufferedReader bufReader = new BufferedReader(new InputStreamReader(assetsInput))) {
            String line = "";
            while ((line = bufReader.readLine()) != null) configJson.append(line);
        } catch (IOException e) { e.printStackTrace(); }
        String jsonString = configJson.toString();
        if (jsonString.length() == 0) return "";
        try {
            // Expects {"supplier":{"xiaomi":{"appId":...}}}, and each level is read with getString
            // and parsed again. A missing key throws JSONException, so appId keeps its initial "".
            JSONObject jsonObject = new JSONObject(jsonString);
            String supplierJson = jsonObject.getString("supplier");
            JSONObject supplierObject = new JSONObject(supplierJson);
            String xiaomiJson = supplierObject.getString("xiaomi");
            JSONObject xiaomiObject = new JSONObject(xiaomiJson);
            appId = xiaomiObject.getString("appId");
        } catch (JSONException e) { e.printStackTrace(); }
        return appId;
    }

    /**
     * Same lookup as getAppId, but it returns the appKey field under supplier.xiaomi.
     */
    private String getAppKey(Context context){
        String appKey = "";
        StringBuilder configJson = new StringBuilder();
        try (InputStream assetsInput = context.getAssets().open("supplierconfig.json");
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
            String xiaomiJson = supplierObject.getString("xiaomi");
            JSONObject xiaomiObject = new JSONObject(xiaomiJson);
            appKey = xiaomiObject.getString("appKey");
        } catch (JSONException e) { e.printStackTrace(); }
        return appKey;
    }
}
