/*
 * Lazily created singleton that owns one OkHttpClient. It has a 15 MiB disk cache under the app
 * cache directory, a 5 s connect timeout and a 10 s read timeout. CacheInterceptor runs as an
 * application interceptor, before the cache, and picks a cache policy from the request's String
 * tag and APIManager's forbidden status. DefaultHeadersInterceptor runs as a network interceptor,
 * so its headers reach the server but never alter cached lookups. Because every request consults
 * APIManager, APIManager.init must have run first.
 */
package com.branonia.platform.net;

import android.content.Context;

import com.branonia.platform.base.ScreenManagerApplication;
import com.branonia.platform.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpEngine {

    /**
     * 15 * 1024 * 1024 = 15,728,640 bytes.
     */
    private static final int SIZE_OF_CACHE = 15 * 1024 * 1024;
    private static final int CONNECT_TIMEOUT = 5 * 1000;
    private static final int READ_TIMEOUT = 10 * 1000;

    private OkHttpClient mHttpClient;
    private static HttpEngine sInstance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building a client.
     */
    public static HttpEngine getInstance() {
        if (sInstance == null) {
            synchronized (HttpEngine.class) {
                if (sInstance == null) {
                    sInstance = new HttpEngine();
                }
            }
        }
        return sInstance;
    }

    private HttpEngine() {
        // The context comes from ScreenManagerApplication, so the application must be created
        // before the first getInstance call.
        Cache cache = new Cache(new File(getCachePath(ScreenManagerApplication.getContext())), SIZE_OF_CACHE);
        mHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new DefaultHeadersInterceptor(ScreenManagerApplication.getContext()))
                .addInterceptor(new CacheInterceptor(ScreenManagerApplication.getContext()))
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .cache(cache).build();
    }

    /**
     * Any exception, including a timeout, is printed and turned into a null return, so callers
     * must check for null. A non-null Response must be closed by the caller.
     */
    public Response execute(Request request) {
        Response response = null;
        try {
            response = mHttpClient.newCall(request).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public void enqueue(Request request, Callback callback) {
        // The callback runs on an OkHttp dispatcher thread, not the caller's thread.
        mHttpClient.newCall(request).enqueue(callback);
    }

    private static String getCachePath(final Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator + "HTTP_CACHE";
    }

    private static class CacheInterceptor implements Interceptor {

        private Context mContext;

        CacheInterceptor(Context context) {
            mContext = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // A request without a tag, or with a non-String tag, is checked under the empty tag,
            // which reads the key "status_".
            String tag = "";
            if (request.tag() != null && request.tag() instanceof String) {
                tag = (String) request.tag();
            }
            // Allowed tags, plus channels whatever its status, hit the network when connected.
            // Forbidden tags are forced to cache even online. FORCE_CACHE makes OkHttp answer from
            // the cache only, giving a 504 response when nothing is cached.
            if (!APIManager.getInstance().isForbiddenNetwork(tag) || tag.equals(HttpUrl.API_CHANNELS.getTag())) {
                if (!NetworkUtils.isNetworkConnected(mContext)) {
                    request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                } else {
                    // OkHttp header lookup ignores case, so a caller's own "Cache-Control" is
                    // found and kept.
                    String cache = request.header("Cache-control");
                    if (cache == null) {
                        // max-age=0 makes any cached copy stale, so OkHttp revalidates with the
                        // server instead of serving it directly.
                        request = request.newBuilder()
                                .header("Cache-control", "public, max-age=" + 0)
                                .build();
                    }
                }
            } else {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }
            return chain.proceed(request);
        }
    }

    private static class DefaultHeadersInterceptor implements Interceptor {

        private Context mContext;

        DefaultHeadersInterceptor(Context context) {
            mContext = context;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Request.Builder requestBuilder = originalRequest.newBuilder();
            // header() replaces any value the caller already set under the same name.
            Map<String, String> headerMap = HttpHeader.getHttpHeaders(mContext);
            if (headerMap.size() > 0) {
                Set<Map.Entry<String, String>> entrySet = headerMap.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    requestBuilder.header(entry.getKey(), entry.getValue());
                }
            }
            Request request = requestBuilder.build();
            Response originalResponse = chain.proceed(request);
            // Removing Vary before the response reaches the cache lets the stored entry match
            // later requests, even though per-device headers differ.
            return originalResponse.newBuilder()
                    .removeHeader("Vary")
                    .build();
        }
    }
}
