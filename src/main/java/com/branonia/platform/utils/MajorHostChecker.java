/*
 * Picks a reachable API host and rewrites request URLs to use it. startCheckHostDomain probes
 * candidate hosts on a background thread and saves the first reachable one under KEY_DOMAIN in
 * PrefsHelper. checkChangeHost later reads that saved host and swaps it into each URL, but only
 * while the host-select switch in preferences is on. The candidates are the static
 * domainArray_default, which a comma-separated backup list from preferences replaces when one is
 * present. That replacement is shared with the static checkAvailableHost, which probes over HTTP
 * instead.
 */
package com.branonia.platform.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.branonia.platform.util.PrefsHelper;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import okhttp3.MediaType;

import org.json.JSONObject;

public class MajorHostChecker {
    private static String TAG = "MajorHostChecker:";
    private Context mContext = null;
    private PrefsHelper sp = null;
    public final static String KEY_DOMAIN = "KEY_DOMAIN_V2";
    public final static String KEY_SWITCH_HOST_SELECT = "KEY_SWITCH_HOST_SELECT_V2";
    public final static String KEY_BAK_LIST = "KEY_BAK_DSJ_LIST";
    public final static String KEY_SWITCH_PING = "KEY_SWITCH_PING";
    public final static String KEY_SWITCH_REPLACE_DEFAULT = "KEY_SWITCH_REPLACE_DEFAULT";
    public final static String DOMAIN_ACTION = "domain_check";
    MediaType JSON_MEDIATYPE = MediaType.parse("application/json; charset=utf-8");

    public MajorHostChecker(Context mcontext) {
        this.mContext = mcontext;
        this.sp = new PrefsHelper(mcontext);
    }

    /**
     * A null PrefsHelper counts as switched on. Otherwise replacement needs the stored host-select
     * switch, which defaults to off.
     */
    private boolean isOpen() {
        if (sp == null) {
            return true;
        }
        if (isPreApi()) {
            Log.v(TAG, "pre环境，不做替换!");
            return false;
        }
        return sp.getBoolean(MajorHostChecker.KEY_SWITCH_HOST_SELECT, false);
    }

    public static boolean isPreApi() {
        return false;
    }

    public static String[] domainArray_default = {"203.0.113.10", "203.0.113.11", "203.0.113.12", "api.alpha.example", "api.beta.example", "api.gamma.example"};

