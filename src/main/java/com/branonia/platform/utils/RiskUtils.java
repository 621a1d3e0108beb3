/*
 * Reads Wi-Fi identity from the system WifiManager, both for the current connection and for the
 * latest scan results, and turns each into a ScanWifiInfo whose BSSID has its colons removed, so
 * "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". Both methods return null instead of throwing when
 * the context, manager or data is missing, and they log failures under TAG.
 */
package com.branonia.platform.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.branonia.platform.entity.ScanWifiInfo;
import com.ralredor.appengine.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class RiskUtils {

    private final static String TAG = "RiskUtils";

    /**
     * Returns null for a null context, when there is no manager or connection info, or when any
     * exception is caught. An empty BSSID is stored as an empty string, while the SSID is kept
     * exactly as the platform reports it.
     */
    static ScanWifiInfo getConnectedWifiMacAddress(Context context) {
        if (context == null) {
            return null;
        }
        ScanWifiInfo scanWifiInfo = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                //获取wifi连接信息
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info != null) {
                    scanWifiInfo = new ScanWifiInfo();
                    scanWifiInfo.setBssid(TextUtils.isEmpty(info.getBSSID()) ? "" : info.getBSSID().replace(":", ""));
                    scanWifiInfo.setSsid(info.getSSID());
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "wifi mac error", e);
            return null;
        }
        return scanWifiInfo;
    }

    /**
     * Returns null when the context or manager is missing, or when the scan list is null or empty.
     * Null entries are skipped, so a list holding only nulls also yields null. If an exception is
     * caught partway, the entries built so far are still returned.
     */
    static List<ScanWifiInfo> getWifiList(Context context) {
        if (context == null) {
            return null;
        }
        List<ScanWifiInfo> lstResult = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return null;
            }
            List<ScanResult> scanResultList = wifiManager.getScanResults();
            if (scanResultList == null || scanResultList.size() <= 0) {
                return null;
            }
            for (ScanResult scanResult : scanResultList) {
                if (scanResult == null) {
                    continue;
                }
                if (lstResult == null) {
                    lstResult = new ArrayList<>();
                }
                ScanWifiInfo scanWifiInfo = new ScanWifiInfo();
                scanWifiInfo.setSsid(scanResult.SSID);
                scanWifiInfo.setBssid(TextUtils.isEmpty(scanResult.BSSID) ? "" : scanResult.BSSID.replace(":", ""));
                lstResult.add(scanWifiInfo);
            }
        } catch (Exception e) {
            Logger.e(TAG, "wifi list error", e);
        }
        return lstResult;
    }

}
