package com.ralredor.plugin.manager;

import android.util.Log;

import java.util.Map;

import plugin.MiniPluginInvoker;
import plugin.PluginUtils;

/**
 * 小窗口播放容器
 */

public class MiniPluginManager {

    /**
     * Static calls into the plugin class are forwarded only when this entry and its pluginClass
     * are set; otherwise they do nothing.
     */
    public static MiniPluginInvoker pluginEntry;

    public static synchronized void stopPlay() {
        if (null != pluginEntry && pluginEntry.pluginClass != null) {
            try {
                PluginUtils.invokeMethod(null, pluginEntry.pluginClass, "stopPlay");
            } catch (Throwable throwable) {
                Log.e("Plugin", "MiniPluginInvoker stopPlay", throwable);
            }
        }
    }

    // 返回码
    private static final int kErrorMethodParse  = -1;
    private static final int kErrorParmIsNull  = -2;    //参数为空
    private static final int kErrorMethodInvoke  = -3;    //函数invoke失败
    /**
     * 播放小窗口视频
     * @param jniMap 播放参数
     * @return 返回码
     */
    public static synchronized int playMiniVideo(Map<String, Object> jniMap) {
        if (null != pluginEntry) {
            if (null != pluginEntry.pluginClass && null != jniMap) {
                try {
                    PluginUtils.invokeMethod(null, pluginEntry.pluginClass, "playMiniVideo", jniMap);
                } catch (Throwable throwable) {
                    Log.e("Plugin", "MiniPluginInvoker playMiniVideo", throwable);
                    return kErrorMethodInvoke;
                }
            }else{
                return kErrorParmIsNull;
            }
        }else{
            return kErrorMethodParse;
        }
        return 0;
    }

    public static void onPrepared() {
        if (null != pluginEntry && pluginEntry.pluginClass != null) {
            try {
                PluginUtils.invokeMethod(null, pluginEntry.pluginClass, "onPrepared");
            } catch (Throwable throwable) {
                Log.e("Plugin", "MiniPluginInvoker onPrepared", throwable);
            }
        }
    }

    /**
     * With no entry it returns true, but with an entry and a failed or missing class it returns
     * false. Callers see different results for the two cases.
     */
    public static boolean onInfo(int what,int extra) {
        if (null == pluginEntry) {
            return true;
        }
        boolean result = false;
        if (pluginEntry.pluginClass != null) {
            try {
                // The unboxing cast throws if the plugin returns null; the catch turns that into
                // false.
                result = (boolean)PluginUtils.invokeMethod(null, pluginEntry.pluginClass, "onInfo",what,extra);
            } catch (Throwable throwable) {
                Log.e("Plugin", "MiniPluginInvoker onInfo", throwable);
            }
        }
        return result;
    }

    /**
     * Same return rules as onInfo: true without an entry, false on any failure.
     */
    public static boolean onError(int what,int subErrorCode) {
        if (null == pluginEntry) {
            return true;
        }
        boolean result = false;
        if (pluginEntry.pluginClass != null) {
            try {
                result = (boolean)PluginUtils.invokeMethod(null, pluginEntry.pluginClass, "onError",what,subErrorCode);
            } catch (Throwable throwable) {
                Log.e("Plugin", "MiniPluginInvoker onError", throwable);
            }
        }
        return result;
    }

    public static void onCompletion() {
        if (null != pluginEntry && pluginEntry.pluginClass != null) {
            try {
                PluginUtils.invokeMethod(null, pluginEntry.pluginClass, "onCompletion");
            } catch (Throwable throwable) {
                Log.e("Plugin", "MiniPluginInvoker onCompletion", throwable);
            }
        }
    }

    public static synchronized void resume() {
        if (null != pluginEntry && pluginEntry.pluginClass != null) {
            try {
                PluginUtils.invokeMethod(null, pluginEntry.pluginClass, "resume");
            } catch (Throwable throwable) {
                Log.e("Plugin", "MiniPluginInvoker resume", throwable);
            }
        }
    }
}
