/*
 * Lists the remote endpoints. Each holds a domain, a caller-chosen tag, a path, a method string
 * and a version string, read through getters. Two entries use ws-scheme domains for WebSocket
 * connections.
 */
package com.branonia.platform.utils;

/**
 * API配置
 */
public enum HttpAPI {
    // 现网
    API_CHANNELS("http://prime.vendor-a.example", "channels", "/api/v6/channels", "GET", ""),
    API_APK_UPDATE("http://prime.vendor-b.example", "apkUpdate", "/api/update/new_version", "GET", ""),
    API_IP_INFO("http://api.vendor-a.example", "ipinfo", "/ipInfo", "GET", ""),
    API_DOMAIN_CHECK("http://api.vendor-a.example", "domain_check", "/api/pay/documents", "POST", ""),

    //公屏Websocket
    WEB_SOCKET("ws://im.vendor-a.example", "im", "/ws/v2", "POST", ""),

    // 人工主干网公屏Websocket
    WEB_NEW_SOCKET("ws://new-ws.vendor-a.example:80", "new_im", "", "POST", "");
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    private String mDomain;//域名
    private String mTag;  // 调用标识，自定义
    private String mPath;  //路径
    private String mMethod; //方法
    /**
     * Every constant here passes an empty version.
     */
    private String mVersion;

    HttpAPI(String mDomain, String tag, String path, String method, String version) {
        this.mDomain = mDomain;
        mTag = tag;
        mPath = path;
        mMethod = method;
        mVersion = version;
    }

    public String getTag() {
        return mTag;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * Joins domain and path with plain concatenation, so each path carries its own leading slash;
     * the empty path of WEB_NEW_SOCKET makes its URL equal to its domain.
     */
    public String getDefaultURL() {
        return getDomain() + mPath;
    }

    public String getMethod() {
        return mMethod;
    }

    public String getDomain() {
        return mDomain;
    }

    public String getVersion() {
        return mVersion;
    }
}
