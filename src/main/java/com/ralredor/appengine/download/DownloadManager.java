/*
 * Keeps one registry of download tasks per process. Tasks are keyed by id, and their ids are also
 * kept in start order; each new task runs on the AsyncTask thread pool. A start request whose save
 * path already belongs to an idle or running task only adds the new callback to that task, so the
 * file is not downloaded twice; finished tasks for that path are pruned along the way. Stopping
 * works by id or by position in start order: the task is closed and removed from both collections.
 * The start, stop and lookup methods are synchronized on the instance.
 */
package com.ralredor.appengine.download;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {

    private static DownloadManager sInstance;
    /**
     * Maps task id to task; mDownloadList holds the same ids in the order they were started, which
     * the index overload of stopDownload relies on.
     */
    private final ConcurrentHashMap<String, DownloadTask> mTaskMap;
    private final List<String> mDownloadList;


    private DownloadManager(Context context) {
        mTaskMap = new ConcurrentHashMap<>(5);
        mDownloadList = new ArrayList<>();
    }

    public static DownloadManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 开始下载
     *
     * @param url 下载地址
     * @param fid 任务标识
     * @param fileSavePath 下载文件保存路径
     * @param downloadCallBack 下载回调
     */
    public synchronized void startDownload(
        final String url,
        final String fid,
        final String fileSavePath,
        final DownloadCallBack downloadCallBack) {

        // Uses no MD5 check, an unknown length of -1 and auto resume on.
        startDownload(url, fid, null, -1, fileSavePath, true, downloadCallBack);
    }

    public synchronized void startDownload(
        final String url,
        final String fid,
        final String md5,
        final long contentLength,
        final String fileSavePath,
        final DownloadCallBack downloadCallBack) {

        startDownload(url, fid, md5, contentLength, fileSavePath, true, downloadCallBack);
    }

    public synchronized void startDownload(
        final String url,
        final String fid,
        final String md5,
        final long contentLength,
        final String fileSavePath,
        final boolean isAutoResume,
        final DownloadCallBack downloadCallBack) {

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileSavePath)) {
            return;
        }
        DownloadTask downloadTask = hasTask(fileSavePath);
        if (downloadTask != null) {
            downloadTask.setCallBack(downloadCallBack);
            return;
        }
        downloadTask = new DownloadTask(url, md5, fileSavePath, contentLength, isAutoResume, downloadCallBack);
        String id = fid;
        if (TextUtils.isEmpty(id)) {
            // Without an id, the start time in milliseconds becomes the key, so such a task can
            // still be stopped by its position.
            id = "" + System.currentTimeMillis();
        }
        mTaskMap.put(id, downloadTask);
        mDownloadList.add(id);
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public synchronized void stopDownload(String fid) {
        if (TextUtils.isEmpty(fid)) {
            return;
        }
        DownloadTask task = mTaskMap.get(fid);
        if (task != null) {
            task.close();
        }
        mTaskMap.remove(fid);
        mDownloadList.remove(fid);
    }

    public synchronized void stopDownload(int firstNum) {
        // Index 0 is the oldest task still registered; an out-of-range index is ignored.
        if (firstNum < 0 || firstNum >= mDownloadList.size()) {
            return;
        }
        String fid = mDownloadList.get(firstNum);
        stopDownload(fid);
    }

    /**
     * Returns the first registered task for the given save path that is idle or downloading. Tasks
     * for that path that already succeeded, failed or were cancelled are removed from both
     * collections through the iterator, so a new download can take their place.
     */
    private synchronized DownloadTask hasTask(String filePath) {
        Iterator<String> itr = mDownloadList.iterator();
        while (itr.hasNext()) {
            String fid = itr.next();
            DownloadTask task = mTaskMap.get(fid);
            if (task != null && (task.getSavePath() + "").equals(filePath)) {
                if (!task.isDownloading() && !task.isIdle()) {
                    mTaskMap.remove(fid);
                    itr.remove();
                } else {
                    return task;
                }
            }
        }
        return null;
    }
}
