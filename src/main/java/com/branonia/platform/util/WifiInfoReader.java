/*
 * Builds a ScanWifiInfo from the Wi-Fi manager's current connection. It holds the BSSID with
 * colons removed and the SSID as the system returns it.
 */
package com.branonia.platform.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import app.log.Logger;

import com.branonia.platform.entity.ScanWifiInfo;

public class WifiInfoReader {
    @SuppressLint({ "MissingPermission" })
    static ScanWifiInfo readScanWifiInfo(Context context) {
        // Null is returned for a null context, a missing Wi-Fi service or connection info, and any
        // exception, which is logged. Callers must handle null.
        if (context == null) {
            return null;
        }

        try {
            ScanWifiInfo mScanWifiInfo = null;
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null) {
                    mScanWifiInfo = new ScanWifiInfo();
                    // An empty or null BSSID is stored as "", so callers get a string rather than
                    // null.
                    mScanWifiInfo.setBssid(!TextUtils.isEmpty(info.getBSSID()) ?
                            info.getBSSID().replace(":", "") :
                            "");
                    mScanWifiInfo.setSsid(info.getSSID());
                }
            }

            return mScanWifiInfo;
        } catch (Exception e) {
            Logger.error("RiskUtils", "wifi mac error", e);
            return null;
        }
    }
}
