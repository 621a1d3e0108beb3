package com.ralredor.plugin.upgrade;

/**
 * Mutable result of one plugin update. Only status is set at construction; name, info and reason
 * stay null until a setter fills them.
 */
public class UpdateResult {

    private Status mStatus;

    private String mPluginName;

    private UpdateInfo mUpdateInfo;

    /**
     * Free-text cause, expected alongside the failure statuses.
     */
    private String mReason;

    public UpdateResult(Status status) {
        mStatus = status;
    }

    public String getPluginName() {
        return mPluginName;
    }

    public String getReason() {
        return mReason;
    }

    public Status getStatus() {
        return mStatus;
    }

    public UpdateInfo getUpdateInfo() {
        return mUpdateInfo;
    }

    public void setPluginName(String pluginName) {
        mPluginName = pluginName;
    }

    public void setReason(String reason) {
        mReason = reason;
    }

    public void setStatus(Status status) {
        mStatus = status;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        mUpdateInfo = updateInfo;
    }

    public enum Status {
        /**
         * None is the neutral value. The failure values separate download, extract and check
         * steps, and UnKnownError covers everything else.
         */
        None, Success, DownloadFailed, ExtractFailed, CheckFailed, UnKnownError
    }
}
