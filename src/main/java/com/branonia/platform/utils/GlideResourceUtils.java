/*
 * Loads drawable resources by integer id through Glide, mirroring the URL loader. Public overloads
 * turn a Fragment, FragmentActivity or Context into a RequestManager and pass null only when the
 * host itself is null. Unlike the URL loader, they never check whether an activity is finishing.
 * Workers call onStart and fail at once on a missing manager, view or id; otherwise they load with
 * options built from ShowImageOptions or with the shared defaults, which disable disk caching.
 * Only the decode format, transformation, disk strategy and fitCenter come from ShowImageOptions
 * here; placeholder and error drawables are not applied.
 */
package com.branonia.platform.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ralredor.appengine.log.Logger;

public class GlideResourceUtils {
    private static final String TAG = "GlideResourceUtils";
    /**
     * Null until initRequestOptions runs; loads without options apply it.
     */
    private static RequestOptions sDefaultRequestOptions;

    public static void initRequestOptions() {
        // Disk caching is off for resource loads, while the URL loader caches source data.
        sDefaultRequestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter();
    }

    public static void showImage(Fragment fragment, int id, ImageView into) {
        showImage(fragment, id, into, null);
    }

    public static void showImage(Fragment fragment, int id, ImageView into, ILoadImgListener listener) {
        if (fragment == null) {
            // With a null host the worker gets a null manager and reports onStart, then onFail,
            // without loading.
            showLocalImage(null, id, into, null, listener);
            return;
        }

        RequestManager requestManager = Glide.with(fragment);
        showLocalImage(requestManager, id, into, null, listener);
    }

    public static void showImage(FragmentActivity fragmentActivity, int id, ImageView into) {
        showImage(fragmentActivity, id, into, null);
    }

    public static void showImage(FragmentActivity fragmentActivity, int id, ImageView into, ILoadImgListener listener) {
        if (fragmentActivity == null) {
            showLocalImage(null, id, into, null, listener);
            return;
        }

        RequestManager requestManager = Glide.with(fragmentActivity);
        showLocalImage(requestManager, id, into, null, listener);
    }

    public static void showImage(Context context, int id, ImageView into) {
        showImage(context, id, into, null);
    }

    public static void showImage(Context context, int id, ImageView into, ILoadImgListener listener) {
        if (context == null) {
            showLocalImage(null, id, into, null, listener);
            return;
        }

        RequestManager requestManager = Glide.with(context);
        showLocalImage(requestManager, id, into, null, listener);
    }

    public static void customShowImage(Context context, int id, ImageView into, ShowImageOptions options) {
        customShowImage(context, id, into, options, null);
    }

    /**
     * This overload makes no null check on context, unlike the ImageView overloads.
     */
    public static void customShowImage(Context context, int id, int width, int height, ShowImageOptions options, ILoadImgListener listener) {
        RequestManager requestManager = Glide.with(context);
        customShowLocalImage(requestManager, id, width, height, options, listener);
    }

    public static void customShowImage(Context context, int id, ImageView into, ShowImageOptions options, ILoadImgListener listener) {
        if (context == null) {
            // A null context skips ShowImageOptions entirely, but the null manager makes the
            // worker fail before the options would matter.
            showLocalImage(null, id, into, null, listener);
            return;
        }

        RequestManager requestManager = Glide.with(context);
        customShowLocalImage(requestManager, id, into, options, listener);
    }

    public static void customShowImage(Fragment fragment, int id, ImageView into, ShowImageOptions options) {
        customShowImage(fragment, id, into, options, null);
    }

    public static void customShowImage(Fragment fragment, int id, ImageView into, ShowImageOptions options, ILoadImgListener listener) {
        if (fragment == null) {
            showLocalImage(null, id, into, null, listener);
            return;
        }

        RequestManager requestManager = Glide.with(fragment);
        customShowLocalImage(requestManager, id, into, options, listener);
    }

    public static void customShowImage(FragmentActivity fragmentActivity, int id, ImageView into, ShowImageOptions options) {
        customShowImage(fragmentActivity, id, into, options, null);
    }

    public static void customShowImage(FragmentActivity fragmentActivity, int id, ImageView into, ShowImageOptions options, ILoadImgListener listener) {
        if (fragmentActivity == null) {
            showLocalImage(null, id, into, null, listener);
            return;
        }

        RequestManager requestManager = Glide.with(fragmentActivity);
        customShowLocalImage(requestManager, id, into, options, listener);
    }

