/*
 * Adapts the MiCommplatform SDK to GMBaseChannel. Initialisation happens in
 * GMApplication.onCreate, which calls MiCommplatform.Init, so initSDK and onDestory do nothing
 * here, and gameExit hands the exit flow to the SDK. The two private helpers read the same
 * supplier.xiaomi values from supplierconfig.json that GMApplication reads.
 */
package com.midelio.xiaomichannel;

import android.app.Activity;

import com.midelio.gmcore.GMBaseChannel;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class GMXiaomiChannel extends GMBaseChannel {
    @Override
    public void initSDK(Activity activity) {
    }

    @Override
    public void gameExit(Activity activity) {
        // Starts the SDK's exit flow. When the SDK calls onExit, the whole app process is killed
        // whatever code i it passes, rather than only the activity being finished.
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
                @Override
            public void onExit(int i) {
                    android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    @Override
    public void onDestory(final Activity activity) {

    }

    /**
     * Reads the asset line by line into one string. On IOException the builder stays empty, and
     * the method returns "" before any parsing.
     */
    private String getAppId(Activity activity){
        String appId = "";
        StringBuilder configJson = new StringBuilder();
        try {
            InputStream assetsInput = activity.getAssets().open("supplierconfig.json");
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(assetsInput));
            String line = "";
            while ((line = bufReader.readLine()) != null) configJson.append(line);
        } catch (IOException e) { e.printStackTrace(); }
        String jsonString = configJson.toString();
        if (jsonString.length() == 0) return "";
        try {
            // Walks supplier, then xiaomi, then appId, parsing each level again from its string
            // form. A missing key throws JSONException, which leaves the result as "".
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
     * Mirrors getAppId, but it returns the appKey field.
     */
    private String getAppKey(Activity activity){
        String appKey = "";
        StringBuilder configJson = new StringBuilder();
        try {
            InputStream assetsInput = activity.getAssets().open("supplierconfig.json");
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(assetsInput));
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
