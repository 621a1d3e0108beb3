/*
 * configureNoCache builds Glide request options that skip the disk cache and scale images with
 * fitCenter, held in a local variable.
 */
package com.branonia.platform.util;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ImageCacheConfig {

    public static void configureNoCache() {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .fitCenter();
    }
}