    public void startCheckHostDomain() {
        // When the switch is off this returns at once. Otherwise probing runs on a new thread, so
        // the saved host appears only some seconds later, and until then checkChangeHost keeps
        // using the old host or none.
        if (!isOpen()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (MajorHostChecker.this.getBakDomainFromServer() != null) {
                    // This assignment changes the static list for every instance and for
                    // checkAvailableHost, for the rest of the process.
                    domainArray_default = MajorHostChecker.this.getBakDomainFromServer();
                }
                for (String domain : domainArray_default) {
                    try {
                        boolean isConnectSuc = isAvaiableDomain(domain);
                        if (isConnectSuc) {
                            // Stored without the quotes that the probe strips too.
                            sp.putString(MajorHostChecker.KEY_DOMAIN, domain.replaceAll("\"", ""));
                            sendReport(domain);
                            // Only the first reachable host in list order is saved, and the hosts
                            // after it are not probed.
                            return;
                        }
                    } catch (Throwable e) {
                        Log.v(TAG, "fail dect" + Log.getStackTraceString(e));
                    }
                }
            }
        }).start();
    }


    /**
     * Strips double quotes, resolves the name, and rejects a name whose resolved address starts
     * with "127"; otherwise the reachability of that address decides. Resolution errors and other
     * errors are logged and give false. The call blocks on DNS and on the reachability wait.
     */
    public boolean isAvaiableDomain(String domain) {
        try {
            if (TextUtils.isEmpty(domain)) {
                return false;
            }
            InetAddress inetAddress = InetAddress.getByName(domain.replaceAll("\"", ""));
            if (inetAddress != null && !TextUtils.isEmpty(inetAddress.getHostAddress()) && !(inetAddress.getHostAddress().startsWith("127"))) {
                return isReachableHost(inetAddress.getHostAddress());
            }
        } catch (Throwable e) {
            Log.v(TAG, "fail dect" + Log.getStackTraceString(e));
        }
        return false;
    }

    private boolean isReachableHost(String remoteIpInetAddr) {
        boolean status = false;
        try {
            // Waits up to 6000 ms, and any exception counts as unreachable.
            status = InetAddress.getByName(remoteIpInetAddr).isReachable(6000);
        } catch (Exception e) {
        }
        return status;
    }


    private String getShareAvailableHost() {
        return sp.getString(KEY_DOMAIN, "");
    }

    //将请求地址的域名替换为已检测可用的域名
    public String checkChangeHost(String apiUrlParams) {
        // resultUrl keeps the input until a replacement succeeds, so a malformed URL or any other
        // exception returns the URL unchanged.
        String resultUrl = apiUrlParams;
        try {
            if (!isOpen()) {
                return apiUrlParams;
            }

            if (!TextUtils.isEmpty(getShareAvailableHost())) {
                String hostOld = new URL(apiUrlParams).getHost();
                String hostNew = getShareAvailableHost();
                // A saved host that contains "alpha.example" leaves every URL as it was given.
                if (hostNew.contains("alpha.example")) {
                    return apiUrlParams;
                }
                if (apiUrlParams.startsWith("http://cdn.")) {
                    final String firstChar = hostNew.substring(0, 1);
                    boolean isNumber = TextUtils.isDigitsOnly(firstChar);
                    if (!isNumber) {
                        resultUrl = apiUrlParams.replace(hostOld, hostNew);
                        String prefUrl = resultUrl.split("[.]")[0];
                        resultUrl = resultUrl.replace(prefUrl, "http://cdn");
                        return resultUrl;
                    }
                }
                // String.replace swaps every occurrence of the old host text anywhere in the URL,
                // not only in the authority part.
                resultUrl = apiUrlParams.replace(hostOld, hostNew);
            }
        } catch (Throwable th) {
        }
        return resultUrl;
    }


    /**
     * 从本地配置读取备份域名列表
     */
    public String[] getBakDomainFromServer() {

        if (sp == null) {
            return null;
        }
        String bakDomains = sp.getString(KEY_BAK_LIST, "");
        // The stored list is used only if it contains a comma. "a.example,b.example" gives two
        // entries, while a single "a.example" gives null. "," splits to an empty array, which also
        // gives null, because split drops trailing empty entries.
        if (!TextUtils.isEmpty(bakDomains) && bakDomains.contains(",")) {
            String[] listDomains = bakDomains.split(",");
            if (listDomains.length > 0) {
                return listDomains;
            }
        }
        return null;
    }

    private void uploadDomainResult() {
        // Runs only when the ping switch is on. It probes the backup list in order and overwrites
        // the saved host with the first reachable entry only when the replace-default switch is
        // also on.
        if (sp != null && sp.getBoolean(KEY_SWITCH_PING, false)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String[] listDomains = MajorHostChecker.this.getBakDomainFromServer();
                    if (listDomains == null) return;
                    for (String domain : listDomains) {
                        try {
                            boolean isConnectSuc = isAvaiableDomain(domain);
                            if (isConnectSuc) {
                                sendReport(domain);
                                if (sp.getBoolean(KEY_SWITCH_REPLACE_DEFAULT, false)) {
                                    sp.putString(KEY_DOMAIN, domain.replaceAll("\"", ""));
                                }
                                return;
                            }
                        } catch (Throwable th) {
                        }
                    }
                }
            }).start();
        }
    }

    public void sendReport(String domain) {
        try {
            if (!TextUtils.isEmpty(domain)){
                JSONObject json = new JSONObject();
                json.put("domain",domain);
            }
        } catch (Throwable e) {
        }
    }



    /**
     * Sends an HTTP GET to "/probe" on each host in domainArray_default and returns the first one
     * that answers 200; if none does, it returns the fixed fallback address. Because this is
     * blocking network I/O, Android requires it to run off the main thread.
     */
    public static String checkAvailableHost() {
        for (String domain : MajorHostChecker.domainArray_default) {
            String path = "http://" + domain + "/probe";
            try {
                java.net.URL url = new java.net.URL(path);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("Connection", "close");
                conn.setConnectTimeout(3000);
                conn.setReadTimeout(10000);
                // A host whose connection or response read throws, including on the 3 s connect or
                // 10 s read timeout, is skipped and the loop moves to the next one.
                int code = conn.getResponseCode();
                conn.disconnect();
                if (code == HttpURLConnection.HTTP_OK) {
                    return domain;
                }
            } catch (Exception e) {

            }
        }
        return "203.0.113.11";
    }
}
