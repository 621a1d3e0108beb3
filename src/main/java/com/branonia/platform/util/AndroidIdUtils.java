package com.branonia.platform.util;

import android.app.ActivityManager;
import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import com.branonia.platform.activity.WifiTransActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

/**
 * Values read from the device's own sources; a source that is missing gives "" or 0.
 */
public class AndroidIdUtils {
    static File cpuInfo = new File("/proc/cpuinfo");
    static File memInfo = new File("/proc/meminfo");
    static File cpuMaxFreq = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * True when a decoder for HEVC video takes 3840x2160.
     */
    public static boolean isSupport4k() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase("video/hevc")) {
                    MediaCodecInfo.VideoCapabilities video = info.getCapabilitiesForType(type).getVideoCapabilities();
                    if (video != null && video.isSizeSupported(3840, 2160)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static String getChipType() {
        return Build.HARDWARE == null ? "" : Build.HARDWARE;
    }

    /**
     * The connected network's SSID without its quotes.
     */
    public static String getWifiName(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || wifi.getConnectionInfo() == null || wifi.getConnectionInfo().getSSID() == null) {
            return "";
        }
        return wifi.getConnectionInfo().getSSID().replace("\"", "");
    }

    public static String getLocalIp(Context context) {
        return WifiTransActivity.getLocalIp();
    }

    /**
     * The Ethernet MAC, or the WLAN MAC when there is none.
     */
    public static String getMacAddress(Context context) {
        String mac = NetworkUtils.getEthMac();
        return StringUtils.isEmpty(mac) ? NetworkUtils.getWlanMac(context) : mac;
    }

    public static String getCpuName() {
        for (String key : new String[]{"Hardware", "model name", "Processor"}) {
            String name = readValue(cpuInfo, key);
            if (!name.isEmpty()) {
                return name;
            }
        }
        return "";
    }

    public static int getCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static boolean isCpu64Bit() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }

    /**
     * The highest frequency of the first core, such as "1.8GHz".
     */
    public static String getCpuFrequency() {
        String khz = readValue(cpuMaxFreq, null);
        try {
            return khz.isEmpty() ? "" : String.format(Locale.US, "%.1fGHz", Long.parseLong(khz) / 1000000f);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static long getTotalStorage() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    public static long getAvailableStorage() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    /**
     * MemTotal of /proc/meminfo as "<digits> kB".
     */
    public static String getTotalMemoryText() {
        String total = readValue(memInfo, "MemTotal");
        return total.isEmpty() ? "0 kB" : total;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /**
     * The value after "key:" on the first line that starts with key, or the first line when key is
     * null; "" when the file can't be read or has no such line.
     */
    private static String readValue(File file, String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (key == null) {
                    return line.trim();
                }
                if (line.startsWith(key) && line.indexOf(':') > 0) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception e) {
            // a device without this source
        }
        return "";
    }
}
