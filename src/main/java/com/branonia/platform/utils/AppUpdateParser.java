/*
 * Turns the update-check JSON string into an AppUpdateInfo for the update library. It requires
 * errcode 0, then reads the data object of the first entry in actions. A non-empty msg field
 * yields a result marked as having no update. Otherwise the version, download and market fields
 * are copied, and UpdateAgent.shouldShowUpdate, given the stored Context, decides the update flag.
 * A non-zero errcode or any JSONException gives null rather than an UpdateException.
 */
package com.branonia.platform.utils;

import android.content.Context;
import android.text.TextUtils;

import com.branonia.platform.entity.AppUpdateInfo;
import com.ralredor.update.IParser;
import com.ralredor.update.UpdateException;
import com.ralredor.update.UpdateInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateParser implements IParser {

    private static final String TAG = AppUpdateParser.class.getSimpleName();

    private Context mContext;

    public AppUpdateParser(Context context){
        this.mContext = context;
    }

    @Override
    public UpdateInfo parse(String response) throws UpdateException {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getInt throws JSONException when errcode is missing or not numeric, and that path
            // ends in the null return below.
            int errCode = jsonObject.getInt("errcode");
            if (errCode == 0) {

                JSONArray actions = jsonObject.getJSONArray("actions");
                // Only the first action is read; an empty actions array throws JSONException and
                // so also yields null.
                JSONObject data = actions.getJSONObject(0).getJSONObject("data");

                AppUpdateInfo appUpdateInfo = new AppUpdateInfo();
                String msg = data.optString("msg");
                // When msg is present only the two message fields are filled, and the rest stay at
                // AppUpdateInfo's defaults.
                if (!TextUtils.isEmpty(msg)) {
                    appUpdateInfo.setMsg(msg);
                    appUpdateInfo.setEnMsg(data.optString("enMsg"));
                    appUpdateInfo.setHasUpdate(false);
                } else {
                    // optString, optLong, optInt and optBoolean return an empty string, 0 or false
                    // for absent keys, so a sparse payload still parses.
                    appUpdateInfo.setEnglishMsg(data.optString("englishMsg"));
                    appUpdateInfo.setFileMd5(data.optString("fileMd5"));
                    appUpdateInfo.setFileSize(data.optLong("fileSize"));
                    appUpdateInfo.setForceUpdate(data.optBoolean("forceUpdate"));
                    appUpdateInfo.setMessage(data.optString("message"));
                    appUpdateInfo.setUrl(data.optString("url"));
                    appUpdateInfo.setVersionCode(data.optInt("versionCode"));
                    appUpdateInfo.setVersion(data.optString("version"));
                    appUpdateInfo.setMarketUpdate(data.optBoolean("marketUpdate"));
                    appUpdateInfo.setDangbeiMarketUrl(data.optString("dangbeiMarketUrl"));
                    appUpdateInfo.setAutoDownload(data.optBoolean("autoDownload"));
                    final boolean shouldUpdate = UpdateAgent.shouldShowUpdate(mContext, appUpdateInfo);
                    if (shouldUpdate) {
                        appUpdateInfo.setHasUpdate(true);
                    } else {
                        appUpdateInfo.setHasUpdate(false);
                    }
                }
                return appUpdateInfo;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

}
