/*
 * Builds a second, larger header map with app version, device, network, ISP and id values,
 * URL-encoding most of them through its public encodeValue; empty or failing values become the
 * text "null", and three fields are sent as empty strings.
 */
package com.branonia.platform.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.branonia.platform.util.AndroidIdUtils;
import com.branonia.platform.util.AppConfig;
import com.branonia.platform.util.DeviceIdManager;
import com.branonia.platform.util.DeviceInfoProvider;
import com.branonia.platform.util.NetworkUtils;
import com.branonia.platform.util.RouterMacProvider;

import app.geo.GeoInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ExtendedHeaders {

    /**
     * Each call returns a fresh HashMap and reads every source again, including DeviceInfoProvider
     * and DeviceIdManager singletons.
     */
    public static Map<String, String> buildHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "Dsj/Client1.2");
        // Package name and both version fields go in unencoded, so they must hold no characters a
        // header forbids.
        headers.put("generation", context.getPackageName());// 包名
        headers.put("appVerCode", "" + AppConfig.getVersionCode()); // 应用版本号
        headers.put("appVerName", "" + AppConfig.getVersionName()); // 应用版本名称
        headers.put("platform", "1"); // 平台
        // areaCode carries the OS version, countryCode the device name and cityCode the device id,
        // all as DeviceInfoProvider reports them.
        headers.put("areaCode", encodeValue(DeviceInfoProvider.getInstance().getOsVersion())); // 区域编码
        headers.put("countryCode", encodeValue(DeviceInfoProvider.getInstance().getDeviceName())); // 国家编码
        headers.put("cityCode", encodeValue(DeviceInfoProvider.getInstance().getDeviceId())); // 城市编码
        // The "" + prefix turns a null result into the text "null" before encoding, so a null id
        // still goes out as "null".
        headers.put("hwAndroidId", encodeValue("" + AndroidIdUtils.getAndroidId(context))); // 设备 android ID
        headers.put("ethMac", encodeValue("" + NetworkUtils.getEthMac())); // 以太网mac地址
        headers.put("hwMac", encodeValue("" + NetworkUtils.getWlanMac(context))); // wlanmac地址
        headers.put("hwBrand", encodeValue(Build.BRAND)); // 品牌名称
        headers.put("hwModel", encodeValue(Build.MODEL)); // 设备型号
        // These three are plain empty strings, not passed through encodeValue, so they are sent
        // empty rather than as "null".
        headers.put("userid", ""); // userId, 置空
        headers.put("lastuserid", ""); // 历史用户id，置空
        headers.put("authorization", ""); // 鉴权，置空
        headers.put("ispCode", encodeValue(GeoInfo.getIspCode())); // ISP编码

        headers.put("appid", encodeValue("" + AppConfig.getAppId())); // 应用id
        headers.put("uuid", encodeValue(DeviceIdManager.getInstance(context).getUuid())); // 设备uuid
        headers.put("deviceId", encodeValue(DeviceIdManager.getInstance(context).getDsjDeviceId())); // 设备id
        headers.put("routerMac", encodeValue(RouterMacProvider.getInstance(context).getRouterMac())); // 路由器mac
        headers.put("marketChannelName", encodeValue("" + AppConfig.getMarketChannel())); // 市场渠道名
        String language = context.getResources().getConfiguration().locale.toString();
        headers.put("language", encodeValue(language)); // 语言
        return headers;
    }



    /**
     * Unlike the basic header builder, only UnsupportedEncodingException is caught here; it prints
     * the stack trace and returns "null".
     */
    public static String encodeValue(String value) {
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
