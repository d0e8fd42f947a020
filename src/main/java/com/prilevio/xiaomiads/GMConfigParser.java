/*
 * Reads the GamaConfigs.json asset and turns its xmAds section into XiaomiAds slots.
 * getLocalConfigs loads and parses the asset, returning null if reading or parsing fails.
 * getConfigAds caches a non-null result in a static field and builds one slot per array entry.
 * Each key of xmAds is a position name whose value is an array of ad objects. Every slot starts as
 * AD_Loading with no reward given and zero open failures.
 */
package com.prilevio.xiaomiads;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GMConfigParser {
 
    /**
     * Parsed config, cached across calls. It stays null after a failed load, so the next call
     * reads the asset again.
     */
    static JSONObject jsonObj;
    
    public static List<XiaomiAds> getConfigAds(Context context) throws JSONException {
        if (jsonObj == null) {
            jsonObj = getLocalConfigs(context,"GamaConfigs.json");
        }
        if (jsonObj == null) throw new JSONException("GamaConfigs.json is missing or not JSON");
        // getString returns the value as text whether it is stored as a nested object or as a JSON
        // string, so both forms parse here.
        JSONObject xmAdObject = new JSONObject(jsonObj.getString("xmAds"));
        List<String> allAdPositions = new ArrayList<>();
        Iterator<String> iterator = xmAdObject.keys();
        while(iterator.hasNext()) {
            allAdPositions.add(iterator.next());
        }
        List<XiaomiAds> xmAds = new ArrayList<>();
        for (int i=0; i < allAdPositions.size(); i++) {
            String adPosition = allAdPositions.get(i);
            JSONArray adArray = xmAdObject.getJSONArray(adPosition);
            // A missing or mistyped field in any entry throws JSONException out of this method,
            // and every slot built so far is lost.
            for (int j = 0; j < adArray.length(); j++) {
                JSONObject adObj = adArray.getJSONObject(j);
                adObj.getString("agent");
                XiaomiAds adTmp = new XiaomiAds();
                adTmp.position               = adPosition;
                adTmp.adStatus               = XiaomiAds.GamaADStatus.AD_Loading;
                adTmp.agent                  = adObj.getString("agent");
                adTmp.isGiveReward           = false;
                adTmp.openAdFailedTimes      = 0;
                adTmp.type                   = adObj.getString("type");
                adTmp.appid                  = adObj.getString("appID");
                // The config's appKey field fills placecode, and appSecrect fills appSectect.
                adTmp.placecode              = adObj.getString("appKey");
                adTmp.appSectect             = adObj.getString("appSecrect");
                adTmp.priority               = adObj.getInt("priority");
                adTmp.isAvailable            = adObj.getBoolean("isAvailable");
                adTmp.percentage             = adObj.getInt("percentage");
                adTmp.refreshDuration        = adObj.getInt("refreshDuration");
                adTmp.canRefresh             = adObj.getBoolean("canRefresh");
                xmAds.add(adTmp);
            }
        }
        return xmAds;
    }

    public static JSONObject getLocalConfigs(Context context, String name) {
        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(name)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined without separators, which JSON's whitespace rules allow.
                builder.append(line);
            }
        } catch (IOException e) {
            // A missing asset only prints a trace. The empty text then fails to parse below, and
            // null is returned.
            e.printStackTrace();
        }
        String json = builder.toString();
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
    
}
