package com.branonia.platform.entity;

import android.content.Context;

import java.util.Locale;

import app.update.UpdateInfo;

/**
 * The newest version offered by the update server, or its "no newer version" message (msg, enMsg).
 */
public class AppUpdateInfo implements UpdateInfo {
    private String version;
    private int versionCode;
    private String url;
    private String fileMd5;
    private long fileSize;
    private boolean forceUpdate;
    private boolean autoDownload;
    private boolean marketUpdate;
    private String dangbeiMarketUrl;
    private String message;
    private String englishMsg;
    private String msg;
    private String enMsg;
    private boolean hasUpdate;

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public boolean hasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public boolean isMarketUpdate() {
        return marketUpdate;
    }

    public void setMarketUpdate(boolean marketUpdate) {
        this.marketUpdate = marketUpdate;
    }

    public String getDangbeiMarketUrl() {
        return dangbeiMarketUrl;
    }

    public void setDangbeiMarketUrl(String dangbeiMarketUrl) {
        this.dangbeiMarketUrl = dangbeiMarketUrl;
    }

    /**
     * The English message for an English locale, else the Chinese one.
     */
    public String getMessage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return Locale.ENGLISH.getLanguage().equals(locale.getLanguage()) ? englishMsg : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setEnglishMsg(String englishMsg) {
        this.englishMsg = englishMsg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setEnMsg(String enMsg) {
        this.enMsg = enMsg;
    }
}
