/*
 * Lazily created single instance that reports the connected Wi-Fi BSSID, read through
 * WifiInfoReader with the context given on first use. The value comes back with colons removed but
 * its case unchanged, and as "" when no Wi-Fi info or BSSID is available.
 */
package com.branonia.platform.util;

import android.content.Context;
import android.text.TextUtils;

import com.branonia.platform.entity.ScanWifiInfo;

public class RouterMacProvider {
    private static RouterMacProvider instance;
    private Context context;

    /**
     * A null context leaves the field null. readScanWifiInfo then returns null, so getRouterMac
     * answers "".
     */
    private RouterMacProvider(Context context) {
        if (context == null) {
            return;
        }
        this.context = context;
    }

    public static RouterMacProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (RouterMacProvider.class) {
                if (instance == null) {
                    instance = new RouterMacProvider(context);
                }
            }
        }

        return instance;
    }

    public String getRouterMac() {
        ScanWifiInfo scanWifiInfo = WifiInfoReader.readScanWifiInfo(context);
        if (scanWifiInfo == null) {
            return "";
        } else {
            String bssid = scanWifiInfo.getBssid();

            return !TextUtils.isEmpty(bssid) ? bssid : "";
        }
    }
}
