/*
 * Catalogue of server endpoints, each with a default domain, a tag, a path and an HTTP method.
 * APIManager uses the tag as a preferences key, and HttpEngine reads it as the request tag that
 * drives cache policy. The static server domain, when set, replaces every entry's own domain. A
 * debug build ignores both and uses a fixed host.
 */
package com.branonia.platform.net;

import com.branonia.platform.utils.AppInfoUtil;
import com.branonia.platform.utils.StringUtil;

public enum HttpUrl {
    API_TEMPORARY_DOMAIN("http://203.0.113.58", "apidomain", "/api/epg/domain", "GET"),
    API_CONFIG("http://api.guide-service.example", "apiConfig", "/api/v23/apiConfig", "GET"),
    API_CHANNELS("http://api.guide-service.example", "channels", "/api/channels", "GET"),
    API_PROGRAMS("http://api.guide-service.example", "programs", "/api/programs", "GET"),
    /**
     * This shares the "programs" tag with API_PROGRAMS, so both read the same stored URL and the
     * same forbidden status.
     */
    API_HOT_CHANNEL("http://api.guide-service.example", "programs", "/api/recommend/hotChannel", "GET"),
    API_IPINFO("http://api.guide-service.example", "ipinfo", "/ipInfo", "GET"),
    API_TIME("http://api.guide-service.example", "time", "/time", "GET"),
    API_UPDATE_VERSION("http://api.guide-service.example", "update", "/api/update/new_version", "GET"),
    API_DOCUMENTS_CONFIG("http://api.guide-service.example", "document", "/api/pay/documents", "POST"),
    /**
     * The path ends in "channelId=", so the caller appends the id.
     */
    API_CHANNEL_INTRODUCTION("http://api.guide-service.example", "introduction", "/api/channel/introduction?channelId=", "GET"),
    API_DOWNLOAD_CONFIG("http://api.guide-service.example", "download", "/api/proApp/config", "GET"),
    API_QRCODE("http://api.guide-service.example", "qrcode", "/api/proApp/qrcode", "GET"),
    API_AD_CONFIG("http://api.guide-service.example", "adConfig", "/api/v16/ad/config", "GET");

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    /**
     * Static and shared by all entries. Setting it redirects every default URL at once.
     */
    private static String mServerDomain;
    private String mDomain;
    private String mTag;
    private String mPath;
    private String mMethod;
    private String mVersion;

    HttpUrl(String domain, String tag, String path, String method) {
        mDomain = domain;
        mTag = tag;
        mPath = path;
        mMethod = method;
    }

    public static void setServerDomain(String serverDomain) {
        mServerDomain  = serverDomain;
    }

    public static String getServerDomain() {
        return mServerDomain;
    }

    public String getTag() {
        return mTag;
    }

    public String getPath() {
        return mPath;
    }

    public String getMethod() {
        return mMethod;
    }

    public String getDefaultURL() {
        String serverDomain;
        if (StringUtil.isBlank(mServerDomain)) {
            serverDomain = mDomain;
        } else {
            serverDomain = mServerDomain;
        }
        return ((AppInfoUtil.getIsDebug() ? "http://api.guide-service.example/" : serverDomain) + mPath);
    }

}
