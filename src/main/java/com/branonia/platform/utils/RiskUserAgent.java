/*
 * Answers questions about the current user and network for risk checks. The connected Wi-Fi
 * router's BSSID and SSID come from RiskUtils, and the risk-user flag comes from the PermanentData
 * singleton. getInstance creates one instance lazily and keeps the first context it is given.
 */
package com.branonia.platform.utils;

import android.content.Context;
import android.text.TextUtils;

import com.branonia.platform.entity.ScanWifiInfo;

/**
 * 唯一用户信息处理中转站
 *
 **/
public class RiskUserAgent {

    private final static String FLAG_IS_RISK_USER = "1";
    private final static String FLAG_IS_RISK_AREA = "1";
    private static final String TAG = "RiskUserAgent";
    private Context mContext;

    private boolean mIsRiskArea = false;

    private RiskUserAgent(Context context) {
        if (context == null) {
            return;
        }
        mContext = context;
    }

    public static RiskUserAgent getInstance(Context context) {
        if (sInstance == null) {
            synchronized (RiskUserAgent.class) {
                if (sInstance == null)
                    sInstance = new RiskUserAgent(context);
            }
        }
        return sInstance;
    }


    private static RiskUserAgent sInstance;

    public String getRouterMac() {
        // Returns "" when no connected Wi-Fi info is available or its BSSID is empty, so callers
        // never get null; getRouterSSID does the same for the SSID.
        ScanWifiInfo mContextInfo = RiskUtils.getConnectedWifiMacAddress(mContext);
        if (mContextInfo ==null) {
            return "";
        }
        String mac = mContextInfo.getBssid();
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }
        return "";
    }

    public String getRouterSSID() {
        ScanWifiInfo mContextInfo = RiskUtils.getConnectedWifiMacAddress(mContext);
        if (mContextInfo ==null) {
            return "";
        }
        String ssid = mContextInfo.getSsid();
        if (!TextUtils.isEmpty(ssid)) {
            return ssid;
        }
        return "";
    }

    public boolean isRiskUser() {

        String userFlag = PermanentData.getInstance(mContext)
                .getUserFlag();

        if (TextUtils.isEmpty(userFlag)) {
            return false;
        }

        // Only a stored flag of exactly "1" marks a risk user; a null or empty flag gives false.
        return FLAG_IS_RISK_USER.equals(userFlag);
    }

    public boolean isRiskArea() {
        return this.mIsRiskArea;
    }

    /**
     * 重置APP数据源
     */
    public interface IResetImport {
        void resetImport();
    }
}
