package app.download;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 实现文件下载
 */
class AsyncDownloadTask extends AsyncTask<Void, Void, Void> implements Closeable, ProgressListener {
    private List<DownloadCallback> callbacks;
    private final CallbackHandler handler;
    private final DownloadTask downloader;
    private final String savePath;
    /**
     * Changed only on the main thread by CallbackHandler. It stays 0 from execute until START is
     * handled, so a queued task still counts as pending.
     */
    private int state = 0;//0: no run 1:running 2: success 3:failer 4:cancel

    public AsyncDownloadTask(String url, String MD5, String savePath, long length, boolean isAutoResume,DownloadCallback callBack) {
        this.savePath = savePath;

        DownloadRequest params = new DownloadRequest(url);
        params.setSaveFilePath(savePath);
        params.setMd5(MD5);
        params.setAutoResume(isAutoResume);
        params.setFileLength(length);

        downloader = new DownloadTask(params, this);
        this.callbacks = new ArrayList<>();
        if(callBack != null) {
            this.callbacks.add(callBack);
        }
        // Main looper, so every callback and every state change happens on the main thread.
        handler = new CallbackHandler(Looper.getMainLooper());
    }

    /**
     * A callback added late receives only the events handled after it was added.
     */
    public void addCallback(DownloadCallback callBack) {
        if(callBack == null) return;
        if(this.callbacks == null) {
            this.callbacks = new ArrayList<>();
        }
        callbacks.add(callBack);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Checked on both sides of START, so a task cancelled early reports no start.
        if(isCancelled()) {
            return null;
        }
        Message startMsg = handler.obtainMessage(CallbackHandler.START_MESSAGE);
        startMsg.sendToTarget();
        if(isCancelled()) {
            return null;
        }
        boolean success = false;
        Throwable throwable = null;
        File saveFile = null;
        try {
            saveFile = downloader.download();
            success = true;
        } catch (Throwable th) {
            // A failure after cancellation, such as one caused by close(), is swallowed so that
            // only the cancel is reported.
            if(isCancelled()) {
                return null;
            }
            throwable = th;
        }
        // A download that finished after cancellation posts no success; the CANCEL from close() is
        // its only outcome.
        if(success && isCancelled()) {
            return null;
        }
        if(success) {
            if (saveFile != null) {
                Message msg = handler.obtainMessage(CallbackHandler.SUCCESS_MESSAGE);
                msg.obj = saveFile;
                msg.sendToTarget();
            } else {
                // A null file counts as failure, and onFailure then receives a null Throwable.
                Message msg = handler.obtainMessage(CallbackHandler.ERROR_MESSAGE);
                msg.obj = throwable;
                msg.sendToTarget();
            }
        } else {
            Message msg = handler.obtainMessage(CallbackHandler.ERROR_MESSAGE);
            msg.obj = throwable;
            msg.sendToTarget();
        }
        return null;
    }

    @Override
    public void close() {
        // Acts only while pending or running. The downloader is closed before cancel(true)
        // interrupts the thread, and errors from closing are ignored.
        if (!(isRunning() || isPending())) return;
        try {
            downloader.close();
        } catch (Throwable th) {
        }
        cancel(true);
        handler.sendEmptyMessage(CallbackHandler.CANCEL_MESSAGE);
    }

    @Override
    public void onProgress(long progress, long total) {
        // Called on the download thread; the pair travels as {progress, total}.
        Message msg = handler.obtainMessage(CallbackHandler.PROGRESS_MESSAGE);
        msg.obj = new long[]{progress, total};
        msg.sendToTarget();
    }

    public String getSavePath() {
        return this.savePath;
    }

    public boolean isRunning() {
        return state == 1;
    }

    public boolean isPending() {
        return state == 0;
    }

    private class CallbackHandler extends Handler {
        private final static int START_MESSAGE = 1;
        private final static int SUCCESS_MESSAGE = 2;
        private final static int ERROR_MESSAGE = 3;
        private final static int PROGRESS_MESSAGE = 4;
        private final static int CANCEL_MESSAGE = 5;

        CallbackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(callbacks == null) return;
            if (START_MESSAGE == msg.what) {//开始加载数据
                // State is updated before the callbacks run, so onStart already sees isRunning()
                // as true.
                state = 1;
                if (!callbacks.isEmpty()) {
                    for (DownloadCallback downloadCallBack : callbacks) {
                        if(downloadCallBack != null)
                            downloadCallBack.onStart();
                    }
                }
            } else if (SUCCESS_MESSAGE == msg.what) {//加载成功
                state = 2;
                if (!callbacks.isEmpty()) {
                    for (DownloadCallback downloadCallBack : callbacks) {
                        if(downloadCallBack != null)
                            downloadCallBack.onSuccess((File) msg.obj);
                    }
                }
            } else if (ERROR_MESSAGE == msg.what) {//加载失败
                state = 3;
                if (!callbacks.isEmpty()) {
                    for (DownloadCallback downloadCallBack : callbacks) {
                        if(downloadCallBack != null)
                            downloadCallBack.onFailure((Throwable) msg.obj);
                    }
                }
            } else if (PROGRESS_MESSAGE == msg.what) {//下载进度
                // Progress does not change state.
                long[] values = (long[]) msg.obj;
                if (!callbacks.isEmpty()) {
                    for (DownloadCallback downloadCallBack : callbacks) {
                        if(downloadCallBack != null)
                            downloadCallBack.onProgress(values[0], values[1]);
                    }
                }
            } else if(msg.what == CANCEL_MESSAGE && (isRunning() || isPending())){//取消
                // A task whose success or failure was already handled keeps that outcome.
                state = 4;
                if (!callbacks.isEmpty()) {
                    for (DownloadCallback downloadCallBack : callbacks) {
                        if(downloadCallBack != null)
                            downloadCallBack.onCancel();
                    }
                }
            }
        }
    }
}
