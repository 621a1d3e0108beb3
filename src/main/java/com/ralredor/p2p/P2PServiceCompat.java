package com.ralredor.p2p;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.p2p.P2PSpider;
import app.p2p.PluginUtils;
import app.p2p.SpiderManager;
import app.p2p.SpiderThread;

public class P2PServiceCompat extends Service {

	/**
	 * Separate flag from P2PService, so each service starts its own manager once while it is
	 * created.
	 */
	public static volatile boolean initialized;
	public SpiderManager core;

	public P2PServiceCompat() {
	}

	@Override
	public void onCreate() {
		Log.i("Plugin", "P2PServiceCompat onCreate");
		super.onCreate();

		// A new SpiderManager is created on every onCreate; onBind starts it only while the static
		// flag is unset.
		core = new SpiderManager(getApplicationContext());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("Plugin", "P2PServiceCompat onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		Log.i("Plugin", "P2PServiceCompat onDestroy");
		initialized = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {

		Log.i("Plugin", "P2PServiceCompat onBind");
		IBinder binder = new P2PServiceCompatBinder();

		// 启动 蜘蛛现场
		if (!initialized) {
			Log.i("Plugin", "P2PServiceCompat Init p2p service");
			// 在主线程时另起线程启动，否则直接启动
			if (PluginUtils.isMainThread()) {
				new SpiderThread(core).start();
			} else {
				core.start();
			}
			// Set as soon as the start is launched, so a concurrent bind can still see false.
			initialized = true;
		}

		return binder;
	}


	@Override
	public boolean onUnbind(Intent intent) {
		Log.i("Plugin", "P2PServiceCompat onUnbind");
		return super.onUnbind(intent);
	}

	// 进程内实现的binder
	public class P2PServiceCompatBinder extends P2PSpider.Stub {

		@Override
		public void setTimeout(long ms) {
			core.setTimeout(ms);
		}

		@Override
		public void stopPlay(String url) {
			core.stopPlay(url);
		}

		/**
		 * Shuts down the manager and stops this service.
		 */
		@Override
		public void startUp() {
			core.shutDown();
			stopSelf();
		}

		@Override
		public String crawl(String link) {
			return core.crawl(link);
		}

		/**
		 * Does nothing.
		 */
		@Override
		public void shutDown() {
		}

	}
}
