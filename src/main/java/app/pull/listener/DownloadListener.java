package app.pull.listener;

/**
 * Follows the download that a pull config starts.
 */
public interface DownloadListener {
    void start();

    void onProgress(float percent);

    void onComplete(String path);
}
