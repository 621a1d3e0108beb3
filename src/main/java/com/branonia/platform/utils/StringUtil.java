/*
 * Static string helpers: blank and shape checks for JSON text and play URLs, date and file-size
 * formatting, Base64 decoding and byte-to-hex conversion. isBlank underlies the other checks, and
 * formatFileSize reuses the two shared DecimalFormat fields on every call.
 */
package com.branonia.platform.utils;

import android.net.Uri;
import android.util.Base64;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {

    private static DecimalFormat fileIntegerFormat = new DecimalFormat("#0");
    private static DecimalFormat fileDecimalFormat = new DecimalFormat("#0.0#");

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Only the first and last characters are checked, so "{x}" counts as valid, while leading
     * spaces make "  {}" invalid.
     */
    public static boolean isInvalidJson(String str) {
        return isBlank(str) || !(str.startsWith("{") && str.endsWith("}"));
    }

    public static boolean isInvalidPlayUrl(String playUrl) {
        if (isBlank(playUrl)) {
            return true;
        }
        Uri uri = Uri.parse(playUrl);
        if (uri == null) {
            return true;
        }
        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        return (isBlank(scheme) || isBlank(authority));
    }

    public static String timeStampFromDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(time));
    }

    public static String formatFileSize(long size, boolean isInteger) {
        DecimalFormat df;
        if (isInteger) {
            df = fileIntegerFormat;
        } else {
            df = fileDecimalFormat;
        }

        String fileSizeString;

        // Zero and negative sizes miss the byte branch and fall into the K branch, so 0 with the
        // integer format gives "0K". With the decimal format, 1536 becomes 1536/1024 = 1.5, giving
        // "1.5K".
        if (size < 1024 && size > 0) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "K";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "G";
        }
        return fileSizeString;
    }

    public static String getBase64DecodeStr(String str) {
        if (isBlank(str)) {
            return "";
        }
        // The decoded bytes are made into text with the platform default charset.
        return new String(Base64.decode(str, Base64.DEFAULT));
    }


    public static String bytes2HexStr(byte[] data) {
        return bytes2HexStr(data, null);
    }

    public static String bytes2HexStr(byte[] bytes, String intervalStr) {
        StringBuilder hexStrBuilder = new StringBuilder();
        for (byte b : bytes) {
            //和0xFF相与后，高24位清零，只剩8位
            String str = Integer.toHexString(b & 0xFF);
            if (str.length() == 1) {
                hexStrBuilder.append('0');
            }
            hexStrBuilder.append(str);
            if (intervalStr != null) {
                hexStrBuilder.append(intervalStr);
            }
        }
        // The trailing separator is removed by cutting at its last occurrence. For example, {0x0A,
        // 0xFF} with ":" builds "0a:ff:" and returns "0a:ff". With no separator, the text is
        // returned whole.
        return intervalStr == null || hexStrBuilder.length() == 0 ? hexStrBuilder.toString() : hexStrBuilder.substring(0, hexStrBuilder.lastIndexOf(intervalStr));
    }

}
