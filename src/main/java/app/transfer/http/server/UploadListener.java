package app.transfer.http.server;

import java.io.File;

/**
 * Follows the files that a phone sends to the upload server.
 */
public interface UploadListener {
    void onProgress(int progress);

    void onUploadingFile(File file, boolean isStart);

    void onDownloadingFile(File file, boolean isStart);
}
