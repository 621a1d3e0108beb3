/*
 * Starts update checks and delivers their results. check stores the listener and options, then
 * runs CheckUpdateTask on the shared thread pool, with ListenerBridge receiving its callbacks. The
 * bridge may start a download, then posts each result or error to MainHandler on the main looper.
 * MainHandler prunes old files and calls the stored listener.
 */
package app.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.download.DownloadCallback;
import app.download.DownloadManager;

public class UpdateManager {

    /**
     * Bound to the main looper, so listener callbacks run on the main thread even when an error
     * arrives from the background task.
     */
    private final MainHandler handler = new MainHandler();
    private final Context context;
    private UpdateOptions options;
    /**
     * Each call to check overwrites these fields. Callbacks from an earlier, unfinished check go
     * to the newest listener and read the newest options.
     */
    private UpdateListener listener;

    public UpdateManager(Context context) {
        this.context = context;
    }

    public void check(UpdateOptions options, UpdateListener listener) {
        // The listener is stored before the null check, so a null-options error can still reach
        // it.
        this.listener = listener;
        if (options == null) {
            Log.w("UpdateManager", "The UpdateOptions is NUll!");
            sendError(new UpdateException(UpdateException.OPTIONS_NO_ALL));
            return;
        }

        this.options = options;

        CheckUpdateTask checkUpdateTask = new CheckUpdateTask(new ListenerBridge());
        checkUpdateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.options);
    }

    private void sendError(final Throwable throwable) {
        // Message what 1 carries an error; what 2 carries an UpdateInfo.
        handler.obtainMessage(1, throwable).sendToTarget();
    }

    private void startDownload(UpdateInfo updateInfo) {
        downloadUpdate(context, updateInfo, null);
    }
    public static void downloadUpdate(Context context, UpdateInfo updateInfo, DownloadCallback callback) {
        if (updateInfo == null) {
            return;
        }
        DownloadManager downloadManager = DownloadManager.getInstance(context);
        // The target file is named from the MD5 and version code, so deleteOldFiles can later read
        // its version back. A null updateInfo is ignored.
        downloadManager.download(updateInfo.getUrl(), updateInfo.getFileMd5(), updateInfo.getFileMd5(), updateInfo.getFileSize(), UpdateFiles.buildFilePath(context, updateInfo.getFileMd5(), updateInfo.getVersionCode()), callback);
    }

    @SuppressLint("HandlerLeak")
    private class MainHandler extends Handler {
        MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    if (listener != null) {
                        Throwable throwable = (Throwable) msg.obj;
                        listener.onError(throwable);
                    }
                    break;
                case 2:
                    UpdateInfo updateInfo = (UpdateInfo) msg.obj;
                    // Old files are pruned before the listener hears about the result.
                    UpdateFiles.deleteOldFiles(context, updateInfo);
                    if (listener != null) {
                        listener.onUpdateInfo(updateInfo);
                    }
                    break;
            }
        }
    }

    private class ListenerBridge implements UpdateListener {
        @Override
        public void onError(Throwable e) {
            sendError(e);
        }

        @Override
        public void onUpdateInfo(UpdateInfo updateInfo) {
            // options is non-null here, because check returns before starting the task otherwise.
            // updateInfo is non-null, because CheckUpdateTask only forwards a non-null result.
            if (updateInfo.hasUpdate() && options.isAutoUpdate()) {
                startDownload(updateInfo);
            }
            handler.obtainMessage(2, updateInfo).sendToTarget();
        }
    }
}
