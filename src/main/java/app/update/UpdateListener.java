/*
 * Receives the outcome of an update check: the parsed info, or the error that stopped it.
 */
package app.update;

public interface UpdateListener {
    void onUpdateInfo(UpdateInfo updateInfo);
    void onError(Throwable error);
}
