package com.ralredor.apkconfig.bean;

import android.text.TextUtils;

/**
 * Plain holder for one app entry; every field may be null until its setter is called.
 */
public class ApkconfigBean {

    private String app;
    private String appIcon;
    private String appName;
    private String appLink;
    private String backDoor;
    /**
     * Boxed Integer, so an absent value stays null; unboxing it into an int throws.
     */
    private Integer autoDownload;

    public String getApp() {
        return app;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppLink() {
        return appLink;
    }

    public String getAppName() {
        return appName;
    }

    public Integer getAutoDownload() {
        return autoDownload;
    }

    public String getBackDoor() {
        return backDoor;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAutoDownload(Integer autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setBackDoor(String backDoor) {
        this.backDoor = backDoor;
    }

    @Override
    public String toString() {
        return "ApkconfigBean{" + "app='" + app + '\'' + ", appIcon='" + appIcon + '\'' + ", appName='" + appName + '\'' + ", appLink='" + appLink + '\'' + ", backDoor='" + backDoor + '\'' + ", autoDownload=" + autoDownload + '}';
    }

    /**
     * True only when app, appIcon, appName and appLink are all non-null and non-empty; backDoor
     * and autoDownload are not checked, so either may be null here.
     */
    public boolean valid() {
        return !TextUtils.isEmpty(app) &&
                !TextUtils.isEmpty(appIcon) &&
                !TextUtils.isEmpty(appName) &&
                !TextUtils.isEmpty(appLink);
    }
}
