/*
 * Builds a second header map for live TV requests. Some key spellings differ from HttpHeader, such
 * as "appid" and the standard "User-Agent". The values come from other sources: AppConfig region
 * ids, PermanentData identifiers, the plugin ISP code and RiskUserAgent's router MAC. Most values
 * pass through the public getEncodedValue. Empty or null input becomes the text "null", so a
 * header value is never missing.
 */
package com.branonia.platform.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.branonia.platform.utils.AppConfig;
import com.branonia.platform.utils.AppInfoUtil;
import com.branonia.platform.utils.DeviceUtil;
import com.branonia.platform.utils.NetworkUtil;
import com.branonia.platform.utils.PermanentData;
import com.branonia.platform.utils.RiskUserAgent;
import com.ralredor.plugin.manager.PluginManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpUtils {
    private static final String TAG = "HttpUtils";

    private static final int CONNECT_TIMEOUT = 5 * 1000;
    private static final int READ_TIMEOUT = 10 * 1000;
    private static final String DEFAULT_REQUEST_METHOD = "GET";
    /**
     * HTTP header names ignore case, so "appid" here and "appId" in HttpHeader name the same
     * header.
     */
    public static final String HEADER_LAST_USER_ID = "lastuserid";    // 最后一次登录的用户ID
    public static final String HEADER_USER_ID = "userid";    //当前的用户ID
    public static final String HEADER_UUID = "uuid";  // 设备标识
    public static final String HEADER_DSJ_DEVICE_ID = "deviceId";
    private static final String HEADER_APP_ID = "appid";
    public static final String HEADER_AUTHORIZATION = "authorization";
    private static final String HEADER_HWMODEL = "hwModel";
    private static final String HEADER_HWBRAND = "hwBrand";
    private static final String HEADER_COUNTRY_CODE = "countryCode";
    private static final String HEADER_AREA_CODE = "areaCode";
    private static final String HEADER_CITY_CODE = "cityCode";
    private static final String HEADER_GENERATION = "generation";   // 应用编号
    private static final String HEADER_MARKET = "marketChannelName";
    private static final String HEADER_ETHMAC = "ethMac";
    private static final String HEADER_HWMAC = "hwMac";
    private static final String HEADER_ANDROID_ID = "hwAndroidId";
    private static final String HEADER_VERSION_NAME = "appVerName";
    private static final String HEADER_VERSION_CODE = "appVerCode";
    private static final String HEADER_PLATFORM = "platform";
    private static final String HEADER_ROUTER_MAC = "routerMac";
    private static final String HEADER_ISP_CODE = "ispCode";
    private static final String HEADER_LANGUAGE = "language";
    private static final String HEADER_USER_AGENT = "User-Agent";


    /**
     * 获取 http 请求header
     */
    public static Map<String, String> getTvLiveHttpHeader(Context context) {
        Map<String, String> protocolHeaders = new HashMap<>();
        // Used as the standard User-Agent header, this replaces OkHttp's own value on any request
        // it is applied to.
        protocolHeaders.put(HEADER_USER_AGENT, "Dsj/Client1.2");
        protocolHeaders.put(HEADER_GENERATION, context.getPackageName());
        // String concatenation turns a null into the text "null", and these two values are not
        // encoded.
        protocolHeaders.put(HEADER_VERSION_CODE, "" + AppInfoUtil.getVersionCode());
        protocolHeaders.put(HEADER_VERSION_NAME, "" + AppInfoUtil.getVersionName());
        protocolHeaders.put(HEADER_PLATFORM, "1");
        protocolHeaders.put(HEADER_AREA_CODE, getEncodedValue(AppConfig.getInstance().getRegionId()));
        protocolHeaders.put(HEADER_COUNTRY_CODE, getEncodedValue(AppConfig.getInstance().getCountryId()));
        protocolHeaders.put(HEADER_CITY_CODE, getEncodedValue(AppConfig.getInstance().getCityId()));
        // The "" + prefix turns a null into the non-empty text "null", which then encodes to
        // "null" as well.
        protocolHeaders.put(HEADER_ANDROID_ID, getEncodedValue("" + DeviceUtil.getAndroidId(context)));
        protocolHeaders.put(HEADER_ETHMAC, getEncodedValue("" + NetworkUtil.getEthMac()));
        protocolHeaders.put(HEADER_HWMAC, getEncodedValue("" + NetworkUtil.getWlanMac(context)));
        protocolHeaders.put(HEADER_HWBRAND, getEncodedValue(android.os.Build.BRAND));
        protocolHeaders.put(HEADER_HWMODEL, getEncodedValue(android.os.Build.MODEL));
        // User id, last user id and authorization are put in directly as empty strings. They skip
        // getEncodedValue, so they stay empty instead of becoming "null".
        protocolHeaders.put(HEADER_USER_ID, "");
        protocolHeaders.put(HEADER_LAST_USER_ID, "");
        protocolHeaders.put(HEADER_AUTHORIZATION,"");
        protocolHeaders.put(HEADER_ISP_CODE, getEncodedValue(PluginManager.getISPCode()));
        protocolHeaders.put(HEADER_APP_ID, getEncodedValue("" + AppInfoUtil.getAppId()));
        protocolHeaders.put(HEADER_UUID, getEncodedValue(PermanentData.getInstance(context).getUUID()));
        protocolHeaders.put(HEADER_DSJ_DEVICE_ID, getEncodedValue(PermanentData.getInstance(context).getDsjDeviceId()));
        protocolHeaders.put(HEADER_ROUTER_MAC, getEncodedValue(RiskUserAgent.getInstance(context).getRouterMac()));
        protocolHeaders.put(HEADER_MARKET, getEncodedValue("" + AppInfoUtil.getMarketChannel()));
        // Gives values such as "zh_CN", which pass through the encoding unchanged.
        String language = context.getResources().getConfiguration().locale.toString();
        protocolHeaders.put(HEADER_LANGUAGE, getEncodedValue(language));
        return protocolHeaders;
    }


    /**
     * TextUtils.isEmpty is true only for null or zero length, so whitespace is still encoded; " "
     * becomes "+". UTF-8 is always supported on Java platforms, so the catch branch should not run
     * in practice.
     */
    public static String getEncodedValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "null";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "null";
        }
    }
}
