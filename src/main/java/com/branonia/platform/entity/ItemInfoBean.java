package com.branonia.platform.entity;

/**
 * One recommended app of app_list.json: its name, icon and APK address.
 */
public class ItemInfoBean {
    private String name;
    private String icon;
    private String downloadUrl;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
