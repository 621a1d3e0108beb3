package com.branonia.platform.util;

import android.content.Context;
import android.net.Uri;

import com.branonia.platform.update.ProgressListener;

import java.io.File;

import app.download.DownloadCallback;
import app.download.DownloadManager;

public class DownloadUtils {

    /**
     * Downloads url into the app's files/download folder, reporting the percent done and then
     * the file's path.
     */
    public static void download(Context context, String url, final ProgressListener listener) {
        File file = new File(new File(context.getFilesDir(), "download"), Uri.parse(url).getLastPathSegment());
        DownloadManager.getInstance(context).download(url, url, null, 0, file.getAbsolutePath(), new DownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long progress, long total) {
                if (total > 0) {
                    listener.onProgress(progress * 100 / total);
                }
            }

            @Override
            public void onSuccess(File downloadFile) {
                listener.onDownloaded(downloadFile.getAbsolutePath());
            }

            @Override
            public void onFailure(Throwable ex) {
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
