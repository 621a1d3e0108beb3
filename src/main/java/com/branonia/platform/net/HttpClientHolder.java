/*
 * Owns one shared OkHttpClient with a disk cache, an application interceptor that decides per
 * request whether to force the cache, and a network interceptor that adds protocol headers and
 * strips Vary; callers only enqueue requests, which run asynchronously through that chain.
 */
package com.branonia.platform.net;

import android.content.Context;

import com.branonia.platform.base.ScreenManagerApplication;
import com.branonia.platform.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClientHolder {
    /**
     * volatile makes the double-checked locking in getInstance see a fully built instance across
     * threads.
     */
    private static volatile HttpClientHolder instance;
    private OkHttpClient client;
    private HttpClientHolder() {
        // 15 * 1024 * 1024 = 15,728,640 bytes of disk cache.
        int cacheSize = 15 * 1024 * 1024;
        // The application context must already be set when getInstance first runs, since the cache
        // directory and both interceptors are built from it.
        Cache cache = new Cache(new File(getCachePath(ScreenManagerApplication.getAppContext())), cacheSize);
        // The cache interceptor runs before OkHttp's cache, the header interceptor only on
        // requests that reach the network, so headers are not added to cache hits.
        client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new HeaderInterceptor(ScreenManagerApplication.getAppContext()))
                .addInterceptor(new CacheInterceptor(ScreenManagerApplication.getAppContext()))
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .cache(cache)
                .build();
    }
    public static HttpClientHolder getInstance() {
        if (instance == null) {
            synchronized (HttpClientHolder.class) {
                if (instance == null) {
                    instance = new HttpClientHolder();
                }
            }
        }
        return instance;
    }
    public void enqueue(Request request, Callback callback) {
        client.newCall(request).enqueue(callback);
    }
    private static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator + "HTTP_CACHE";
    }
    private static class CacheInterceptor implements Interceptor {
        private Context context;

        CacheInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String tag = "";
            // A missing or non-String tag leaves the tag empty, so the status looked up is
            // "status_".
            if (request.tag() != null && request.tag() instanceof String) {
                tag = (String) request.tag();
            }
            // isApiEnabled reads the store that ApiConfigManager.init creates, so init must run
            // before the first request; a stored status of 0 forces the cache for every tag except
            // the channel list.
            if ((ApiConfigManager.getInstance().isApiEnabled(tag) && ( ! tag.equals(RemoteApi.API_CHANNELS.getTag())))) {
                // Served from the local cache, except for the channel list
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            } else {
                // Without a network connection, force the local cache
                if (!NetworkUtils.isNetworkConnected(context)) {
                    // With FORCE_CACHE and no stored response, OkHttp answers with a 504 instead
                    // of going to the network.
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                } else {
                    // OkHttp matches header names case-insensitively, so a caller's
                    // "Cache-Control" is kept.
                    String cacheControl = request.header("Cache-control");
                    if (cacheControl == null) {
                        // max-age=0 refuses any cached copy without checking the network, so an
                        // online request always reaches the server, conditionally if validators
                        // are stored.
                        request = request.newBuilder()
                                .header("Cache-control", "public" + ", max-age=" + 0)
                                .build();
                    }
                }
            }
            return chain.proceed(request);
        }
    }

    private static class HeaderInterceptor implements Interceptor {
        private Context context;
        HeaderInterceptor(Context context) {
            this.context = context;
        }
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Request.Builder builder = originalRequest.newBuilder();
            Map<String, String> protocolHeaders = BasicHeaders.buildHeaders(context);
            if (protocolHeaders.size() > 0) {
                for (Map.Entry<String, String> header: protocolHeaders.entrySet()
                ) {
                    // header() replaces any same-named header the caller set, so the protocol
                    // values always win.
                    builder.header(header.getKey(), header.getValue());
                }
            }
            Request request = builder.build();
            Response originalResponse = chain.proceed(request);
            // Dropping Vary before the response reaches the cache lets a stored entry match later
            // requests regardless of their header values.
            return originalResponse.newBuilder()
                    .removeHeader("Vary")
                    .build();
        }
    }
}
