package app.download;

import java.io.File;

/**
 * 下载监听器
 *
 */
public abstract class DownloadCallback {

    /**
     * 下载开始
     */
    public abstract void onStart();

    /**
     * 下载进度
     *
     * @param progress 下载进度
     * @param total    下载总长
     */
    public abstract void onProgress(long progress, long total);

    /**
     * 下载成功
     *
     * @param downloadFile 下载文件
     */
    public abstract void onSuccess(File downloadFile);

    /**
     * 下载失败
     */
    public abstract void onFailure(Throwable ex);

    /**
     * 下载取消
     */
    public abstract void onCancel();
}
