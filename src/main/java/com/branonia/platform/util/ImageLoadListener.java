/*
 * Callbacks for ImageLoader mirroring Glide's RequestListener plus onStart, which fires before any
 * request; onLoadFailed may receive all-null arguments when no request could be made.
 */
package com.branonia.platform.util;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

public interface ImageLoadListener {

    public void onStart();

    public boolean onLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource);

    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource);
}
