package com.branonia.platform.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.URLUtil;

import com.branonia.platform.util.ApiEndpoint;
import com.branonia.platform.util.HostSwitcher;
import com.branonia.platform.util.PrefsReader;

/**
 * Eagerly created singleton; init must run before URLs use stored domains or host switching.
 */
public class ApiConfigManager {
    private static ApiConfigManager INSTANCE = new ApiConfigManager();
    private SharedPreferences sharedPrefs;
    private PrefsReader apiPrefsStore;
    private HostSwitcher ipHelper = null;
    private Context appContext;
    private ApiConfigManager() {
    }
    public static ApiConfigManager getInstance() {
        return INSTANCE;
    }
    public void init(Context context) {
        // Reads and SharedPreferences both use the file "apis.prefs", so the status values and the
        // domains share storage.
        apiPrefsStore = new PrefsReader(context, "apis.prefs");
        saveConfigPath(context);
        ipHelper = new HostSwitcher(context);
    }
    /**
     * Store the config path, clearing the stored API settings when the path has changed
     *
     * @param context Application context
     */
    public void saveConfigPath(Context context) {
        appContext = context;
        sharedPrefs = context.getSharedPreferences("apis.prefs", Context.MODE_PRIVATE);
        // When the stored path differs from the current one, all stored API settings are cleared
        // first, and then the new path is written, so old domains never survive a path change.
        if (!getConfigPath().equals(sharedPrefs.getString("api_config_path", ""))) {
            sharedPrefs.edit().clear().apply();
            sharedPrefs.edit().putString("api_config_path", getConfigPath()).apply();
        }
    }
    /**
     * Get the config path for calling for API configurations
     *
     * @return Configuration path
     */
    private String getConfigPath() {
        return "/api/v24/apiConfig";
    }
    /**
     * Returns the URL for the given API: the stored domain (or the built-in
     * domain) plus the API path, or the hard-coded URL when that is not usable.
     *
     * @param endpoint API for which the URL is needed
     * @return URL for the API
     */
    private String resolveUrl(ApiEndpoint endpoint) {
        if(endpoint == null){
            return "";
        }
        String hardCodeUrl = endpoint.getUrl();
        // Before saveConfigPath runs, only the hard-coded URL is returned.
        if (sharedPrefs == null) {
            return hardCodeUrl;
        }
        // Falls back to the built-in domain when none is stored
        String url = sharedPrefs.getString(endpoint.getTag(), endpoint.getDomain()) + endpoint.getPath();

        if (endpoint == ApiEndpoint.WEB_SOCKET || endpoint == ApiEndpoint.WEB_NEW_SOCKET){
            if (!url.startsWith("ws://"))
                return hardCodeUrl;
        }
        if (URLUtil.isNetworkUrl(url) || url.startsWith("ws://")) {
            // Host replacement applies only once init has created the helper.
            if(ipHelper != null) {
                url = ipHelper.replaceHost(url);
            }
            return url;
        } else {
            return hardCodeUrl;
        }
    }
    /**
     * @param endPointTag API tag
     * @return true when the stored status of the API is 0
     */
    boolean isApiEnabled(String endPointTag) {
        // The default of 1 means an API with no stored status counts as not enabled.
        return apiPrefsStore
                .getInt("status_" + endPointTag, 1)
                == 0;
    }
    /**
     * Get Contact US url
     *
     * @return Contact us url
     */
    public String getContactUsUrl() {
        return resolveUrl(ApiEndpoint.CONTACT_US);
    }
    /**
     * Get API update url
     *
     * @return Update URL
     */
    public String getApkUpdateUrl() {
        return resolveUrl(ApiEndpoint.API_APK_UPDATE);
    }
    public String getIpInfoUrl() {
        return resolveUrl(ApiEndpoint.API_IP_INFO);
    }
}
