package com.ralredor.promote;

import android.content.Context;
import android.util.Log;

import java.io.File;

import plugin.PluginDownloader;
import plugin.PluginLoader;
import plugin.PluginUtils;

public class PromoteManager {
    public static final String pluginClassName = PluginUtils.decode("Y29tLmRpYW5zaGlqaWEucHJvbW90ZS5Qcm9tb3RlQWdlbnQ=");

    public PluginLoader pluginLoader;

    public static PromoteManager getInstance() {
        return instance;
    }

    public static final PromoteManager instance = new PromoteManager();

    /**
     * Runs once per startUp call: download if absent, load, then invoke the plugin's startUp. A
     * failure at any step is logged and leaves the lifecycle calls below as no-ops if loading did
     * not complete.
     */
    public final void realStartUp(Context context, boolean versionRise) {
        try {
            PluginDownloader downloader = PluginDownloader.instance;
            File file = downloader.getPluginDir(context, "promote");
            if (!file.exists()) {
                downloader.download(context, file, "promote");
            }

            pluginLoader = new PluginLoader(context, pluginClassName, file);
            pluginLoader.invoke("startUp", context, versionRise);
        } catch (Throwable e) {
            Log.e("Plugin", "PromoteManager realStartUp", e);
        }
    }

    /**
     * Uses the application context so a background thread does not keep an Activity alive.
     */
    public void startUp(Context context, boolean versionRise) {
        final Context appContext = context.getApplicationContext();
        if (PluginUtils.shouldRunAsync()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    realStartUp(appContext, versionRise);
                }
            }).start();

        } else {
            realStartUp(appContext, versionRise);
        }
    }

    /**
     * Lifecycle forwarders do nothing until loading succeeds. Calls made before async startUp
     * finishes are dropped, not queued.
     */
    public void onPause() {
        if (pluginLoader != null) {
            pluginLoader.invoke("onPause");
        }
    }

    public void onStop() {
        if (pluginLoader != null) {
            pluginLoader.invoke("onStop");
        }
    }

    public void onDestroy() {
        if (pluginLoader != null) {
            pluginLoader.invoke("onDestroy");
        }
    }

    public void onCreate() {
        if (pluginLoader != null) {
            pluginLoader.invoke("onCreate");
        }
    }

    public void onResume() {
        if (pluginLoader != null) {
            pluginLoader.invoke("onResume");
        }
    }

    public void onStart() {
        if (pluginLoader != null) {
            pluginLoader.invoke("onStart");
        }
    }
}
