/*
 * Builds maps of device and app details to send as HTTP headers. getHttpHeaders gives the full
 * set, which HttpEngine's network interceptor adds to every request. The other two methods give
 * small subsets. Each call builds a fresh HashMap. Values that pass through getEncodedValue are
 * URL-encoded as UTF-8, and a blank or unencodable value becomes the literal text "null".
 */
package com.branonia.platform.net;

import android.content.Context;
import android.os.Build;

import com.branonia.platform.utils.AppInfoUtil;
import com.branonia.platform.utils.EpgInfo;
import com.branonia.platform.util.NetworkUtils;
import com.branonia.platform.utils.StringUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取设备信息
 */

public class HttpHeader {

    private static final String HEADER_HWBRAND = "hwBrand"; // 设备品牌
    private static final String HEADER_HWMODEL = "hwModel"; // 设备型号
    private static final String HEADER_HWMAC = "hwMac"; //无线MAC
    private static final String HEADER_ETHMAC = "ethMac"; //以太网MAC
    private static final String HEADER_LANGUAGE = "language"; //系統語言
    private static final String HEADER_VERSION_CODE = "appVerCode";   // 版本号
    private static final String HEADER_MARKET = "marketChannelName";  // 渠道信息
    private static final String HEADER_GENERATION = "generation";   // 应用编号
    private static final String HEADER_UUID = "uuid";   // 设备标识
    private static final String HEADER_ROUTERMAC = "routerMac";  // 路由器的Mac地址
    private static final String HEADER_AREA_CODE = "areaCode"; // 地区编码
    private static final String HEADER_CITY_CODE = "cityCode"; // 城市编码
    private static final String HEADER_PLATFORM = "platform";
    private static final String HEADER_APP_ID = "appId";

    private static final String HEADER_USER_AGENT = "userAgent";

    private static final String HEADER_CONNECTION = "Connection";
    private static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";

    /**
     * 获取 http 请求header
     */
    public static Map<String, String> getHttpHeaders(Context context) {
        Map<String, String> protocolHeaders = new HashMap<>();

        // Build.BRAND and Build.MODEL may contain spaces, which the encoding turns into "+"; "Mi
        // Box" becomes "Mi+Box".
        protocolHeaders.put(HEADER_HWBRAND, getEncodedValue(Build.BRAND));
        protocolHeaders.put(HEADER_HWMODEL, getEncodedValue(Build.MODEL));
        protocolHeaders.put(HEADER_HWMAC, getEncodedValue(NetworkUtils.getWlanMac(context)));
        protocolHeaders.put(HEADER_ETHMAC,getEncodedValue(NetworkUtils.getEthMac()));
        // Locale.toString gives forms such as "en_US", and those pass through the encoding
        // unchanged.
        protocolHeaders.put(HEADER_LANGUAGE,getEncodedValue(context.getResources().getConfiguration().locale.toString()));
        protocolHeaders.put(HEADER_VERSION_CODE, getEncodedValue(String.valueOf(AppInfoUtil.getVersionCode())));
        protocolHeaders.put(HEADER_MARKET, getEncodedValue(AppInfoUtil.getMarketChannel()));
        protocolHeaders.put(HEADER_GENERATION, getEncodedValue(AppInfoUtil.getPackageName()));
        protocolHeaders.put(HEADER_UUID, getEncodedValue(EpgInfo.getUUID(context)));
        protocolHeaders.put(HEADER_ROUTERMAC, getEncodedValue(NetworkUtils.getRouterMac(context)));
        protocolHeaders.put(HEADER_AREA_CODE, getEncodedValue(""));
        // Platform, user agent, connection and encoding values are literals put in without
        // encoding.
        protocolHeaders.put(HEADER_PLATFORM, "1");
        protocolHeaders.put(HEADER_AREA_CODE, getEncodedValue(""));
        protocolHeaders.put(HEADER_CITY_CODE,getEncodedValue(""));
        protocolHeaders.put(HEADER_APP_ID,getEncodedValue(AppInfoUtil.getAppId()));
        protocolHeaders.put(HEADER_USER_AGENT, "tvx/client1.0");
        // "close" asks the server to end the connection after each response, so connections are
        // not reused.
        protocolHeaders.put(HEADER_CONNECTION, "close");
        protocolHeaders.put(HEADER_ACCEPT_ENCODING, "gzip,deflate");
        return protocolHeaders;
    }

    /**
     * Minimal subset: app id, router MAC and market channel.
     */
    public static Map<String, String> getNecessaryHeader(Context context) {
        Map<String, String> protocolHeaders = new HashMap<>();
        protocolHeaders.put(HEADER_APP_ID, getEncodedValue(AppInfoUtil.getAppId()));
        protocolHeaders.put(HEADER_ROUTERMAC, getEncodedValue(NetworkUtils.getRouterMac(context)));
        protocolHeaders.put(HEADER_MARKET, getEncodedValue(AppInfoUtil.getMarketChannel()));
        return protocolHeaders;
    }
    /**
     * Subset of app id and market channel only.
     */
    public static Map<String,String> getPluginUpdateHeader(Context context){
        Map<String,String> required = new HashMap<>();
        required.put(HEADER_APP_ID,getEncodedValue(AppInfoUtil.getAppId()));
        required.put(HEADER_MARKET,getEncodedValue(AppInfoUtil.getMarketChannel()));
        return required;
    }

    /**
     * Uses form encoding, so "/" becomes "%2F" and a space becomes "+". Catching Throwable means
     * even an error thrown while encoding yields "null" instead of failing the request.
     */
    private static String getEncodedValue(String value) {
        if (StringUtil.isBlank(value)) {
            return "null";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Throwable e) {
            return "null";
        }
    }

}
