/*
 * Rewrites request URLs to use a host stored in preferences when the local host switch is on.
 * replaceHost reads the switch flag and the domain through private helpers, swaps the URL's host,
 * and keeps a "cdn." prefix on http cdn URLs. On any failure, or when switching is off, the URL is
 * returned unchanged.
 */
package com.branonia.platform.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.net.URL;

import okhttp3.MediaType;

public class HostSwitcher {
    private static String logTag = "MajorHostChecker:";
    private Context context = null;
    private PrefsHelper prefs = null;

    static {
        String[] preHosts = { "203.0.113.1", "203.0.113.2", "203.0.113.3", "api.platform.example" };
    }

    public HostSwitcher(Context context) {
        MediaType.parse("application/json; charset=utf-8");
        this.context = context;
        prefs = new PrefsHelper(context);
    }


    /**
     * 是否开启了本地切换域名
     */
    private boolean isHostSwitchEnabled() {
        // isPreEnvironment returns false, so in practice the stored flag decides.
        if (prefs == null) return true;
        //pre环境不做多域名切换
        if (isPreEnvironment()) {
            Log.v(logTag, "pre环境，不做替换!");
            return false;
        }
        return prefs.getBoolean("KEY_SWITCH_HOST_SELECT_V2", false);
    }

    /**
     * 判断是否是PRE环境
     */
    public static boolean isPreEnvironment() {
        return false;
    }

    /**
     * 获取本地设置的额域名
     */
    private String getLocalDomain() {
        return prefs.getString("KEY_DOMAIN_V2", "");
    }

    public String replaceHost(String url) {
        try {
            // Besides skipping when no domain is set, this empty check keeps substring(0, 1) below
            // from failing on an empty host.
            if (!isHostSwitchEnabled() || TextUtils.isEmpty(getLocalDomain())) {
                return url;
            }
            String oldHost = new URL(url).getHost();
            String newHost = getLocalDomain();

            if (newHost.contains("mainsite.example")) {
                return url;
            }
            String replace = url;
            if (url.startsWith("http://cdn.")) {
                String firstChar = newHost.substring(0, 1);
                boolean isNumber = TextUtils.isDigitsOnly(firstChar);
                if (!isNumber) {

                    // replace host
                    replace = url.replace(oldHost, newHost);
                    String prefUrl = replace.split("[.]")[0];
                    replace = replace.replace(prefUrl, "http://cdn");
                    return replace;
                }
            }
            // replace host
            replace = url.replace(oldHost, newHost);

            return replace;
        } catch (Throwable ignore) {
            return url;
        }
    }
}
