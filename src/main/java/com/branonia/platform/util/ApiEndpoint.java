/*
 * Enumerates remote endpoints, each holding a base domain, a tag and a path; getUrl joins the
 * domain and path for callers that need the full address.
 */
package com.branonia.platform.util;

public enum ApiEndpoint {
    API_CHANNELS("http://prime.service.example", "channels", "/api/v6/channels", "GET",""),
    API_APK_UPDATE("http://prime.service.example", "apkUpdate", "/api/update/new_version", "GET",""),
    API_IP_INFO("http://api.service.example", "ipinfo", "/ipInfo", "GET",""),
    API_DOMAIN_CHECK("http://api.service.example","domain_check","/api/pay/documents","POST",""),
    WEB_SOCKET("ws://im.service.example", "im", "/ws/v2", "POST",""),
    WEB_NEW_SOCKET("ws://new-ws.service.example:80", "new_im", "","POST", ""),
    CONTACT_US("http://api.service.example", "contact_us", "/api/pay/documents", "POST","");

    private String domain;
    private String tag;
    private String path;

    ApiEndpoint(String domain, String tag, String path, String requestMethod, String version) {
        this.domain = domain;
        this.tag = tag;
        this.path = path;
    }

    public String getTag() {
        return tag;
    }

    public String getPath() {
        return path;
    }

    /**
     * Plain concatenation with no separator, so each path carries its own leading slash;
     * WEB_NEW_SOCKET has an empty path and yields its domain alone.
     */
    public String getUrl() {
        return getDomain() + path;
    }

    public String getDomain() {
        return domain;
    }
}
