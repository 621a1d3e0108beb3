/*
 * Starts file downloads as AsyncDownloadTask instances on AsyncTask.THREAD_POOL_EXECUTOR and keeps
 * at most one pending or running task per save path. A second request for a path that already has
 * a live task only adds its callback to that task and starts nothing new. Each new task is stored
 * under a key in both the ordered labels list and the tasks map. findTask walks that list to find
 * a live task for a path and drops ended tasks for the same path as it goes. One shared instance
 * comes from getInstance, and the Context it receives is not kept.
 */
package app.download;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文件下载
 *
 */
public class DownloadManager {
    /**
     * Keys in insertion order, which is the order findTask searches; every key here is also a key
     * of tasks, and the two are changed together only inside synchronized methods.
     */
    private final List<String> labels;
    private final ConcurrentHashMap<String, AsyncDownloadTask> tasks;

    private static DownloadManager instance;

    private DownloadManager(Context context) {
        labels = new ArrayList<>();
        tasks = new ConcurrentHashMap<>(5);
    }

    /**
     * Double-checked lazy creation: only the first caller builds the instance, and the context
     * passed by later callers is ignored.
     */
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 文件下载
     *
     * @param url       下载地址
     * @param label     任务tag
     * @param callback  回调
     */
    public synchronized void download(String url, String label, String MD5, long length, String path, DownloadCallback callback) {
        // download always asks for auto-resume; use startDownload to choose otherwise.
        startDownload(url, label, MD5, length, path, true, callback);
    }

    /**
     * 开始下载
     */
    public synchronized void startDownload(String url, String label, String MD5, long length, String path,
                                           boolean autoResume, DownloadCallback callback) {
        // An empty url or path returns without creating a task or calling the callback.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return;
        }
        //查询之前的任务是否存在
        AsyncDownloadTask other = findTask(path);
        // The live task keeps its own url, MD5, length and autoResume; only this call's callback
        // is attached.
        if (other != null) {
            //添加回调
            other.addCallback(callback);
            return;
        }

        //创建一个新的任务
        AsyncDownloadTask downloadTask = new AsyncDownloadTask(url, MD5, path, length, autoResume, callback);

        // Without a label, the current time in milliseconds begins the key; the path ends it, so a
        // repeated label or millisecond does not replace a running task of another path.
        String key = (TextUtils.isEmpty(label) ? ("" + System.currentTimeMillis()) : label) + path;
        tasks.put(key, downloadTask);
        labels.add(key);
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 根据文件路径查询下载任务
     */
    private synchronized AsyncDownloadTask findTask(String path) {
        Iterator<String> keys = labels.iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            AsyncDownloadTask downloadTask = tasks.get(key);
            // Concatenating with "" turns a null save path into the text "null", so the comparison
            // never throws.
            if (downloadTask != null && ("" + downloadTask.getSavePath()).equals(path)) {
                if(downloadTask.isRunning() || downloadTask.isPending()) {
                    return downloadTask;
                }
                //清理已结束的任务
                tasks.remove(key);
                keys.remove();
            }
        }
        return null;
    }
}
