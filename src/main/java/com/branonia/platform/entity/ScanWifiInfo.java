package com.branonia.platform.entity;

/**
 * The connected Wi-Fi network: its SSID and its BSSID (the router's MAC).
 */
public class ScanWifiInfo {
    private String ssid;
    private String bssid;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }
}
