/*
 * Runs one download as an AsyncTask. The background step calls HttpRequest.loadResult and turns
 * the outcome into messages for a handler on the main looper, which updates the status and passes
 * each event to every registered callback. HttpRequest reports progress back through
 * updateProgress, which also posts a message. mStatus is written only by that handler, so it stays
 * idle until the started message is handled and then moves to one of three done states. close
 * aborts the request and cancels the task, but only while the task is idle or downloading.
 */
package com.ralredor.appengine.download;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

class DownloadTask extends AsyncTask<Void, Void, Void> implements Closeable, ProgressHandler {

    private final HttpRequest mHttpRequest;
    private final String mPath;
    private final DownloadHandler mHandler;
    /**
     * Holds the callback given to the constructor plus any added by later start requests for the
     * same path; all of them get the same events in the order they were added.
     */
    private List<DownloadCallBack> mCallBack;
    private static final int STATUS_DOWNLOAD_IDLE = 0;
    private static final int STATUS_DOWNLOAD_LOADING = 1;
    private static final int STATUS_DOWNLOAD_DONE_SUCCESS = 2;
    private static final int STATUS_DOWNLOAD_DONE_FAILED = 3;
    private static final int STATUS_DOWNLOAD_DONE_CANCEL = 4;

    /**
     * DownloadManager reads this through isIdle and isDownloading to decide whether a task for the
     * same path can be reused.
     */
    private int mStatus = STATUS_DOWNLOAD_IDLE;

    private static final int DOWNLOAD_STARTED = 1;
    private static final int DOWNLOAD_SUCCESS = 2;
    private static final int DOWNLOAD_FAILED = 3;
    private static final int DOWNLOAD_PROGRESS = 4;
    private static final int DOWNLOAD_CANCEL = 5;

    public DownloadTask(String url, String md5, String fileSavePath, long fileLength, boolean isAutoResume, DownloadCallBack downloadCallBack) {
        super();
        mPath = fileSavePath;
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(fileSavePath);
        params.setMD5(md5);
        params.setAutoResume(isAutoResume);
        params.setFileLength(fileLength);
        mHttpRequest = new HttpRequest(params, this);
        mCallBack = new ArrayList<>();
        if (downloadCallBack != null) {
            mCallBack.add(downloadCallBack);
        }
        // Bound to the main looper, so callbacks run on the main thread whichever thread posts the
        // message.
        mHandler = new DownloadHandler(Looper.getMainLooper());
    }

    public void setCallBack(DownloadCallBack downloadCallBack) {
        if (downloadCallBack == null) {
            return;
        }
        if (mCallBack == null) {
            mCallBack = new ArrayList<>();
        }
        mCallBack.add(downloadCallBack);
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (isCancelled()) {
            return null;
        }
        Message msg;
        msg = mHandler.obtainMessage(DOWNLOAD_STARTED);
        msg.sendToTarget();
        // Cancellation is checked between steps, so a task cancelled by close posts no further
        // started, success or failure message and its callbacks end with the cancel event.
        if (isCancelled()) {
            return null;
        }
        File result = null;
        try {
            result = mHttpRequest.loadResult();
        } catch (final Throwable ex) {
            if (isCancelled()) {
                return null;
            }
            if (result != null) {
                msg = mHandler.obtainMessage(DOWNLOAD_SUCCESS);
                msg.obj = result;
                msg.sendToTarget();
            } else {
                msg = mHandler.obtainMessage(DOWNLOAD_FAILED);
                msg.obj = ex;
                msg.sendToTarget();
            }
            return null;
        }
        // 主要在onSuccess回调之前做cancel检查
        if (this.isCancelled()) {
            return null;
        }
        // A null result comes from a missing response stream; the failure message then carries no
        // throwable, so onError receives null.
        if (result == null) {
            msg = mHandler.obtainMessage(DOWNLOAD_FAILED);
            msg.obj = null;
            msg.sendToTarget();
            return null;
        } else {
            msg = mHandler.obtainMessage(DOWNLOAD_SUCCESS);
            msg.obj = result;
            msg.sendToTarget();
            return null;
        }
    }


    @Override
    public void close() {
        // Acts only while the status is idle or downloading. Closing the request first clears its
        // loading flag so the copy loop stops, and cancel(true) also interrupts the worker thread.
        // The cancel message is queued behind any messages already posted.
        if (isDownloading() || isIdle()) {
            try {
                mHttpRequest.close();
            } catch (Throwable ignored) {
            }
            this.cancel(true);
            mHandler.sendEmptyMessage(DOWNLOAD_CANCEL);
        }
    }

    @Override
    public void updateProgress(long current, long total) {
        // Called on the worker thread by HttpRequest; the two values are packed into a long array
        // so the handler can unpack current and total on the main thread.
        Message msg = mHandler.obtainMessage(DOWNLOAD_PROGRESS);
        msg.obj = new long[]{current, total};
        msg.sendToTarget();
    }

    public String getSavePath() {
        return mPath;
    }

    public boolean isDownloading() {
        return mStatus == STATUS_DOWNLOAD_LOADING;
    }

    public boolean isIdle() {
        return mStatus == STATUS_DOWNLOAD_IDLE;
    }

    private class DownloadHandler extends Handler {
        DownloadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Status changes happen here on the main thread, in the order the messages were
            // posted.
            super.handleMessage(msg);
            if (mCallBack == null) {
                return;
            }
            int what = msg.what;
            if (DOWNLOAD_STARTED == what) {
                mStatus = STATUS_DOWNLOAD_LOADING;
                if (!mCallBack.isEmpty()) {
                    for (DownloadCallBack cb : mCallBack) {
                        if (cb != null) {
                            cb.onStarted();
                        }
                    }
                }
            } else if (DOWNLOAD_SUCCESS == what) {
                mStatus = STATUS_DOWNLOAD_DONE_SUCCESS;
                if (!mCallBack.isEmpty()) {
                    for (DownloadCallBack cb : mCallBack) {
                        if (cb != null) {
                            cb.onSuccess((File) msg.obj);
                        }
                    }
                }
            } else if (DOWNLOAD_FAILED == what) {
                mStatus = STATUS_DOWNLOAD_DONE_FAILED;
                if (!mCallBack.isEmpty()) {
                    for (DownloadCallBack cb : mCallBack) {
                        if (cb != null) {
                            cb.onError((Throwable) msg.obj);
                        }
                    }
                }
            } else if (DOWNLOAD_PROGRESS == what) {
                // Progress leaves the status unchanged; index 0 holds bytes so far and index 1 the
                // expected total.
                long[] progress = (long[]) msg.obj;
                if (!mCallBack.isEmpty()) {
                    for (DownloadCallBack cb : mCallBack) {
                        if (cb != null) {
                            cb.onLoading(progress[0], progress[1]);
                        }
                    }
                }
            } else if (DOWNLOAD_CANCEL == what) {
                // Once cancelled, the task counts as finished, and DownloadManager prunes it on
                // the next start for the same save path.
                mStatus = STATUS_DOWNLOAD_DONE_CANCEL;
                if (!mCallBack.isEmpty()) {
                    for (DownloadCallBack cb : mCallBack) {
                        if (cb != null) {
                            cb.onCancelled();
                        }
                    }
                }
            }

        }
    }
}
