/*
 * Turns the update server's JSON reply into an AppUpdateInfo for the update framework's JsonParser
 * interface. Only errcode 0 is accepted, and the payload is the data object of the first entry in
 * the actions array. A non-empty msg means a no-update notice. Otherwise the update fields are
 * copied, and UpdateHelper.shouldShowUpdate decides hasUpdate, reading the stored reminder state
 * through the context.
 */
package com.branonia.platform.util;

import android.content.Context;
import android.text.TextUtils;

import com.branonia.platform.entity.AppUpdateInfo;

import app.update.JsonParser;
import app.update.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateResponseParser implements JsonParser {
    private Context context;

    public UpdateResponseParser(Context context) {
        this.context = context;
    }

    @Override
    public UpdateInfo parse(String jsonString) {
        try {
            JSONObject upgradeJsonObject = new JSONObject(jsonString);
            int errcode = upgradeJsonObject.getInt("errcode");
            if (errcode == 0) {
                // An empty actions array or a missing data object throws JSONException, which ends
                // in a null result.
                JSONObject jsonObject = upgradeJsonObject.getJSONArray("actions").getJSONObject(0);
                JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                AppUpdateInfo updateInfo = new AppUpdateInfo();
                String msg = dataJsonObject.optString("msg");
                // With msg present only the two message fields are set, and the update fields keep
                // their defaults.
                if (!TextUtils.isEmpty(msg)) {
                    updateInfo.setMsg(msg);
                    updateInfo.setEnMsg(dataJsonObject.optString("enMsg"));
                    updateInfo.setHasUpdate(false);
                } else {
                    updateInfo.setEnglishMsg(dataJsonObject.optString("englishMsg"));
                    // optString, optLong, optInt and optBoolean supply an empty string, 0 or false
                    // for absent keys, so a sparse payload still parses.
                    updateInfo.setFileMd5(dataJsonObject.optString("fileMd5"));
                    updateInfo.setFileSize(dataJsonObject.optLong("fileSize"));
                    updateInfo.setForceUpdate(dataJsonObject.optBoolean("forceUpdate"));
                    updateInfo.setMessage(dataJsonObject.optString("message"));
                    updateInfo.setUrl(dataJsonObject.optString("url"));
                    updateInfo.setVersionCode(dataJsonObject.optInt("versionCode"));
                    updateInfo.setVersion(dataJsonObject.optString("version"));
                    updateInfo.setMarketUpdate(dataJsonObject.optBoolean("marketUpdate"));
                    updateInfo.setDangbeiMarketUrl(dataJsonObject.optString("dangbeiMarketUrl"));
                    updateInfo.setAutoDownload(dataJsonObject.optBoolean("autoDownload"));
                    if (UpdateHelper.shouldShowUpdate(context, updateInfo)) {
                        updateInfo.setHasUpdate(true);
                    } else {
                        updateInfo.setHasUpdate(false);
                    }
                }
                return updateInfo;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null for a non-zero errcode or malformed JSON.
        return null;
    }
}
