/*
 * Callbacks for the Glide loaders: onStart comes first, then either onSuccess or onFail, which
 * gets all-null arguments when no load could start; the loaders ignore both boolean results.
 */
package com.branonia.platform.utils;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

/**
 * description：glide加载图片的回调
 */

public interface ILoadImgListener {
    void onStart();

    boolean onFail(Exception e, Object model, Target<Drawable> target, boolean isFirstResource);

    boolean onSuccess(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource);

}
