/*
 * Lists the remote endpoints with a domain, tag, path and HTTP method each, but the constructor
 * keeps only the tag; getTag is what other code uses, e.g. the cache interceptor compares a
 * request's tag with the channels tag.
 */
package com.branonia.platform.net;

public enum RemoteApi {
    API_TEMPORARY_DOMAIN("http://203.0.113.10", "apidomain", "api/epg/domain", "GET"),
    API_CONFIG("http://api.service.example", "apiConfig", "/api/v23/apiConfig", "GET"),
    API_CHANNELS("http://api.service.example", "channels", "/api/channels", "GET"),
    API_PROGRAMS("http://api.service.example", "programs", "/api/programs", "GET"),
    /**
     * Shares the tag "programs" with API_PROGRAMS, so any lookup keyed by tag, such as
     * status_programs, treats both alike.
     */
    API_HOT_CHANNEL("http://api.service.example", "programs", "/api/recommend/hotChannel", "GET"),
    API_IPINFO("http://api.service.example", "ipinfo", "/ipInfo", "GET"),
    API_TIME("http://api.service.example", "time", "/time", "GET"),
    API_UPDATE_VERSION("http://api.service.example", "update", "/api/update/new_version", "GET"),
    API_DOCUMENTS_CONFIG("http://api.service.example", "document", "/api/pay/documents", "POST"),
    API_CHANNEL_INTRODUCTION("http://api.service.example", "introduction", "/api/channel/introduction?channelId=", "GET"),
    API_DOWNLOAD_CONFIG("http://api.service.example", "download", "/api/proApp/config", "GET"),
    API_QRCODE("http://api.service.example", "qrcode", "/api/proApp/qrcode", "GET"),
    API_AD_CONFIG("http://api.service.example", "adConfig", "/api/v16/ad/config", "GET");

    private String tag;

    /**
     * Domain, path and method are accepted but not stored, so changing them has no effect through
     * this enum.
     */
    RemoteApi(String aDomain, String aTag, String aPath, String aMethod) {
        tag = aTag;
    }

    public String getTag() {
        return tag;
    }
}
