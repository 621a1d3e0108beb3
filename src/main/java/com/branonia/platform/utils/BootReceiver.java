/*
 * Holds a boot log tag and retry bounds in milliseconds: 20,000 (10 × 1000 × 2) minimum and 90,000
 * maximum.
 */
package com.branonia.platform.utils;

public class BootReceiver {
    //拦截开机启动广播Log Tag
    public static final String BOOT_TAG = "DSJ_BOOT";

    public static final long MIN_RETRY_TIME = 10 * 1000 * 2L;
    public static final long MAX_RETRY_TIME = 90 * 1000L;
}