    /**
     * The placeholder parameter is the resource id being loaded, not a placeholder drawable.
     * Public callers pass an autoboxed int, so it is never null from them.
     */
    static void showLocalImage(final RequestManager requestManager, final Integer placeholder, final ImageView into,
                               final RequestOptions requestOptions, final ILoadImgListener listener) {
        if (listener != null) {
            listener.onStart();
        }

        // A missing manager, view or id ends here with onStart and then onFail(null, null, null,
        // false).
        if (requestManager == null || into == null || placeholder == null) {
            if (listener != null) {
                listener.onFail(null, null, null, false);
            }
            return;
        }

        // Posted to the view's queue, so the load starts on the UI thread after this call returns;
        // any Throwable inside is logged and the listener gets no onFail.
        into.post(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestBuilder<Drawable> requestBuilder = requestManager.load(placeholder);
                    // No Glide listener is made when the caller passed none.
                    RequestListener<Drawable> requestListener = listener == null ? null : new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (listener != null) {
                                listener.onFail(e, model, target, isFirstResource);
                            }
                            // Returning false leaves Glide free to update the target with the
                            // error drawable or the loaded drawable itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (listener != null) {
                                listener.onSuccess(resource, model, target, dataSource, isFirstResource);
                            }
                            return false;
                        }
                    };

                    requestBuilder = requestBuilder.addListener(requestListener);
                    // Either the caller's options or the defaults are applied, never both.
                    if (requestOptions == null) {
                        requestBuilder.apply(sDefaultRequestOptions).into(into);
                    } else {
                        requestBuilder.apply(requestOptions).into(into);
                    }
                } catch (Throwable throwable) {
                    Logger.e(TAG, "", throwable);
                }
            }
        });
    }

    /**
     * Converts ShowImageOptions into RequestOptions with fitCenter and the given disk strategy;
     * null options mean the defaults, which use no disk cache.
     */
    static void customShowLocalImage(final RequestManager requestManager, final Integer placeholder,
                                     final ImageView into, ShowImageOptions options, ILoadImgListener listener) {
        if (options == null) {
            showLocalImage(requestManager, placeholder, into, null, listener);
        } else {
            RequestOptions requestOptions = new RequestOptions().fitCenter().diskCacheStrategy(options.mDiskCacheStrategy);
            // DecodeFormat.DEFAULT is not set explicitly; any other format, for example
            // PREFER_ARGB_8888, is.
            if (options.mDecodeFormat != DecodeFormat.DEFAULT) {
                requestOptions.format(options.mDecodeFormat);
            }

            if (options.mTransformation != null) {
                requestOptions.transform(options.mTransformation);
            }

            showLocalImage(requestManager, placeholder, into, requestOptions, listener);
        }
    }

    /**
     * Sized worker with no view: it runs at once on the caller's thread, and the drawable reaches
     * the caller only through onSuccess.
     */
    static void showLocalImage(final RequestManager requestManager, final Integer placeholder, final int width, final int height,
                               final RequestOptions requestOptions, final ILoadImgListener listener) {
        if (listener != null) {
            listener.onStart();
        }

        // Non-positive sizes fail like a missing manager; for example, 100 by -1 gives onStart and
        // then onFail.
        if (requestManager == null || width <= 0 || height <= 0 || placeholder == null) {
            if (listener != null) {
                listener.onFail(null, null, null, false);
            }
            return;
        }

        try {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(placeholder);
            RequestListener<Drawable> requestListener = listener == null ? null : new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onFail(e, model, target, isFirstResource);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onSuccess(resource, model, target, dataSource, isFirstResource);
                    }
                    return false;
                }
            };

            requestBuilder = requestBuilder.addListener(requestListener);
            if (requestOptions == null) {
                requestBuilder.apply(sDefaultRequestOptions).into(width, height);
            } else {
                // into(width, height) returns a target that is not kept, so the listener is the
                // only way to use the result.
                requestBuilder.apply(requestOptions).into(width, height);
            }
        } catch (Throwable throwable) {
            Logger.e(TAG, "", throwable);
        }
    }

    /**
     * Same translation as the ImageView variant, but the transformation goes through transforms
     * instead of transform.
     */
    static void customShowLocalImage(final RequestManager requestManager, final Integer placeholder,
                                     final int width, final int height, ShowImageOptions options, final ILoadImgListener listener) {
        if (options == null) {
            showLocalImage(requestManager, placeholder, width, height, null, listener);
        } else {
            RequestOptions requestOptions = new RequestOptions().fitCenter().diskCacheStrategy(options.mDiskCacheStrategy);
            if (options.mDecodeFormat != DecodeFormat.DEFAULT) {
                requestOptions.format(options.mDecodeFormat);
            }

            if (options.mTransformation != null) {
                requestOptions.transforms(options.mTransformation);
            }

            showLocalImage(requestManager, placeholder, width, height, requestOptions, listener);
        }
    }
}
