/*
 * Starts an update download through UpdateManager, silently doing nothing when the info is null or
 * the static updateDisabled flag is set.
 */
package com.branonia.platform.util;

import android.content.Context;

import app.download.DownloadCallback;
import app.update.UpdateManager;

import com.branonia.platform.entity.AppUpdateInfo;

public class UpdateDownloader {

    public static boolean updateDisabled = false;

    public static void startUpdate(AppUpdateInfo appUpdateInfo, DownloadCallback downloadListener, Context context) {
        if (appUpdateInfo == null) {
            return;
        }
        if (updateDisabled) {
            return;
        }
        UpdateManager.downloadUpdate(context, appUpdateInfo, downloadListener);
    }
}
