/*
 * init has an empty body; the static initializer only reads Glide's default DecodeFormat.
 */
package com.branonia.platform.util;

import com.bumptech.glide.load.DecodeFormat;

public class ImageConfig {
    public static void init() {

    }

    static {
        DecodeFormat format = DecodeFormat.DEFAULT;
    }
}
