/*
 * Loads image URLs into ImageViews with Glide. The public load methods resolve a RequestManager
 * from the context and hand off to loadInto. loadInto reports start and early failure to an
 * optional ImageLoadListener and queues the Glide request on the view. Requests use defaultOptions
 * unless loadInto is given its own, and defaultOptions is set only by initDefaultOptions.
 */
package com.branonia.platform.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.log.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ImageLoader {

    private static RequestOptions defaultOptions;

    public static void initDefaultOptions() {
        // DiskCacheStrategy.DATA caches the fetched source bytes on disk, not the decoded, resized
        // result.
        defaultOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .fitCenter();
    }

    public static void load(Context context, String url, ImageView imageView) {
        loadWithListener(context, url, imageView, null);
    }

    public static void loadWithListener(Context context, String url, ImageView imageView, final ImageLoadListener listener) {
        // A null context skips Glide.with and goes straight to the failure path in loadInto.
        if (context == null) {
            loadInto(null, null, url, imageView, listener);
            return;
        }
        RequestManager rm = Glide.with(context);
        loadInto(rm, null, url, imageView, listener);
    }

    private static void loadInto(final RequestManager requestManager, final RequestOptions requestOptions,
                                 final String url, final ImageView imageView, final ImageLoadListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        // Failure here is reported synchronously, right after onStart, with a null exception,
        // model and target.
        if (requestManager == null || imageView == null) {
            if (listener != null) {
                listener.onLoadFailed(null, null, null, false);
            }
            return;
        }

        // Posting defers the request to the main thread via the view's message queue; visibility
        // is set below before the request runs.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    requestManager.load(url).addListener(listener == null ? null : new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (listener != null) {
                                listener.onLoadFailed(e, model, target, isFirstResource);
                            }
                            // Returning false lets Glide continue its own handling and set the
                            // error or loaded drawable on the view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (listener != null) {
                                listener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            }
                            return false;
                        }
                    })
                            .apply(requestOptions == null ? defaultOptions : requestOptions)
                            .into(imageView);
                } catch (Throwable error) {
                    // Errors while building the request are logged and swallowed, so the listener
                    // gets no failure callback for them.
                    Logger.error("GlideResourceUtils", "", error);
                }
            }
        });

        imageView.setVisibility(View.VISIBLE);
    }

}
