/*
 * Runs an update check and relays its outcome to a caller's listener on the main thread. check
 * stores the listener and options, then runs CheckUpdateTask on the shared thread pool with an
 * InternalListener. Errors and results are posted through UIHandler, which prunes old packages
 * before handing a result to the caller. When a result has an update and the options ask for auto
 * update, a download starts through DownloadManager, keyed by the file's MD5.
 */
package com.ralredor.update;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ralredor.appengine.download.DownloadCallBack;
import com.ralredor.appengine.download.DownloadManager;

public class UpdateEngine {

  private static final String TAG = "UpdateManager";
  private final Context mContext;
  private UpdateOptions mOptions;
  /**
   * Replaced on every check call, so messages still pending from an earlier check reach the newest
   * listener.
   */
  private UpdateListener mListener;

  private static final int MSG_ERROR = 1;
  private static final int MSG_UPDATE_RETURN = 2;
  private final UIHandler mHandler = new UIHandler();

  public UpdateEngine(Context context){
    mContext = context;
  }

  public void check(UpdateOptions options) {
    check(options, null);
  }

  public void check(UpdateOptions options, UpdateListener listener) {
    mListener = listener;
    // A null options object is reported asynchronously through the handler rather than thrown.
    if(options == null) {
      Log.w(TAG, "The UpdateOptions is NUll!");
      postError(new UpdateException(UpdateException.UPDATE_OPTIONS_INVALID));
      return;
    }
      mOptions = options;
    final CheckUpdateTask task = new CheckUpdateTask(new InternalListener());
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mOptions);

  }

  private void postError(Throwable e) {
    mHandler.obtainMessage(MSG_ERROR, e).sendToTarget();
  }


  private void confirmUpdate(UpdateInfo info) {
    startDownload(mContext, info,null);
  }

  public static void startDownload(Context context, UpdateInfo updateInfo, DownloadCallBack callBack) {
    if(updateInfo == null) return;
    final String url = updateInfo.getUrl();
    final String md5 = updateInfo.getFileMd5();
    int totalSize = updateInfo.getFileSize();
    // The MD5 also serves as the download name and key, which stopDownload relies on. For version
    // 5, the target is ".../download/<md5>__5".
    String fileName = updateInfo.getFileMd5();
    String targetFile = FilesUtils.getDownloadFile(context, fileName, updateInfo.getVersionCode());

    final DownloadManager downloaderManage = DownloadManager.getInstance(context);
    downloaderManage.startDownload(url, md5,fileName, totalSize, targetFile, callBack);
  }


  public static void stopDownload(Context context, UpdateInfo updateInfo) {
    if(updateInfo == null) return;
    final DownloadManager downloaderManage = DownloadManager.getInstance(context);
    downloaderManage.stopDownload(updateInfo.getFileMd5());
  }


  private class InternalListener implements UpdateListener {
    InternalListener() { }

    @Override
    public void onError(Throwable e) {
      UpdateEngine.this.postError(e);
    }

    @Override
    public void onUpdateReturned(UpdateInfo info) {
      // The auto-update download starts before the result message is posted, with no progress
      // callback.
      if((info.hasUpdate()) && (mOptions.shouldAutoUpdate())) {
        UpdateEngine.this.confirmUpdate(info);
      }
      mHandler.obtainMessage(MSG_UPDATE_RETURN, info).sendToTarget();
    }
  }


  private class UIHandler extends Handler {

    UIHandler() {
      super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case MSG_ERROR:
        if(mListener != null) {
          Throwable exception = (Throwable)msg.obj;
          mListener.onError(exception);
        }
        break;
      case MSG_UPDATE_RETURN:
          UpdateInfo updateInfo = (UpdateInfo)msg.obj;
        // Pruning runs on the main thread before the listener is told, even when no listener is
        // set.
        FilesUtils.deleteOldFile(mContext, updateInfo);
        if(mListener != null) {
          mListener.onUpdateReturned(updateInfo);
        }
        break;
      }
    }
  }
}
