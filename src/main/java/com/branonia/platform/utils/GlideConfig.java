/*
 * Keeps a package-visible default Glide decode format, starting at DecodeFormat.DEFAULT;
 * initDefaultDecodeFormat leaves it unchanged.
 */
package com.branonia.platform.utils;

import com.bumptech.glide.load.DecodeFormat;

/**
 * description：glide相关配置
 */

public class GlideConfig {
    static DecodeFormat sDefaultDecodeFormat = DecodeFormat.DEFAULT;

    public static void initDefaultDecodeFormat() {
    }
}
