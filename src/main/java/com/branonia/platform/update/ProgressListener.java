package com.branonia.platform.update;

/**
 * Callback for reporting progress as a float plus free-text messages.
 */
public interface ProgressListener {
	void onProgress(float progress);
	void onMessage(String message);
}
