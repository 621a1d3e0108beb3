/*
 * Builds the protocol header map for outgoing HTTP requests from device, network, locale and app
 * data, passing almost every value through encodeValue so it is URL-encoded, and empty or
 * unencodable values become the literal text "null".
 */
package com.branonia.platform.net;

import android.content.Context;
import android.os.Build;

import com.branonia.platform.util.AppConfig;
import com.branonia.platform.util.DeviceIdProvider;
import com.branonia.platform.util.NetworkUtils;
import com.branonia.platform.util.StringUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BasicHeaders {
    /**
     * Returns a new HashMap on each call, so later puts with the same key replace earlier ones and
     * entry order is not kept.
     */
    public static Map<String, String> buildHeaders(Context context) {
        Map<String, String> protocolHeaders = new HashMap<>();
        protocolHeaders.put("hwBrand", encodeValue(Build.BRAND)); // 设备品牌
        protocolHeaders.put("hwModel", encodeValue(Build.MODEL)); // 设备型号
        protocolHeaders.put("hwMac", encodeValue(NetworkUtils.getWlanMac(context))); // wlan mac地址
        protocolHeaders.put("ethMac", encodeValue(NetworkUtils.getEthMac())); // 以太网mac地址
        // Locale.toString joins language and country with an underscore, e.g. zh_CN.
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.toString();
        protocolHeaders.put("language", encodeValue(language)); // 语言
        protocolHeaders.put("appVerCode", encodeValue(String.valueOf(AppConfig.getVersionCode())));
        protocolHeaders.put("marketChannelName", encodeValue(AppConfig.getMarketChannel())); // 市场渠道名称
        protocolHeaders.put("generation", encodeValue(AppConfig.getApplicationId())); // 包名
        protocolHeaders.put("uuid", encodeValue(DeviceIdProvider.getDeviceId(context))); // uuid
        protocolHeaders.put("routerMac", encodeValue(NetworkUtils.getRouterMac(context))); // 路由器mac
        // encodeValue sees an empty string here and returns "null"; the second areaCode put below
        // writes that same value over this entry.
        protocolHeaders.put("areaCode", encodeValue("")); // 区域编码，置空
        // platform and the last three headers are stored without encoding, so they must already be
        // header-safe text.
        protocolHeaders.put("platform", "1"); // 平台
        protocolHeaders.put("areaCode", encodeValue("")); // 区域编码
        protocolHeaders.put("cityCode", encodeValue("")); // 城市编码
        protocolHeaders.put("appId", encodeValue(AppConfig.getAppId())); // 应用id

        protocolHeaders.put("userAgent", "tvx/client1.0");
        // Asks the server to close the connection after each response rather than keep it open for
        // reuse.
        protocolHeaders.put("Connection", "close");
        protocolHeaders.put("Accept-Encoding", "gzip,deflate");
        return protocolHeaders;
    }

    /**
     * URLEncoder writes spaces as "+" and other non-alphanumerics as %XX UTF-8 bytes, e.g. "Mi
     * Box" becomes "Mi+Box".
     */
    private static String encodeValue(String value) {
        if (StringUtils.isEmpty(value)) {
            return "null";
        }
        try {
        return URLEncoder.encode(value, "UTF-8");
        } catch (Throwable e) {
            return "null";
        }
    }
}
