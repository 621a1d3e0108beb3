package com.branonia.platform.util;

import com.branonia.platform.utils.StringUtil;

public class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Lowercase hex of each byte, joined by separator.
     */
    public static String bytesToHex(byte[] bytes, String separator) {
        return StringUtil.bytes2HexStr(bytes, separator);
    }

    public static String formatSize(long size, boolean isInteger) {
        return StringUtil.formatFileSize(size, isInteger);
    }
}
