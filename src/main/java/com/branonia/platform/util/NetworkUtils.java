/*
 * Answers whether the device has a network and can reach the outside, at rising cost. The checks
 * are a connectivity-manager lookup, raw socket connects to fixed public DNS hosts, and HTTP
 * requests to a public site and to the configured server. It also reads router, Ethernet and WLAN
 * MAC addresses, each normalized by formatMac to uppercase hex without colons, or "" when unknown.
 * The probing calls block on network I/O, so they belong off the main thread.
 */
package com.branonia.platform.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.branonia.platform.net.ApiConfigManager;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;

public class NetworkUtils {
    // 用于探测网络连通性的公共DNS地址(ip:port)
    public static final String[] PING_HOSTS = { "180.76.76.76:80", "119.29.29.29:80", "182.254.116.116:80",
        "8.8.8.8:53" };

    /**
     * Reports only that the system sees an active, connected network, not that the internet
     * answers. Any failure, including a null context, gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    isConnected = true;
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
        return isConnected;
    }

    public static boolean isSocketReachable() {
        // Hosts are tried in order with a 5 second connect timeout each. The first success returns
        // at once, and the worst case with four silent hosts is about 20 seconds.
        // Try-with-resources closes each socket.
        for (String host : PING_HOSTS) {
            String[] urls = host.split(":");
            String ip = urls[0];
            int port = Integer.parseInt(urls[1]);
            try (Socket socket = new Socket()) {
                SocketAddress socketAddress = new InetSocketAddress(ip, port);
                socket.connect(socketAddress, 5000);
                return true;
            } catch (Throwable throwable) {
                continue;
            }
        }
        return false;
    }

    /**
     * 判断当前网络是否可以连接外网
     */
    public static boolean isBaiduReachable() {
        try {
            URL url = new URL("http://www.baidu.com");

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Connection", "close");
            conn.setConnectTimeout(3 * 1000);
            conn.setReadTimeout(10 * 1000);
            // Only a 200 response counts as reachable. Any other code, a timeout (3 s connect, 10
            // s read) or an exception gives false.
            int code = conn.getResponseCode();
            conn.disconnect();
            if (code == HttpURLConnection.HTTP_OK) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    public static boolean isServerReachable() {
        try {
            // The probe URL comes from ApiConfigManager. A malformed or null URL ends in the catch
            // and returns false.
            String netUrl = ApiConfigManager.getInstance().getIpInfoUrl();
            URL url = new URL(netUrl);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Connection", "close");
            conn.setConnectTimeout(3 * 1000);
            conn.setReadTimeout(10 * 1000);
            int code = conn.getResponseCode();
            conn.disconnect();
            if (code == HttpURLConnection.HTTP_OK) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    @SuppressLint({ "MissingPermission" })
    public static String getRouterMac(Context context) {
        String routerMac = null;
        try {
            WifiManager wifiService = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiService != null) {
                routerMac = wifiService.getConnectionInfo().getBSSID();
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }

        // A null BSSID, for example when Wi-Fi is not connected, comes back from formatMac as "".
        return formatMac(routerMac);
    }

    @SuppressLint({ "MissingPermission" })
    public static String getEthMac() {
        String myMac = null;
        try {
            NetworkInterface nif = NetworkInterface.getByName("eth0");
            // bytesToHex joins the hardware address bytes with ":", so the result can be compared
            // with the placeholder check below.
            if (nif != null)
                myMac = StringUtils.bytesToHex(nif.getHardwareAddress(),
                    ":");

        } catch (Throwable t) {
            t.printStackTrace();
        }

        // An empty result, or the fixed placeholder value, falls back to reading the interface's
        // address file from sysfs through a shell command.
        if (StringUtils.isEmpty(myMac) || "02:00:00:00:00:00".equals(myMac)) {
            try {
                Process pp = Runtime.getRuntime().exec("cat /sys/class/net/eth0/address");
                LineNumberReader input = new LineNumberReader(new InputStreamReader(pp.getInputStream()));

                myMac = input.readLine();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return formatMac(myMac);
    }

    @SuppressLint("HardwareIds")
    public static String getWlanMac(Context context) {
        String macAddress;

        // Chooses a reader by SDK level: below M, exactly M, above M.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            macAddress = getWlanMacBeforeM(context);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            macAddress = getWlanMacAtM();
        } else {
            macAddress = getWlanMacAfterM();
        }

        return formatMac(macAddress);
    }

    private static String getWlanMacBeforeM(Context context) {
        return "";
    }

    private static String getWlanMacAtM() {
        return "";
    }

    private static String getWlanMacAfterM() {
        return "";
    }

    private static String formatMac(String originMac) {
        // For example, "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF", and null or empty gives "".
        return (!StringUtils.isEmpty(originMac)) ?
            originMac.replaceAll(":", "").toUpperCase() :
            "";
    }
}
