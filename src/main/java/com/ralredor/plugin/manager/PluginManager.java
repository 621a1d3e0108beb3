/*
 * Acts as a static front end to playback code that is loaded at runtime from a downloaded "plugin"
 * file. startUp decides which thread runs loadAndStartUp. loadAndStartUp makes sure the file
 * exists, builds a class loader, stores the loaded class in the shared invoker field and calls its
 * static startUp method; when given a room key it does the same for a second invoker kept in
 * MiniPluginManager. update runs six module download tasks in parallel and hands the collected
 * results to a listener. Every other method checks invoker and invoker.clazz, reflectively calls a
 * static plugin method, logs any Throwable and returns a fallback value, so calls made before
 * startup finishes do nothing.
 */
package com.ralredor.plugin.manager;

import android.content.Context;
import android.util.Log;
import android.webkit.URLUtil;

import com.ralredor.plugin.upgrade.UpdateResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import support.MiniPluginInvoker;
import support.ModuleLoadTask;
import support.PluginDownloader;
import support.PluginInvoker;
import support.PluginUtils;

/**
 * <p>主控制器</p>
 */
public class PluginManager {
    /**
     * Receives only the non-null results of the tasks that finished normally; the list can be
     * empty but updatePlugins never passes null.
     */
    public interface UpdateListener {
        void onResult(List<UpdateResult> results);
    }

    /**
     * Set by loadAndStartUp, possibly on a background thread, and null until the first startup
     * gets past the file check. The forwarders that return codes tell the two states apart:
     * invoker null gives -1, and invoker present with clazz null gives -2.
     */
    public static PluginInvoker invoker;

    /**
     * 启动插件框架
     *
     * @param keyValue     启动参数
     * @param callback     启动回调，可以为null
     */
    public static void startUp(Context context, String keyValue, StartUpCallback callback) {
        // Passes a null roomKey, so the mini plugin step in loadAndStartUp is skipped; when called
        // on the main thread the callback fires later on another thread.
        startUp(context, keyValue, null, callback);
    }

    /**
     * 加载并启动，启动过程中不能在主线程
     */
    public static void loadAndStartUp(Context context, String keyValue, String roomKey, StartUpCallback callback) {
        // Codes sent to the callback: 0 on success, -1 when the file is still missing, -2 when the
        // class could not be loaded, -4 when the plugin startUp threw. The value -3 is not
        // produced here.
        int eResult = 0;

        // The download is tried only when the file is absent; an existing file is used as it is.
        PluginDownloader downloader = PluginDownloader.INSTANCE;
        File file = downloader.getDir(context, "plugin");
        if (!file.exists()) {
            downloader.download(context, file, "plugin");
        }

        // Rechecked because the download can leave no file behind. This path returns before
        // invoker is assigned, so any earlier invoker stays in place and, on a first start, later
        // calls such as playChannel return -1.
        if (!file.exists()) {
            if (callback != null) {
                callback.onResult(-1);
            }
            return;
        }

        // A null loader still creates an invoker below, but with a null clazz, which leads to code
        // -2.
        ClassLoader classLoader = PluginUtils.createClassLoader(context, file);

        // A fresh invoker replaces the previous one before loading, so a failed restart leaves
        // clazz null and turns off forwarding even after an earlier successful start.
        invoker = new PluginInvoker();
        if (classLoader != null) {
            try {
                Class<?> pluginInvoker = classLoader.loadClass(PluginInvoker.CLASS_NAME);
                invoker.clazz = pluginInvoker;
            } catch (Throwable e) {
                // Only logged here; the failure reaches the callback as -2 through the null check
                // below.
                Log.e("Plugin", "", e);
            }
        }

        Class<?> startup = invoker.clazz;
        if (startup == null) {
            eResult = -2;
        } else {
            try {
                // Static call (null target); a null keyValue is sent as "" so the plugin always
                // gets a String.
                PluginUtils.invoke(null, startup, "startUp", new Object[]{context, keyValue != null ? keyValue : ""});
            } catch (Throwable e) {
                Log.e("Plugin", "", e);
                eResult = -4;
            }
        }

        // The mini plugin uses the same class loader, so both classes come from the same file. Its
        // failures are only logged and never change eResult.
        if (!PluginUtils.isBlank(roomKey)) {
            MiniPluginInvoker miniInvoker = new MiniPluginInvoker();
            // Published before the class is loaded, so after a load failure MiniPluginManager
            // still holds an invoker whose clazz is null.
            MiniPluginManager.miniPluginInvoker = miniInvoker;
            if (classLoader != null) {
                try {
                    Class<?> pluginInvoker = classLoader.loadClass(MiniPluginInvoker.CLASS_NAME);
                    miniInvoker.clazz = pluginInvoker;
                } catch (Throwable e) {
                    Log.e("Plugin", "MiniPluginInvoker startUp loadClass", e);
                }
            }
            Class<?> miniStartup = miniInvoker.clazz;
            if (miniStartup != null) {
                try {
                    PluginUtils.invoke(null, miniStartup, "startUp", new Object[]{context, roomKey != null ? roomKey : ""});
                } catch (Throwable e) {
                    Log.e("Plugin", "MiniPluginInvoker startUp", e);
                }
            }
        }

        // The callback runs on whichever thread ran this method, which is the new thread when
        // startUp was called on the main thread.
        if (callback != null) {
            callback.onResult(eResult);
        }
    }

