/*
 * Callback for download progress as bytes done and expected total.
 */
package app.download;

interface ProgressListener {
    public void onProgress(final long current, final long count);
}
