/*
 * Singleton that turns endpoint enums into URLs and OkHttp requests. HttpAPI entries are resolved
 * through SharedPreferences, where a stored domain can override the default, and the result is
 * then checked. HttpUrl entries are resolved through a PrefsHelper, and their stored value is used
 * unchanged. init must run before any HttpUrl getter or isForbiddenNetwork, because those read
 * mSPUtil. HttpEngine's cache interceptor calls isForbiddenNetwork on every request.
 */
package com.branonia.platform.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.URLUtil;

import com.branonia.platform.utils.HttpAPI;
import com.branonia.platform.utils.MajorHostChecker;
import com.branonia.platform.util.PrefsHelper;

import okhttp3.Request;
import okhttp3.RequestBody;

public class APIManager {
    private static final String SP_NAME = "apis.prefs";
    private static final String PRE_TYPE = "type_";
    private static final String PRE_STATUS = "status_";
    public static final String KEY_API_CONFIG = "api_config_path";

    private static APIManager sInstance = new APIManager();
    private Context mContext;
    private PrefsHelper mSPUtil;

    private SharedPreferences mPrefs;
    private MajorHostChecker majorHostChecker = null;

    private APIManager() {
    }

    public static APIManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mSPUtil = new PrefsHelper(context, SP_NAME);
        initNecessary(context);
        majorHostChecker = new MajorHostChecker(context);
    }

    /**
     * Clears stored overrides whenever the config path they were saved under differs from the
     * current one. On a first run nothing is stored, so the prefs are cleared and then stamped
     * with the current path. The clear is applied before the put, so the new path survives.
     */
    public void initNecessary(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (!getAPIConfigPath().equals(mPrefs.getString(KEY_API_CONFIG, ""))) {
            mPrefs.edit().clear().apply();
            mPrefs.edit().putString(KEY_API_CONFIG, getAPIConfigPath()).apply();
        }
    }

    public Request getDomainCheck(RequestBody body) {
        return new Request.Builder().post(body).url(getStringValueByApi(HttpAPI.API_DOMAIN_CHECK)).build();
    }

    private String getAPIConfigPath() {
        return "/api/v24/apiConfig";
    }

    public String getIpInfo() {
        return getStringValueByApi(HttpAPI.API_IP_INFO);
    }

    private String getStringValueByApi(HttpAPI httpAPI) {
        if (httpAPI == null) {
            return "";
        }
        String defaultUrl = httpAPI.getDefaultURL();
        // Before initNecessary has run there are no prefs, so the enum's built-in default URL is
        // returned.
        if (mPrefs == null) {
            return defaultUrl;
        }
        // The stored value under the entry's tag replaces only the domain, and the path is always
        // appended. With nothing stored, the result is getDomain() + getPath().
        String url = mPrefs.getString(httpAPI.getTag(), httpAPI.getDomain()) + httpAPI.getPath();
        if ((httpAPI == HttpAPI.WEB_SOCKET || httpAPI == HttpAPI.WEB_NEW_SOCKET) && !url.startsWith("ws://")) {
            return defaultUrl;
        }
        if (URLUtil.isNetworkUrl(url) || url.startsWith("ws://")) {
            return majorHostChecker == null ? url : majorHostChecker.checkChangeHost(url);
        }
        return defaultUrl;
    }

    /**
     * The tag lets CacheInterceptor recognise channel requests, which it serves even when that
     * tag's status is forbidden.
     */
    public Request getChannelsRequest() {
        return new Request.Builder()
                .url(getChannelsURL())
                .tag(HttpUrl.API_CHANNELS.getTag())
                .get()
                .build();
    }

    /**
     * Status is stored under "status_" + tag and defaults to 1 when absent, so only an explicit 0
     * forbids network use for that tag.
     */
    boolean isForbiddenNetwork(String apiTag) {
        return mSPUtil.getInt(PRE_STATUS + apiTag, 1) == 0;
    }

    private String getChannelsURL() {
        return getStringValueByApi(HttpUrl.API_CHANNELS);
    }

    public String getUpdateVersionURL() {
        return getStringValueByApi(HttpUrl.API_UPDATE_VERSION);
    }

    /**
     * The stored value is the whole URL, with the HttpUrl default as the fallback. No scheme or
     * host check is applied here.
     */
    private String getStringValueByApi(HttpUrl httpUrl) {
        if (httpUrl == null) {
            return "";
        }
        return mSPUtil.getString(httpUrl.getTag(), httpUrl.getDefaultURL());
    }

    public String getAdConfigURL() {
        return getStringValueByApi(HttpUrl.API_AD_CONFIG);
    }

    /**
     * params is concatenated unchanged, so any query separator before "&ts=" must come from params
     * or the stored URL. The millisecond timestamp makes every request URL distinct.
     */
    public Request getAdConfigRequest(String params) {
        return new Request.Builder()
                .url(getAdConfigURL() + params + "&ts=" + System.currentTimeMillis())
                .tag(HttpUrl.API_AD_CONFIG.getTag())
                .get()
                .build();
    }

    public String getApkUpdateURL(){
        return getStringValueByApi(HttpAPI.API_APK_UPDATE);
    }
}
