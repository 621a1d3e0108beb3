package com.ralredor.epg;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import plugin.PluginDownloader;
import plugin.PluginLoader;
import plugin.PluginUtils;

/**
 * Loads the EPG plugin from a downloaded file and calls its lookup method by reflection; every
 * entry point tolerates a failed or missing load.
 */
public class EpgManager {

    public static final String pluginClassName = PluginUtils.decode("Y29tLmRpYW5zaGlqaWEuZXBnLkVwZ0FnZW50");

    public static final EpgManager instance = new EpgManager();

    /**
     * One worker thread, so asynchronous EPG requests run one at a time in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public PluginLoader pluginLoader;

    public Context context;

    public static final String epgMethodName = PluginUtils.decode("Z2V0RXBn");

    public static EpgManager getInstance() {
        return instance;
    }

    /**
     * Downloads only when the plugin file is absent. Any failure is logged and leaves pluginLoader
     * null, which callers treat as "no plugin".
     */
    public final void realInit() {
        try {
            PluginDownloader downloader = PluginDownloader.instance;
            File file = downloader.getPluginDir(context, "epg");
            if (!file.exists()) {
                downloader.download(context, file, "epg");
            }

            pluginLoader = new PluginLoader(context, pluginClassName, file);
        } catch (Throwable e) {
            Log.e("Plugin", "EpgManager realInit", e);
        }
    }

    public void getEpg(String channelId, String specifyTime, EpgParseListener listener) {
        executor.execute(new EpgTask(channelId, specifyTime, listener));
    }

    /**
     * Blocks the calling thread. Returns "" on any failure, including a null pluginLoader before
     * init has finished.
     */
    public String getSynEpg(String channelId, String specifyTime) {
        try {
            return (String) pluginLoader.invoke(epgMethodName, context, channelId, specifyTime);
        } catch (Throwable throwable) {
            Log.e("Plugin", "EpgManager getSynEpg", throwable);
            return "";
        }
    }

    public class EpgTask implements Runnable {
        public final String channelId;
        public final String specifyTime;
        public final EpgParseListener listener;

        public EpgTask(String channelId, String specifyTime, EpgParseListener listener) {
            this.channelId = channelId;
            this.specifyTime = specifyTime;
            this.listener = listener;
        }

        @Override
        public void run() {
            // Init not finished or failed: the listener always gets onFail, since epg is null
            // here.
            if (pluginLoader == null) {
                if (listener != null) {
                    String epg = null;
                    if (PluginUtils.isEmpty(epg)) {
                        listener.onFail();
                    } else {
                        listener.onSuccess(epg);
                    }
                }
                return;
            }

            String epg = (String) pluginLoader.invoke(epgMethodName, context, channelId, specifyTime);
            if (listener != null) {
                if (PluginUtils.isEmpty(epg)) {
                    listener.onFail();
                } else {
                    listener.onSuccess(epg);
                }
            }
        }
    }

    /**
     * Stores the application context so the singleton does not hold an Activity. When loading runs
     * on a background thread, getEpg calls made before it finishes report failure.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        if (PluginUtils.shouldRunAsync()) {
            new Thread() {
                @Override
                public void run() {
                    realInit();
                }
            }.start();

        } else {
            realInit();
        }
    }
}
