/*
 * Loads images from URLs with Glide, either into an ImageView or into a bare width-by-height
 * target. Public overloads take a Context, Fragment or FragmentActivity and turn it into a
 * RequestManager. When the host is null or its activity is finishing they pass null instead, which
 * the private workers report as an immediate failure. The custom variants translate
 * ShowImageOptions into RequestOptions; without options the shared sDefaultRequestOptions apply,
 * so initRequestOptions must run before those loads. Every worker calls listener.onStart first and
 * forwards Glide's outcome to onFail or onSuccess.
 */
package com.branonia.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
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

public class GlideNetworkUtils {
    private static final String TAG = "GlideResourceUtils";
    /**
     * Shared defaults, fitCenter with data-only disk caching; null until initRequestOptions is
     * called.
     */
    private static RequestOptions sDefaultRequestOptions;

    public static void initRequestOptions() {
        // DATA caches the fetched source bytes on disk rather than the decoded, resized result.
        sDefaultRequestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).fitCenter();
    }

    public static void customShowImage(Context context, String url, ImageView into, ShowImageOptions options) {
        customShowImage(context, url, into, options, null);
    }

    /**
     * Unlike the ImageView overloads, this one checks neither a null context nor a finishing
     * activity before calling Glide.with.
     */
    public static void customShowImage(Context context, String url, int width, int height, ShowImageOptions options, ILoadImgListener listener) {
        RequestManager requestManager = Glide.with(context);
        showCustomUniteImage(requestManager, url, width, height, options, listener);
    }

    public static void customShowImage(Context context, String url, ImageView into, ShowImageOptions options, ILoadImgListener listener) {
        // A null or finishing host throws nothing here: the worker receives a null manager and
        // calls onStart, then onFail with null arguments.
        if (context == null) {
            showCustomUniteImage(null, url, into, options, listener);
            return;
        }

        // Only an Activity context is checked for isFinishing; any other kind of context goes
        // straight to Glide.with.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            showCustomUniteImage(null, url, into, options, listener);
            return;
        }

        RequestManager requestManager = Glide.with(context);
        showCustomUniteImage(requestManager, url, into, options, listener);
    }

    public static void customShowImage(Fragment fragment, String url, ImageView into, ShowImageOptions options, ILoadImgListener listener) {
        // A fragment not attached to an activity is treated the same as one whose activity is
        // finishing.
        if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            showCustomUniteImage(null, url, into, options, listener);
            return;
        }

        RequestManager requestManager = Glide.with(fragment);
        showCustomUniteImage(requestManager, url, into, options, listener);
    }

    public static void customShowImage(FragmentActivity fragmentActivity, String url, ImageView into, ShowImageOptions options) {
        customShowImage(fragmentActivity, url, into, options, null);
    }

    public static void customShowImage(Fragment fragment, String url, ImageView into, ShowImageOptions options) {
        customShowImage(fragment, url, into, options, null);
    }

    public static void customShowImage(FragmentActivity fragmentActivity, String url, ImageView into, ShowImageOptions options, ILoadImgListener listener) {
        if (fragmentActivity == null || fragmentActivity.isFinishing()) {
            showCustomUniteImage(null, url, into, options, listener);
            return;
        }
        RequestManager requestManager = Glide.with(fragmentActivity);
        showCustomUniteImage(requestManager, url, into, options, listener);
    }

    public static void showImage(Context context, String url, ImageView into) {
        showImage(context, url, into, null);
    }

    /**
     * Plain loads carry no ShowImageOptions, so the shared default options apply.
     */
    public static void showImage(Context context, String url, ImageView into, ILoadImgListener listener) {
        if (context == null) {
            showUniteImage(null, null, url, into, listener);
            return;
        }

        RequestManager requestManager = Glide.with(context);
        showUniteImage(requestManager, null, url, into, listener);
    }

    public static void showImage(Fragment fragment, String url, ImageView into) {
        showImage(fragment, url, into, null);
    }

    public static void showImage(Fragment fragment, String url, ImageView into, ILoadImgListener listener) {
        if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            showUniteImage(null, null, url, into, listener);
            return;
        }

        RequestManager requestManager = Glide.with(fragment);
        showUniteImage(requestManager, null, url, into, listener);
    }

    public static void showImage(FragmentActivity fragmentActivity, String url, ImageView into) {
        showImage(fragmentActivity, url, into, null);
    }

    public static void showImage(FragmentActivity fragmentActivity, String url, ImageView into, ILoadImgListener listener) {
        if (fragmentActivity == null || fragmentActivity.isFinishing()) {
            showUniteImage(null, null, url, into, listener);
            return;
        }

        RequestManager requestManager = Glide.with(fragmentActivity);
        showUniteImage(requestManager, null, url, into, listener);
    }

    private static void showUniteImage(final RequestManager requestManager, final RequestOptions requestOptions, final String url,
                                       final ImageView into, final ILoadImgListener listener) {
        if (listener != null) {
            listener.onStart();
        }

        // No request starts without both a manager and a view; the listener sees onStart followed
        // at once by onFail(null, null, null, false).
        if (requestManager == null || into == null) {
            if (listener != null) {
                listener.onFail(null, null, null, false);
            }
            return;
        }

        // The load is posted to the view's queue, so it runs on the UI thread after this method
        // returns. Any Throwable inside is only logged, and the listener then gets no onFail.
        into.post(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestBuilder<Drawable> requestBuilder = requestManager.load(url);
                    // With no caller listener, no Glide listener is built and null is passed to
                    // addListener.
                    RequestListener<Drawable> requestListener = listener == null ? null : new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (listener != null) {
                                listener.onFail(e, model, target, isFirstResource);
                            }
                            // Returning false lets Glide still put the error drawable or the
                            // loaded image on the target itself.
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
                    // Either the caller's options or the shared defaults are applied, never both.
                    if (requestOptions != null) {
                        requestBuilder.apply(requestOptions).into(into);
                    } else {
                        requestBuilder.apply(sDefaultRequestOptions).into(into);
                    }
                } catch (Throwable throwable) {
                    Logger.e(TAG, "", throwable);
                }
            }
        });

        // Runs right away, before the posted load, so the view is visible while loading and after
        // a later failure.
        into.setVisibility(View.VISIBLE);
    }

    /**
     * Builds RequestOptions from ShowImageOptions with fitCenter and the given disk strategy; a
     * null options object falls back to the shared defaults.
     */
    private static void showCustomUniteImage(final RequestManager requestManager, final String url,
                                             final ImageView into, ShowImageOptions options, ILoadImgListener listener) {
        if (options == null) {
            showUniteImage(requestManager, null, url, into, listener);
        } else {
            RequestOptions requestOptions = new RequestOptions().fitCenter().diskCacheStrategy(options.mDiskCacheStrategy);
            // DEFAULT is skipped so the format stays as RequestOptions sets it; PREFER_RGB_565,
            // for example, is applied, while DEFAULT adds nothing.
            if (options.mDecodeFormat != DecodeFormat.DEFAULT) {
                requestOptions.format(options.mDecodeFormat);
            }

            if (options.mTransformation != null) {
                requestOptions.transform(options.mTransformation);
            }

            if (options.mPlaceHolder != null) {
                requestOptions.placeholder(options.mPlaceHolder);
            }

            if (options.mError != null) {
                // One drawable serves both for a failed load and, as the fallback, for a null URL.
                requestOptions.error(options.mError);
                requestOptions.fallback(options.mError);
            }

            showUniteImage(requestManager, requestOptions, url, into, listener);
        }
    }

    /**
     * Sized variant with no view, so the request runs at once on the calling thread and its result
     * reaches the caller only through the listener.
     */
    private static void showUniteImage(final RequestManager requestManager, final RequestOptions requestOptions, final String url,
                                       final int width, final int height, final ILoadImgListener listener) {
        if (listener != null) {
            listener.onStart();
        }

        // Zero or negative sizes are rejected the same way as a missing manager; for example,
        // width 0 with height 200 gives onStart and then onFail.
        if (requestManager == null || width <= 0 || height <= 0) {
            if (listener != null) {
                listener.onFail(null, null, null, false);
            }
            return;
        }

        try {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(url);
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
            if (requestOptions != null) {
                // into(width, height) yields a target attached to no view, and the returned target
                // is not kept.
                requestBuilder.apply(requestOptions).into(width, height);
            } else {
                requestBuilder.apply(sDefaultRequestOptions).into(width, height);
            }
        } catch (Throwable throwable) {
            Logger.e(TAG, "", throwable);
        }
    }

    /**
     * Public sized entry point that takes a ready RequestManager; unlike the ImageView worker, it
     * applies options.mTransformation through transforms rather than transform.
     */
    public static void showCustomUniteImage(final RequestManager requestManager, final String url,
                                            final int width, final int height, ShowImageOptions options, ILoadImgListener listener) {
        if (options == null) {
            showUniteImage(requestManager, null, url, width, height, listener);
        } else {
            RequestOptions requestOptions = new RequestOptions().fitCenter().diskCacheStrategy(options.mDiskCacheStrategy);
            if (options.mDecodeFormat != DecodeFormat.DEFAULT) {
                requestOptions.format(options.mDecodeFormat);
            }

            if (options.mTransformation != null) {
                requestOptions.transforms(options.mTransformation);
            }

            if (options.mPlaceHolder != null) {
                requestOptions.placeholder(options.mPlaceHolder);
            }

            if (options.mError != null) {
                requestOptions.error(options.mError);
                requestOptions.fallback(options.mError);
            }

            showUniteImage(requestManager, requestOptions, url, width, height, listener);
        }
    }
}
