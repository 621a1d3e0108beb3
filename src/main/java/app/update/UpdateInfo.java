/*
 * Holds the result of an update check: download URL, file MD5, version code, size, and whether an
 * update exists.
 */
package app.update;

public interface UpdateInfo {


    String getUrl();

    String getFileMd5();
    int getVersionCode();
    long getFileSize();

    boolean hasUpdate();
}
