/*
 * Holds one process-wide OkHttpClient behind an eagerly created singleton and routes synchronous
 * calls, asynchronous calls and cancellation through it. init must run before any other method,
 * since the client field stays null until then. The three-argument enqueue parses the response on
 * OkHttp's worker thread with the given IParser and hands the outcome to a shared Delivery, so the
 * ResultCallback runs on the main thread.
 */
package com.ralredor.appengine.net;

import android.content.Context;

import com.ralredor.appengine.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpEngine {
	public static final String TAG = "HttpEngine";
	
	private static HttpEngine sInstance = new HttpEngine();
	private OkHttpClient mHttpClient;
	
	private HttpEngine() {}

	public static HttpEngine getInstance() {
		return sInstance;
	}
	
	public void init(Context context) {
		int HTTP_MAX_CACHE_SIZE = 10 * 1024 * 1024;
		int HTTP_CONNECT_TIMEOUT = 5 * 1000;
		int HTTP_READ_TIMEOUT = 10 * 1000;
		// Builds a 10 MiB disk cache under the app's cache directory, with a 5 s connect timeout
		// and a 10 s read timeout.
		Cache cache = new Cache(new File(context.getCacheDir(), "httpcache"), HTTP_MAX_CACHE_SIZE);
		OkHttpClient mHttpClient = new OkHttpClient.Builder()
				.addInterceptor(new CacheInterceptor(context))
				.cache(cache)
				.connectTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
				.readTimeout(HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)
				.build();
		
		// The local variable above shadows the field, so only this call stores the client.
		init(mHttpClient);
	}
	
	/**
	 * A null client falls back to a default OkHttpClient, which has no cache.
	 */
	public void init(OkHttpClient httpClient) {
		if (httpClient == null) {
			mHttpClient = new OkHttpClient();
		} else {
			mHttpClient = httpClient;
		}
	}
	
	public void clearCache() {
		try {
			// A client without a cache returns null here, and the resulting exception is caught
			// and logged below.
			mHttpClient.cache().delete();
		} catch (IOException e) {
			Logger.e(TAG, "", e);
		} catch (Exception e) {
			Logger.e(TAG, "", e);
		}
	}
	
	public Response execute(Request request) throws IOException {
		return mHttpClient.newCall(request).execute();
	}

	public void enqueue(Request request, Callback callback) {
		mHttpClient.newCall(request).enqueue(callback);
	}

	public void enqueue(Request request, IParser jsonParser, ResultCallback callback) {
		mHttpClient.newCall(request).enqueue(new InternalCallback(callback, jsonParser));
	}

	public void cancleAll() {
		mHttpClient.dispatcher().cancelAll();
	}

	public void cancelTag(String tag) {
		List<Call> queueCalls = mHttpClient.dispatcher().queuedCalls();
		for (Call call : queueCalls) {
			// Only calls whose request tag equals the string are cancelled. Queued calls are
			// checked first, then running ones.
			if (call.request().tag().equals(tag)) {
				call.cancel();
			}
		}

		List<Call> runningCalls = mHttpClient.dispatcher().runningCalls();
		for (Call call : runningCalls) {
			if (call.request().tag().equals(tag)) {
				call.cancel();
			}
		}
	}

	private static class InternalCallback implements Callback {
		private static Delivery mDeliver = new Delivery();
		private ResultCallback mCallback;
		private IParser mParser;

		public InternalCallback(ResultCallback callback, IParser jsonParser) {
			mCallback = callback;
			mParser = jsonParser;
		}

		@Override
		public void onFailure(Call call, IOException exception) {
			mDeliver.postFailure(exception, mCallback);
		}

		@Override
		public void onResponse(Call call, Response response) throws IOException {
			// The body is closed in finally, so the parser must read everything it needs before
			// returning. Exceptions other than IOException or ParseException are not caught here.
			try {
				mDeliver.postResponse(mParser.parse(response), mCallback);
			} catch (IOException e) {
				Logger.e(TAG, "io", e);
				mDeliver.postFailure(e, mCallback);
			} catch (ParseException e) {
				Logger.e(TAG, "parse", e);
				mDeliver.postFailure(e, mCallback);
			} finally {
				if (response.body() != null) {
					response.body().close();
				}
			}
		}
	}
}
