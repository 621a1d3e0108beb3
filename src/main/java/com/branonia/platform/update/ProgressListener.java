package com.branonia.platform.update;

/**
 * Callback for a download: its progress as a float, then the path of the downloaded file.
 */
public interface ProgressListener {
	void onProgress(float progress);
	void onDownloaded(String path);
}