    /**
     * 在主线程调用时改为在新线程中启动
     */
    public static void startUp(final Context context, final String keyValue, final String roomKey, final StartUpCallback callback) {
        // On the main thread the call returns at once and the work runs on a new thread; on any
        // other thread it blocks until the callback has run.
        if (PluginUtils.isMainThread()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadAndStartUp(context, keyValue, roomKey, callback);
                }
            }).start();
        } else {
            loadAndStartUp(context, keyValue, roomKey, callback);
        }
    }

    /**
     * Follows the same threading rule as startUp, so the listener may run on a new thread.
     */
    public static void update(final Context context, final String baseUrl, final Map<String, String> params, final UpdateListener listener) {
        if (PluginUtils.isMainThread()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    updatePlugins(context, baseUrl, params, listener);
                }
            }).start();
        } else {
            updatePlugins(context, baseUrl, params, listener);
        }
    }

    /**
     * Writes to the shared downloader singleton. baseUrl is replaced only when it is an http or
     * https URL, otherwise the earlier value stays; params is always replaced, even with null.
     */
    public static void updatePlugins(Context context, String baseUrl, Map<String, String> params, UpdateListener listener) {
        PluginDownloader downloader = PluginDownloader.INSTANCE;
        if (URLUtil.isNetworkUrl(baseUrl)) {
            downloader.baseUrl = baseUrl;
        }
        downloader.params = params;
        List<UpdateResult> results = new ArrayList<UpdateResult>();

        List<Future<UpdateResult>> futures = null;
        // One task per module. "plugin" is the file that loadAndStartUp loads, and "tvcore" is the
        // module behind getTVCoreVerCode.
        List<Callable<UpdateResult>> tasks = new ArrayList<Callable<UpdateResult>>();
        tasks.add(new ModuleLoadTask(downloader, context, "promote"));
        tasks.add(new ModuleLoadTask(downloader, context, "plugin"));
        tasks.add(new ModuleLoadTask(downloader, context, "epg"));
        tasks.add(new ModuleLoadTask(downloader, context, "pp"));
        tasks.add(new ModuleLoadTask(downloader, context, "tvcore"));
        tasks.add(new ModuleLoadTask(downloader, context, "patch"));
        try {
            // invokeAll blocks until every task ends. If it throws, for example when interrupted,
            // futures stays null and the listener gets an empty list.
            futures = Executors.newCachedThreadPool().invokeAll(tasks);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (futures != null && !futures.isEmpty()) {
            for (Future<UpdateResult> future : futures) {
                try {
                    // Futures returned by invokeAll are already finished, so isDone holds. get
                    // throws when a task threw, and that module is then skipped; null results are
                    // dropped. Results keep the task order.
                    if (future.isDone() && future.get() != null) {
                        results.add(future.get());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        if (listener != null) {
            listener.onResult(results);
        }
    }

    /**
     * 获取取流地址<br/>
     */
    public static Map<String, List<String>> getCurrentStreams() {
        // Returns null both before startup and when the plugin call fails, so callers cannot tell
        // the two apart.
        if (invoker == null || invoker.clazz == null) return null;

        Map<String, List<String>> result = null;
        try {
            // The cast checks only for Map; the key and element types are unchecked, so a plugin
            // returning other types fails later, where the values are used.
            result = (Map<String, List<String>>) PluginUtils.invoke(null, invoker.clazz, "getCurrentStreams", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }

        return result;
    }

    /**
     * 停止播放
     */
    public static synchronized void stopPlay() {
        // Synchronized methods share the class lock, so play, stop and stream switching calls run
        // one at a time. Unsynchronized forwarders such as the getters can still run alongside
        // them.
        if (invoker == null || invoker.clazz == null) return;
        try {
            PluginUtils.invoke(null, invoker.clazz, "stopPlay", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
    }

    /**
     * 通用动态参数更新接口
     */
    public static void addParams(String key, String value) {
        if (invoker == null || invoker.clazz == null) return;
        try {
            PluginUtils.invoke(null, invoker.clazz, "addParams", new Object[]{key, value});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
    }

    /**
     * 停止加载及播放
     */
    public static synchronized void stopChannel() {
        if (invoker == null || invoker.clazz == null) return;
        try {
            PluginUtils.invoke(null, invoker.clazz, "stopChannel", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
    }

    public static void shutDown() {
        if (invoker == null || invoker.clazz == null) return;
        try {
            PluginUtils.invoke(null, invoker.clazz, "shutDown", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
    }

    public static String getCountryID() {
        // String getters return "" before startup or on failure. A null returned by the plugin
        // passes through as null, because casting null to String succeeds.
        if (invoker == null || invoker.clazz == null) return "";
        String result = "";
        try {
            result = (String) PluginUtils.invoke(null, invoker.clazz, "getCountryID", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }

        return result;
    }

    public static String getCountry() {
        if (invoker == null || invoker.clazz == null) return "";

        String result = "";
        try {
            result = (String) PluginUtils.invoke(null, invoker.clazz, "getCountry", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }

        return result;
    }

    /**
     * 获取当前播放频道的地域ID <br/>
     *
     * @return 地域Id
     */
    public static String getRegionID() {
        if (invoker == null || invoker.clazz == null) return "";

        String result = "";
        try {
            result = (String) PluginUtils.invoke(null, invoker.clazz, "getRegionID", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }

        return result;
    }

    /**
     * 获取当前播放频道的地域名称<br/>
     *
     * @return 地域
     */
    public static String getRegion() {
        if (invoker == null || invoker.clazz == null) return "";

        String result = "";
        try {
            result = (String) PluginUtils.invoke(null, invoker.clazz, "getRegion", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }

        return result;
    }

    /**
     * 获取地域编码
     */
    public static String getGeo() {
        if (invoker == null || invoker.clazz == null) return "";
        String result = "";
        try {
            result = (String) PluginUtils.invoke(null, invoker.clazz, "getGeo", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }

        return result;
    }

    public static String getRemote() {
        if (invoker == null || invoker.clazz == null) return "";
        String result = "";
        try {
            result = (String) PluginUtils.invoke(null, invoker.clazz, "getRemote", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }

        return result;
    }

    /**
     * 获取当前地区编码集合
     */
    public static String getRegions() {
        if (invoker == null || invoker.clazz == null) return "";
        String result = "";
        try {
            result = (String) PluginUtils.invoke(null, invoker.clazz, "getRegions", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }

        return result;
    }

    /**
     * 保存当前频道的默认解码器<br/>
     *
     * @param decodeType 解码器类型
     */
    public static void saveDefaultDecoder(DecoderType decodeType) {

        if (invoker == null || invoker.clazz == null) return;

        try {
            // decodeType.toInt() runs inside the try, so a null decodeType is logged and nothing
            // is sent. The plugin receives the value boxed as an Integer.
            PluginUtils.invoke(null, invoker.clazz, "saveDefaultDecoder", new Object[]{Integer.valueOf(decodeType.toInt())});
        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
    }

    /**
     * 获取设备性能状态
     */
    public static int getDevicePerformanceState() {
        if (invoker == null || invoker.clazz == null) return -1;

        int result = -1;
        try {
            // Unboxing a null plugin result throws inside the try, so a null return also leaves
            // the -1 fallback.
            result = (Integer) PluginUtils.invoke(null, invoker.clazz, "getDevicePerformanceState", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }

        return result;

    }

    /**
     * <p>返回值: 0：成功，-1：插件未启动，-2：插件类未加载，-3：调用失败</p>
     *
     * @param cId 频道Id
     * @return 错误码
     */
    public static synchronized int playChannel(String cId) {

        if (invoker == null) return -1;
        if (invoker.clazz == null) return -2;

        int eResult = 0;

        Class<?> channel = invoker.clazz;
        try {
            // 0 only means the reflective call did not throw; any value the plugin returns is
            // ignored. A null cId is sent as "".
            PluginUtils.invoke(null, channel, "playChannel", new Object[]{cId != null ? cId : ""});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
            eResult = -3;
        }


        return eResult;
    }

    /**
     * <p>时移播放频道</p>
     *
     * @param cId 频道Id
     * @return 错误码
     */
    public static synchronized int playTimeShiftChannel(String cId, long timestamp) {

        if (invoker == null) {
            return -1;
        }
        if (invoker.clazz == null) {
            return -2;
        }

        int eResult = 0;
        Class<?> channel = invoker.clazz;
        try {
            // Same codes as playChannel; the timestamp is boxed as a Long so the plugin sees the
            // matching argument type.
            PluginUtils.invoke(null, channel, "playTimeShiftChannel", new Object[]{cId != null ? cId : "", Long.valueOf(timestamp)});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
            eResult = -3;
        }


        return eResult;
    }

    /**
     * 加载频道
     *
     * @param cId 频道Id
     */
    public static synchronized int loadChannel(String cId) {
        if (invoker == null) {
            return -1;
        }
        if (invoker.clazz == null) {
            return -2;
        }

        int eResult = 0;
        Class<?> channel = invoker.clazz;
        try {
            // Same codes and the same null-to-"" rule as playChannel.
            PluginUtils.invoke(null, channel, "loadChannel", new Object[]{cId != null ? cId : ""});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
            eResult = -3;
        }

        return eResult;
    }

    public static synchronized void setCustomChannelStreams(Map<String, List<String>> params) {
        if (invoker == null || invoker.clazz == null) {
            return;
        }
        Class<?> channel = invoker.clazz;
        try {
            PluginUtils.invoke(null, channel, "setCustomChannelStreams", new Object[]{params});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
    }

    /**
     * 服务器时间戳
     *
     * @return 服务器时间戳
     */
    public static long getServerTime() {
        if (invoker == null || invoker.clazz == null) {
            // -1 is used as the sentinel here, while getNetTime falls back to the device clock
            // instead.
            return -1;
        }
        long timestamp = -1;
        Class<?> channel = invoker.clazz;
        try {
            timestamp = (Long) PluginUtils.invoke(null, channel, "getServerTime", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }

        return timestamp;
    }

    public static long getNetTime() {
        if (invoker == null || invoker.clazz == null) {
            // Never returns a sentinel: before startup, on failure, or when the plugin returns
            // null (unboxing throws), the local clock is used, so callers cannot tell plugin time
            // from device time.
            return System.currentTimeMillis();
        }
        long timestamp;
        Class<?> channel = invoker.clazz;
        try {
            timestamp = (Long) PluginUtils.invoke(null, channel, "getNetTime", new Object[]{});
        } catch (Throwable e) {
            Log.e("Plugin", "", e);
            timestamp = System.currentTimeMillis();
        }
        return timestamp;
    }

    /**
     * 获取地域编码
     *
     * @return 地域编码
     */
    public static String getCityID() {
        if (invoker == null || invoker.clazz == null) {
            return "";
        }
        String cityID = "";
        Class<?> channel = invoker.clazz;
        try {
            cityID = (String) PluginUtils.invoke(null, channel, "getCityID", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }

        return cityID;
    }

    /**
     * 获取地域名字
     *
     * @return 地域名字
     */
    public static String getCity() {
        if (invoker == null || invoker.clazz == null) {
            return "";
        }
        String city = "";
        Class<?> channel = invoker.clazz;
        try {
            city = (String) PluginUtils.invoke(null, channel, "getCity", new Object[]{});
        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
        return city;
    }

    /**
     * 获取DNS列表
     *
     * @return DNS List
     */
    public static String[] getDNSArray() {
        if (invoker == null || invoker.clazz == null) {
            // null both before startup and on failure.
            return null;
        }
        String[] dnss = null;
        Class<?> channel = invoker.clazz;
        try {
            dnss = (String[]) PluginUtils.invoke(null, channel, "getDNSArray", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }

        return dnss;
    }

    /**
     * 是否需要刷新渲染
     */
    public static boolean getNeedRefreshRender() {
        if (invoker == null || invoker.clazz == null) {
            return false;
        }

        Class<?> channel = invoker.clazz;
        boolean status = false;
        try {
            status = (Boolean) PluginUtils.invoke(null, channel, "getNeedRefreshRender", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }

        return status;
    }

    /**
     * 切换到下一条线路
     *
     * @return ret code
     */
    public static synchronized int nextStream() {
        if (invoker == null) {
            return -1;
        }
        if (invoker.clazz == null) {
            return -2;
        }
        int eResult = 0;
        Class<?> channel = invoker.clazz;
        try {
            // Unlike playChannel, the plugin's own return code is passed back. A thrown error,
            // including a null return failing to unbox, gives -3.
            eResult = (Integer) PluginUtils.invoke(null, channel, "nextStream", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
            eResult = -3;
        }

        return eResult;
    }

    /**
     * 当前线路索引
     *
     * @return current index
     */
    public static int getCurrentStreamIndex() {
        if (invoker == null || invoker.clazz == null) {
            // The fallback 0 is also a valid index, so a failure looks the same as being on the
            // first stream.
            return 0;
        }
        int streamIndex = 0;
        Class<?> channel = invoker.clazz;
        try {
            streamIndex = (Integer) PluginUtils.invoke(null, channel, "getCurrentStreamIndex", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }

        return streamIndex;
    }

    /**
     * 保存当前频道的解码器<br/>
     *
     * @param decodeType 解码器类型
     */
    public static void saveChannelDecoder(DecoderType decodeType) {
        if (invoker == null || invoker.clazz == null) return;
        try {
            PluginUtils.invoke(null, invoker.clazz, "saveChannelDecoder", new Object[]{Integer.valueOf(decodeType.toInt())});
        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
    }

    /**
     * 获取当前频道的解码器<br/>
     *
     * @return 解码器
     */
    public static DecoderType getCurrentDecoderType() {
        if (invoker == null || invoker.clazz == null) {
            return DecoderType.INTELLIGENT_DECODER;
        }
        DecoderType decoderType = DecoderType.INTELLIGENT_DECODER;
        try {
            // The plugin-side method is named getCurrentDecoder. Any exception from the call, the
            // unboxing or DecoderType.valueOf leaves INTELLIGENT_DECODER as the result.
            decoderType = DecoderType.valueOf((Integer) PluginUtils.invoke(null, invoker.clazz, "getCurrentDecoder", new Object[]{}));
        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
        return decoderType;
    }

    /**
     * 获取当前频道的默认解码器<br/>
     *
     * @return 解码器
     */
    public static DecoderType getDefaultDecoderType() {
        if (invoker == null || invoker.clazz == null) {
            return DecoderType.INTELLIGENT_DECODER;
        }
        DecoderType decoderType = DecoderType.INTELLIGENT_DECODER;
        try {
            // The plugin-side method is named getDefaultDecoder; the fallback works the same way
            // as in getCurrentDecoderType.
            decoderType = DecoderType.valueOf((Integer) PluginUtils.invoke(null, invoker.clazz, "getDefaultDecoder", new Object[]{}));
        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
        return decoderType;
    }

    /**
     * 是否存在频道独立的解码器<br/>
     */
    public static boolean haveChannelDecoder() {
        if (invoker == null || invoker.clazz == null) {
            return false;
        }
        boolean haveChannelDecoder = false;
        try {
            haveChannelDecoder = (Boolean) PluginUtils.invoke(null, invoker.clazz, "haveChannelDecoder", new Object[]{});
        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
        return haveChannelDecoder;
    }

    /**
     * 清除默认解码器数据<br/>
     */
    public static void clearDefaultDecodeData() {
        if (invoker == null || invoker.clazz == null) return;
        try {
            // The plugin-side name is clearDefaultDecode, not the Java method name.
            PluginUtils.invoke(null, invoker.clazz, "clearDefaultDecode", new Object[]{});
        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
    }

    /**
     * 清除频道解码器数据<br/>
     */
    public static void clearChannelDecodeData() {
        if (invoker == null || invoker.clazz == null) return;
        try {
            // The plugin-side name is clearChannelDecode.
            PluginUtils.invoke(null, invoker.clazz, "clearChannelDecode", new Object[]{});
        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
    }

    /**
     * 清除解码的播放地址
     */
    public static void clearStreamData() {
        if (invoker == null || invoker.clazz == null) return;
        try {
            // The plugin-side name is clearPlayData, not clearStreamData.
            PluginUtils.invoke(null, invoker.clazz, "clearPlayData", new Object[]{});
        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
    }

    /**
     * 切换到智能解码器<br/>
     */
    public static synchronized void toggleIntelligentPlayer() {
        if (invoker == null || invoker.clazz == null) {
            return;
        }
        try {
            PluginUtils.invoke(null, invoker.clazz, "toggleIntelligentPlayer", new Object[]{});
        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
    }

    /**
     * 切换到硬解解码器<br/>
     */
    public static synchronized void toggleHardPlayer() {
        if (invoker == null || invoker.clazz == null) {
            return;
        }
        try {
            PluginUtils.invoke(null, invoker.clazz, "toggleHardPlayer", new Object[]{});
        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
    }

    /**
     * 切换到软解解码器<br/>
     */
    public static synchronized void toggleSoftPlayer() {
        if (invoker == null || invoker.clazz == null) {
            return;
        }
        try {
            PluginUtils.invoke(null, invoker.clazz, "toggleSoftPlayer", new Object[]{});
        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
    }

    public static synchronized void toggleDSJSoftPlayer() {
        if (invoker == null || invoker.clazz == null) {
            return;
        }
        try {
            PluginUtils.invoke(null, invoker.clazz, "toggleDSJSoftPlayer", new Object[]{});
        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
    }

    public static int getPluginVerCode(Context context) {
        // Reads the version through the downloader and does not depend on invoker, so it works
        // before startup.
        return PluginDownloader.INSTANCE.getVersionCode(context, "plugin");
    }

    public static int getTVCoreVerCode(Context context) {
        return PluginDownloader.INSTANCE.getVersionCode(context, "tvcore");
    }

    public static synchronized void resume() {
        if (invoker == null || invoker.clazz == null) return;
        try {
            PluginUtils.invoke(null, invoker.clazz, "resume", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
    }

    public static void setDebug(boolean condition) {
        if (invoker == null || invoker.clazz == null) return;
        try {
            // The boolean is autoboxed to Boolean for the reflective call.
            PluginUtils.invoke(null, invoker.clazz, "setDebug", new Object[]{condition});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
    }

    public static boolean onError(int what, int subErrorCode) {
        // Before startup the event counts as handled (true); once an invoker exists with no class,
        // it counts as not handled (false). A null plugin result fails to unbox and also gives
        // false.
        if (invoker == null) return true;
        boolean handled = false;
        if (invoker.clazz == null) return handled;
        try {
            handled = (Boolean) PluginUtils.invoke(null, invoker.clazz, "onError", new Object[]{what, subErrorCode});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
        return handled;
    }

    public static void onCompletion() {
        if (invoker == null || invoker.clazz == null) return;
        try {
            PluginUtils.invoke(null, invoker.clazz, "onCompletion", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
    }

    public static boolean onInfo(int what, int extra) {
        // Same rule as onError: true when invoker is null, and false when the class is missing or
        // the call fails.
        if (invoker == null) return true;
        boolean handled = false;
        if (invoker.clazz == null) return handled;
        try {
            handled = (Boolean) PluginUtils.invoke(null, invoker.clazz, "onInfo", new Object[]{what, extra});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
        return handled;
    }

    public static void onPrepared() {
        if (invoker == null || invoker.clazz == null) return;
        try {
            PluginUtils.invoke(null, invoker.clazz, "onPrepared", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
    }

    public static void onBufferingUpdate(int percent) {
        if (invoker == null || invoker.clazz == null) return;
        try {
            // percent is autoboxed to Integer.
            PluginUtils.invoke(null, invoker.clazz, "onBufferingUpdate", new Object[]{percent});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
    }

    /**
     * 获取播放流
     */
    public static byte[] getStreams(Context context, String rawUrl) {
        if (invoker == null || invoker.clazz == null) return null;
        try {
            // Returns from inside the try; every failure path ends with the null below.
            return (byte[]) PluginUtils.invoke(null, invoker.clazz, "getStreams", new Object[]{context, rawUrl});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }

        return null;
    }


    public static String getCacheOffline(String country) {
        if (invoker == null || invoker.clazz == null) return "";
        String result = "";
        try {
            result = (String) PluginUtils.invoke(null, invoker.clazz, "getCacheOffline", new Object[]{country});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }

        return result;
    }

    public static boolean isBowangUser() {
        if (invoker == null || invoker.clazz == null) return false;
        boolean isBowang = false;
        try {
            isBowang = (Boolean) PluginUtils.invoke(null, invoker.clazz, "isBowangUser", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }

        return isBowang;
    }

    /**
     * 获取isp名字
     */
    public static String getISP() {
        if (invoker == null || invoker.clazz == null) return "";
        String result = "";
        try {
            result = (String) PluginUtils.invoke(null, invoker.clazz, "getISP", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }

        return result;
    }

    /**
     * 初始化播放地址参数
     */
    public static void initParams(Map<String, String> params) {
        if (invoker == null || invoker.clazz == null) return;
        try {
            PluginUtils.invoke(null, invoker.clazz, "initParams", new Object[]{params});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
    }


    /**
     * 切入切出播放
     */
    public static void startNextSongPlay() {
        if (invoker == null || invoker.clazz == null) return;

        try {
            PluginUtils.invoke(null, invoker.clazz, "startNextSongPlay", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }

    }

    /**
     * 设置跟踪参数
     */
    public static synchronized void setTrackParams(Map<String, String> params) {
        if (invoker == null || invoker.clazz == null) return;
        try {
            PluginUtils.invoke(null, invoker.clazz, "setTrackParams", new Object[]{params});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
    }


    /**
     * 获取isp code
     */
    public static String getISPCode() {
        if (invoker == null || invoker.clazz == null) return "";
        String result = "";
        try {
            result = (String) PluginUtils.invoke(null, invoker.clazz, "getISPCode", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }

        return result;
    }

    public static Map<String, String> getPlayExtras() {
        if (invoker == null || invoker.clazz == null) return null;
        Map<String, String> extras = null;
        try {
            extras = (Map<String, String>) PluginUtils.invoke(null, invoker.clazz, "getPlayExtras", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }

        return extras;
    }

    public static String crawl(Context context, String keyValue) {
        if (invoker == null || invoker.clazz == null) return "";
        String url = "";
        try {
            // "" is the fallback both before startup and when the plugin call fails.
            url = (String) PluginUtils.invoke(null, invoker.clazz, "crawl", new Object[]{context, keyValue});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }

        return url;
    }

    public static void stopCrawl(String keyValue) {
        if (invoker == null || invoker.clazz == null) return;
        try {
            PluginUtils.invoke(null, invoker.clazz, "stopCrawl", new Object[]{keyValue});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
    }

    public static void initDeviceState() {
        if (invoker == null || invoker.clazz == null) return;
        try {
            PluginUtils.invoke(null, invoker.clazz, "initDeviceState", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
    }

    public static boolean checkIsMobile(Context context) {
        if (invoker == null || invoker.clazz == null) return false;

        boolean isMobile = false;
        try {
            isMobile = (Boolean) PluginUtils.invoke(null, invoker.clazz, "checkIsMobile", new Object[]{context});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }

        return isMobile;
    }

    public static void showSplashAd(String uuid, int timeOut, Map<String, String> ext) {
        if (invoker == null || invoker.clazz == null) return;

        // Null uuid and ext are replaced so the plugin always gets non-null arguments; timeOut is
        // boxed to Integer.
        if (uuid == null) uuid = "";
        if (ext == null) ext = new HashMap<String, String>();
        try {
            PluginUtils.invoke(null, invoker.clazz, "showSplashAd", new Object[]{uuid, timeOut, ext});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }
    }

    public static Map<String, List<String>> getCurrentShifts() {
        if (invoker == null || invoker.clazz == null) return null;

        Map<String, List<String>> shifts = null;
        try {
            shifts = (Map<String, List<String>>) PluginUtils.invoke(null, invoker.clazz, "getCurrentShifts", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
        }

        return shifts;
    }

    public static synchronized int preStream() {
        if (invoker == null) {
            return -1;
        }
        if (invoker.clazz == null) {
            return -2;
        }
        int eResult = 0;
        Class<?> channel = invoker.clazz;
        try {
            // Same codes as nextStream: the plugin's own code on success, -1 and -2 before the
            // call, -3 when the call throws.
            eResult = (Integer) PluginUtils.invoke(null, channel, "preStream", new Object[]{});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
            eResult = -3;
        }

        return eResult;
    }

    public static synchronized int changeStreamByIndex(int index) {
        if (invoker == null) {
            return -1;
        }
        if (invoker.clazz == null) {
            return -2;
        }
        int eResult = 0;
        Class<?> channel = invoker.clazz;
        try {
            // index is boxed as an Integer; the return codes follow nextStream.
            eResult = (Integer) PluginUtils.invoke(null, channel, "changeStreamByIndex", new Object[]{Integer.valueOf(index)});

        } catch (Throwable e) {
            Log.e("Plugin", "", e);
            eResult = -3;
        }

        return eResult;
    }
}
