/*
 * Keeps app, player and time-sync settings in three named key-value stores reached through
 * SPHelper, behind one singleton created when the class loads. init(Context) must run before most
 * accessors: it creates each store once. Methods that use a store without a null check throw
 * before then, while guarded ones return a default or skip the write. Location getters read
 * straight from PluginManager and store nothing here. Tip timestamps are stamped with getNetTime,
 * so they also depend on the time-sync store, and the app start time is a separate static value
 * set by the caller.
 */
package com.branonia.platform.utils;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ralredor.plugin.manager.PluginManager;

public class AppConfig {

    private static final String KEY_PATCHER_DEBUG = "KEY_PATCHER_DEBUG";

    /**
     * Store names passed to SPHelper in init: child lock, display mode, decoder and key settings
     * go to the player store, the server-time difference to the spider store, and everything else
     * to the app store.
     */
    public static final String SP_NAME_APP = "LIVE_CONFIG";
    private static final String SP_NAME_PLAYER = "CONFIG";
    private static final String SP_NAME_SPIDER = "spider_prefs"; // spider_prefs 大屏sp
    private static final String KEY_AUTO_IN_FAVORITE = "auto_in_favorite";
    private static final String KEY_SPLASH_AD_VOLUME = "splash_ad_volume";
    private static final String KEY_FAST_LOWER = "KEY_FAST_LOWER";
    /**
     * Holds the network-minus-local time difference in milliseconds that getNetTime adds to the
     * local clock; isSynNetTime checks only whether this key exists.
     */
    private static final String KEY_DIFF_SERVER_TIME = "diff_server_time";
    private static final String PRE_IS_GW_EQUITY = "pre_is_gw_equity";//  记录前一个gw权益状态，初始值默认false代表没有权益
    private static final String PRE_IS_AD_EQUITY = "pre_is_ad_equity";//  记录前一个广告权益状态，初始值默认false代表没有权益

    //region for 大屏实时
    /**
     * 云推流相关，配置健
     */
    private static final String THIRD_PUSH_STREAM = "third_push_source";
    private static final String CUSTOM_CATEGORY_SHOWED_TIP = "custom_category_showed_tip";
    /**
     * 存放EPG城市和Region名字的key
     */
    private static final String KEY_USER_CITY_CODE = "CITY_CODE";
    /**
     * Read and written by the local channel region and city accessors; both read back as an empty
     * string until something is saved.
     */
    private static final String KEY_USER_REGION = "PROVINCES_CODE";
    /**
     * 默认的region id
     */
    public static final String DEFAULT_REGION_ID = "440000";
    /**
     * 默认的city id
     */
    public static final String DEFAULT_CITY_ID = "440100";

    /**
     * 存放最近点击地方台的配置的key
     */
    private static final String OFTEN_CHANNEL = "OFTEN_CHANNEL";

    /**
     * Lives in the player store, not the app store, so isChildModel reads mPlayerSettingSpHelper;
     * no method in this class writes it.
     */
    private static final String KEY_CHILD_LOCK_FLAG = "CHILD_LOCK_FLAG";
    private static final String KEY_SIMPLE_MODE = "simple_model_key_setting";

    /**
     * 小助手　「左右键改变横屏播放声音,
     * 横屏播放模式」
     */
    private static final String KEY_LR_SETTING = "lr_setting";
    /**
     * 上下键改变章节（点播）/节目单（直播）
     */
    private static final String KEY_UP_DOWN_KEY_SETTING = "up_down_key_setting";
    private static final String KEY_SOUND_KEY_SETTING = "sound_key_setting";
    private static final String KEY_INIT_DECODER = "init_decoder";
    private static final String NETWORK_REMIND = "network_remind";
    private static final String KEY_DISPLAY_MODE = "display_mode";
    /**
     * 新版大屏设置项
     */
    private static final String KEY_BARRAGE = "barrage";// 弹幕开关
    private static final String KEY_SONG_TIP = "song_tip_time";//点歌入口提示
    private static final String KEY_SONG_VIEW_TIP = "song_view_tip_time"; //点歌菜单内相关tip
    private static final String KEY_ALBUM_TIP = "album_tip_time"; //专辑入口提示time
    private static final String KEY_ALBUM_KEYBOARD_TIP = "album_keyboard_tip";//是否升级到最新显示虚拟键盘
    private static final String AUTO_START = "auto_start";
    private static final String AUTO_START_INTERVAL = "auto_start_interval";
    //endregion

    /**
     * 0代表横屏左右按键改变声音
     */
    public static final int LR_CHANGE_VOLUME = 0;
    /**
     * 1代表横屏左右按键切换流
     */
    private static final int LR_CHANGE_STREAM = 1;
    /**
     * Keys for the patch version code and patch switch; unlike the other keys they are
     * per-instance fields, which only matters in that the singleton is the one instance holding
     * them.
     */
    private String KEY_VER_CODE_PATCH = "KEY_VER_CODE_PATCH";
    private String KEY_PATCHER_SWITCH = "KEY_PATCHER_SWITCH";

    /**
     * Each helper stays null until init and, once created, is never replaced.
     */
    private SPHelper mAppSettingSpHelper;
    private SPHelper mPlayerSettingSpHelper;
    private SPHelper mSpiderSettingSpHelper;

    /**
     * Built eagerly, so getInstance never returns null, but the stores inside are still null until
     * init is called.
     */
    private static AppConfig sInstance = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return sInstance;
    }

    /**
     * 应用启动的时间
     */
    private static volatile long mAppStartTime;

    /**
     * Returns 0 until setAppStartTime is called; the field is volatile, so a value written on one
     * thread is visible to readers on others.
     */
    public static long getAppStartTime() {
        return mAppStartTime;
    }

    public static void setAppStartTime(long startTime) {
        AppConfig.mAppStartTime = startTime;
    }

    /**
     * 确保每次使用sp的时候sp已经初始化
     */
    public void init(Context application) {
        // Each null check makes init idempotent: a second call, even with a different Context,
        // keeps the stores created the first time.
        if (mAppSettingSpHelper == null) {
            mAppSettingSpHelper = new SPHelper(application, SP_NAME_APP);
        }

        if (mPlayerSettingSpHelper == null) {
            mPlayerSettingSpHelper = new SPHelper(application, SP_NAME_PLAYER);
        }
        if (mSpiderSettingSpHelper == null) {
            mSpiderSettingSpHelper = new SPHelper(application, SP_NAME_SPIDER);
        }
    }

    /**
     * 以下是从设置中获得的国家和区域信息
     */
    public String getCountry() {
        // Each location getter calls PluginManager on every call; nothing is cached or stored in
        // this class.
        return PluginManager.getCountry();
    }

    public String getRegion() {
        return PluginManager.getRegion();
    }

    public String getCity() {
        return PluginManager.getCity();
    }

    public String getIsp() {
        return PluginManager.getISP();
    }

    /**
     * 以下是从设置中获得的国家和区域的id信息
     */
    public String getCountryId() {
        return PluginManager.getCountryID();
    }

    public String getRegionId() {
        return PluginManager.getRegionID();
    }

    public String getCityId() {
        return PluginManager.getCityID();
    }

    /**
     * 获得用户设置如自己的province code
     *
     * @return 设置的province code，默认空字符串
     */
    public String getLocalChannelRegionId() {
        // This getter has no null check, so it throws NullPointerException if init hasn't run; an
        // unsaved value comes back as the empty string.
        return mAppSettingSpHelper.getString(KEY_USER_REGION, "");
    }

    /**
     * @return 获得补丁的版本号
     * 默认是 0
     */

    public int getPatchCode() {
        // Guarded: before init the patch code reads as 0 and setPatchCode skips the write.
        if (null == mAppSettingSpHelper) {
            return 0;
        }
        return mAppSettingSpHelper.getInt(KEY_VER_CODE_PATCH, 0);
    }

    /**
     * 设置当前patchcode
     *
     * @param patchcode
     */
    public void setPatchCode(int patchcode) {
        if (null == mAppSettingSpHelper) {
            return;
        }
        mAppSettingSpHelper.putInt(KEY_VER_CODE_PATCH, patchcode);
    }

    public void setLocalChannelRegionId(String str) {
        mAppSettingSpHelper.putString(KEY_USER_REGION, str);
    }

    public String getLocalChannelCityId() {
        return mAppSettingSpHelper.getString(KEY_USER_CITY_CODE, "");
    }

    public void setLocalChannelCityId(String cityCodeId) {
        mAppSettingSpHelper.putString(KEY_USER_CITY_CODE, cityCodeId);
    }


    /**
     * 网络链接提醒
     *
     * @return
     */
    public boolean getNetworkRemind() {
        // Defaults to true, so reminders are on until setNetworkRemind stores false.
        return mAppSettingSpHelper.getBoolean(NETWORK_REMIND, true);
    }

    /**
     * 设置网络链接提醒
     *
     * @param openRemind
     */
    public void setNetworkRemind(boolean openRemind) {
        mAppSettingSpHelper.putBooleanSync(NETWORK_REMIND, openRemind);
    }

    public boolean getPatchDebug() {
        // No null check here or in setPatchDebug, so both need init first; an unsaved flag reads
        // as false.
        return mAppSettingSpHelper.getBoolean(KEY_PATCHER_DEBUG, false);
    }

    public boolean getEnablePatch() {
        // Before init patching reads as disabled, but once the store exists an unsaved switch
        // reads as enabled.
        if (null == mAppSettingSpHelper) {
            return false;
        }
        return mAppSettingSpHelper.getBoolean(KEY_PATCHER_SWITCH, true);
    }

    public void setEnablePatch(boolean enable) {
        if (null == mAppSettingSpHelper) {
            return;
        }
        mAppSettingSpHelper.putBoolean(KEY_PATCHER_SWITCH, enable);
    }

    public void setPatchDebug(boolean isDebug) {
        mAppSettingSpHelper.putBoolean(KEY_PATCHER_DEBUG, isDebug);
    }

    /*-----------自启动----------------*/

    /**
     * 获取是否为自启动
     *
     * @return true 是，false不是
     */
    public boolean isAutoStart() {
        // Reads false until setAutoStart(true) is stored.
        return mAppSettingSpHelper.getBoolean(AUTO_START, false);
    }

    /**
     * 如果为自启动，请设置参数
     */

    public void setAutoStart(boolean autoStart) {
        mAppSettingSpHelper.putBoolean(AUTO_START, autoStart);
    }

    /**
     * 判断是否是真正一次重启，而非静默升级
     *
     * @return true是
     */
    public boolean isRealBoot(String action) {
        // True for the boot-completed broadcast, or for any action when device uptime is from
        // 20,000 to 90,000 ms inclusive; e.g. uptime 45,000 ms gives true, while 120,000 ms gives
        // true only if the action is boot-completed. uptimeMillis is read separately for each
        // bound.
        return (Intent.ACTION_BOOT_COMPLETED.equals(action) || (SystemClock.uptimeMillis() <= 1000 * 90 && SystemClock.uptimeMillis() >= 1000 * 20));
    }

    /**
     * 设置自启动间隔
     */
    public void setAutoStartInterval(long interval) {
        // Stored as a long in the app store; no method in this class reads it back.
        mAppSettingSpHelper.putLong(AUTO_START_INTERVAL, interval);
    }

    //endregion

    /**
     * 获取频道行为偏好
     *
     * @return 0 (默认行为：直接播放) ，1(加入到默认收藏夹),2(播放界面弹出选择收藏夹对话框);
     */
    public int getChannelPrefs() {
        if (null == mAppSettingSpHelper) {
            return 0;
        }
        // Before init this returns 0; afterwards an unsaved value is whatever SPHelper's
        // one-argument getInt returns.
        return mAppSettingSpHelper.getInt(KEY_AUTO_IN_FAVORITE);
    }

    /**
     * 设置频道行为偏好
     *
     * @param flag 0 (默认行为：直接播放) ，1(加入到默认收藏夹),2(播放界面弹出选择收藏夹对话框);
     */
    public void setChannelPrefs(int flag) {
        mAppSettingSpHelper.putInt(KEY_AUTO_IN_FAVORITE, flag);
    }

    //region for 大屏实时
    /**
     * 用于存放最常用的频道的type是地方台还是卫视台
     */
    public int getOftenChannel() {
        if (null == mAppSettingSpHelper) {
            return 0;
        }
        // Same pattern as getChannelPrefs: 0 before init, otherwise SPHelper's own default for an
        // unsaved key.
        return mAppSettingSpHelper.getInt(OFTEN_CHANNEL);
    }

    /**
     * 设置最常用的频道的type是地方台还是卫视台
     *
     * @param isReg 只接受 0 或 1，其他值忽略
     */

    public void setOftenChannel(int isReg) {
        // Only 0 and 1 are written; e.g. setOftenChannel(2) returns without a write and the
        // previous value stays.
        if (isReg != 0 && isReg != 1) {
            return;
        }
        mAppSettingSpHelper.putInt(OFTEN_CHANNEL, isReg);
    }

    /**
     * 获得云推流的开关
     */
    public boolean isPushStream() {

        // Off by default; setPushStream and removePushStream are the writers.
        return mAppSettingSpHelper.getBoolean(THIRD_PUSH_STREAM, false);
    }

    /**
     * 设置云推流的开关
     *
     * @param mark
     */
    public void setPushStream(boolean mark) {
        mAppSettingSpHelper.putBoolean(THIRD_PUSH_STREAM, mark);
    }

    /**
     * 移除云推流的开关
     */

    public boolean removePushStream() {
        // Returns what SPHelper.remove reports; after removal isPushStream falls back to false.
        return mAppSettingSpHelper.remove(THIRD_PUSH_STREAM);
    }

    /**
     * @return 是否显示过关于自定义分类的Tip
     */
    public boolean isCustomCategoryShowedTip() {
        // False until setCustomCategoryShowedTip(true) is stored.
        return mAppSettingSpHelper.getBoolean(CUSTOM_CATEGORY_SHOWED_TIP, false);
    }

    /**
     * 设置是否已经显示过关于自定义分类的Tip
     */
    public void setCustomCategoryShowedTip(boolean isShow) {
        mAppSettingSpHelper.putBoolean(CUSTOM_CATEGORY_SHOWED_TIP, isShow);
    }

    /**
     * 获取开机广告的音量，默认是-2
     */
    public int getSplashAdVolume() {
        // Returns -2 when nothing has been saved; setSplashAdVolume is the only writer here and
        // skips the write before init.
        return mAppSettingSpHelper.getInt(KEY_SPLASH_AD_VOLUME, -2);
    }

    /**
     * 保存开机广告的音量
     *
     * @param volume 音量
     */
    public void setSplashAdVolume(int volume) {
        if (mAppSettingSpHelper != null) {
            mAppSettingSpHelper.putInt(KEY_SPLASH_AD_VOLUME, volume);
        }
    }

    /**
     * @return 是否是快速开机
     */
    public boolean isLowerFast() {
        // Fast start reads as on until setLowerFastModu(false) is stored.
        return mAppSettingSpHelper.getBoolean(KEY_FAST_LOWER, true);
    }

    /**
     * 设置快速冷启动
     *
     * @param isFast
     */
    public void setLowerFastModu(boolean isFast) {
        mAppSettingSpHelper.putBoolean(KEY_FAST_LOWER, isFast);
    }

    /**
     * 得到了简洁模式
     */
    public boolean isSimpleModel() {
        // Simple mode reads as on until setSimpleModelSetting(false) is stored.
        return mAppSettingSpHelper.getBoolean(KEY_SIMPLE_MODE, true);
    }

    /**
     * 判断当前是否是未成年人模式
     */
    public boolean isChildModel() {
        return mPlayerSettingSpHelper.getBoolean(KEY_CHILD_LOCK_FLAG, false);
    }


    /**
     * 设置简洁模式
     */
    public void setSimpleModelSetting(boolean simple) {
        mAppSettingSpHelper.putBoolean(KEY_SIMPLE_MODE, simple);
    }

    /**
     * 得到声音管理
     */

    public boolean isSound() {
        // Sound key handling reads as on until setSoundSetting(false) is stored.
        return mAppSettingSpHelper.getBoolean(KEY_SOUND_KEY_SETTING, true);
    }

    /**
     * 设置声音模式
     */

    public void setSoundSetting(boolean sound) {
        mAppSettingSpHelper.putBoolean(KEY_SOUND_KEY_SETTING, sound);
    }

    /**
     * 获得播放模式
     */
    public int getDisplayMode() {
        // Defaults to 0; setDisplayMode stores any int without range checks.
        return mPlayerSettingSpHelper.getInt(KEY_DISPLAY_MODE, 0);
    }

    /**
     * 设置播放模式
     */
    public void setDisplayMode(int displayMode) {
        mPlayerSettingSpHelper.putInt(KEY_DISPLAY_MODE, displayMode);
    }

    /**
     * 是否初始化过播放器解码器
     *
     * @return true 已初始化
     */
    public boolean hasInitDecoder() {
        // Returns false before init instead of throwing; once true it stays true, because
        // setInitDecoder is the only writer and always writes true.
        return mPlayerSettingSpHelper != null && mPlayerSettingSpHelper.getBoolean(KEY_INIT_DECODER);
    }

    /**
     * 设置初始化播放器解码器
     */
    public void setInitDecoder() {
        mPlayerSettingSpHelper.putBoolean(KEY_INIT_DECODER, true);
    }

    /**
     * 获取左右键设定，默认0改变声音
     */
    public int getLRSetting() {
        // Defaults to LR_CHANGE_VOLUME (0) when nothing is saved.
        return mPlayerSettingSpHelper.getInt(KEY_LR_SETTING, LR_CHANGE_VOLUME);
    }

    /**
     * 设定左右键变声音/左值流切换等
     */
    public void setLRSetting(int volume) {
        // Accepts only LR_CHANGE_VOLUME (0) and LR_CHANGE_STREAM (1); any other value returns
        // without a write.
        if (volume != LR_CHANGE_STREAM && volume != LR_CHANGE_VOLUME) {
            return;
        }
        mPlayerSettingSpHelper.putInt(KEY_LR_SETTING, volume);
    }

    /**
     * The two values setUpDownKeySetting accepts; 0 is also the default getUpDownKeySetting
     * returns.
     */
    public static final int UP_DOWN_CHANGE_NEXT_CHANNEL = 0;
    public static final int UP_DOWN_CHANGE_PRE_CHANNEL = 1;

    /**
     * 获取上下键设定，默认0切换下一个章节或下一个频道
     */
    public int getUpDownKeySetting() {
        return mPlayerSettingSpHelper.getInt(KEY_UP_DOWN_KEY_SETTING, UP_DOWN_CHANGE_NEXT_CHANNEL);
    }

    /**
     * 设定上下键变切换下一个章节或下一个频道/上一个频道
     */
    public void setUpDownKeySetting(int setting) {
        // Any value other than 0 or 1 returns without a write, leaving the stored setting
        // unchanged.
        if (setting != UP_DOWN_CHANGE_NEXT_CHANNEL && setting != UP_DOWN_CHANGE_PRE_CHANNEL) {
            return;
        }
        mPlayerSettingSpHelper.putInt(KEY_UP_DOWN_KEY_SETTING, setting);
    }

    /**
     * 是否同步过时间
     */

    public boolean isSynNetTime() {
        // True only once a difference has been saved in the spider store; before init it is false
        // rather than throwing.
        return mSpiderSettingSpHelper != null && mSpiderSettingSpHelper.contains(KEY_DIFF_SERVER_TIME);
    }

    /**
     * @return 获得 网络时间和本地 差值
     */
    public long getNetAndLocalTimeDiff() {
        // Returns 0 before init, so callers can add it to the local clock either way.
        return (mSpiderSettingSpHelper == null) ? 0 : mSpiderSettingSpHelper.getLong(KEY_DIFF_SERVER_TIME);
    }

    public long getNetTime() {
        // Adds the stored difference to the local clock: with a difference of 3,000 and a local
        // time of 1,000,000 ms this returns 1,003,000. There is no null check, so init must have
        // run.
        return mSpiderSettingSpHelper.getLong(KEY_DIFF_SERVER_TIME) + System.currentTimeMillis();
    }

    /*--------------------------------------------保存前gw权益状态----------------------------------------------*/
    public void savePreGwEquityState(boolean isPreEquity) {
        // Both equity setters skip the write before init, and both getters read false until a
        // value is written.
        if (mAppSettingSpHelper != null) {
            mAppSettingSpHelper.putBoolean(PRE_IS_GW_EQUITY, isPreEquity);
        }
    }

    /*--------------------------------------------保存前广告权益状态----------------------------------------------*/
    public void savePreAdEquityState(boolean isPreEquity) {
        if (mAppSettingSpHelper != null) {
            mAppSettingSpHelper.putBoolean(PRE_IS_AD_EQUITY, isPreEquity);
        }
    }

    public boolean isPreGwEquityState() {
        if (mAppSettingSpHelper != null) {
            return mAppSettingSpHelper.getBoolean(PRE_IS_GW_EQUITY, false);
        }
        return false;
    }

    public boolean isPreAdEquityState() {
        if (mAppSettingSpHelper != null) {
            return mAppSettingSpHelper.getBoolean(PRE_IS_AD_EQUITY, false);
        }
        return false;
    }

    /*--------------------------------------------以下弹幕相关----------------------------------------------*/
    /**
     * 是否打开弹幕
     */
    public boolean isOpenBarrage() {
        // Barrage reads as on once the store exists, but as off before init.
        if (mAppSettingSpHelper != null) {
            return mAppSettingSpHelper.getBoolean(KEY_BARRAGE, true);
        }
        return false;
    }

    /**
     * 设置弹幕打开或关闭标志
     */
    public void setOpenBarrage(boolean isOpen) {
        if (mAppSettingSpHelper != null) {
            mAppSettingSpHelper.putBoolean(KEY_BARRAGE, isOpen);
        }
    }
    /*--------------------------------------------点歌header相关----------------------------------------------*/

    /**
     * 获得点歌的header提示
     */

    public long getLastSongTip() {
        // Returns 0 before init or when no tip time has been saved.
        if (mAppSettingSpHelper != null)
            return mAppSettingSpHelper.getLong(KEY_SONG_TIP, 0);
        return 0;
    }

    /**
     * Stores getNetTime(), the local clock corrected by the saved network difference, so this also
     * needs the spider store.
     */
    public void saveLastSongTip() {
        if (mAppSettingSpHelper != null)
            mAppSettingSpHelper.putLong(KEY_SONG_TIP, getNetTime());
    }


    public long getLastSongViewTip() {
        // Same rules as the song tip: 0 before init or when nothing is saved.
        if (mAppSettingSpHelper != null)
            return mAppSettingSpHelper.getLong(KEY_SONG_VIEW_TIP, 0);
        return 0;
    }

    public void saveLastSongViewTip() {
        // Stamped with getNetTime, like the other tip times.
        if (mAppSettingSpHelper != null)
            mAppSettingSpHelper.putLong(KEY_SONG_VIEW_TIP, getNetTime());
    }


    /* ***************************************专辑相关*************************************** */
    /**
     * 获得最近一次专辑的tip提示时间
     */

    public long getLastAlbumTip() {
        // Returns 0 before init or when no album tip time has been saved.
        if (mAppSettingSpHelper != null)
            return mAppSettingSpHelper.getLong(KEY_ALBUM_TIP, 0);
        return 0;
    }

    /**
     * 保存最近一次专辑的提示时间
     */

    public void saveLastAlbumTip() {
        // Stamped with getNetTime, so the saved time follows the synced network clock.
        if (mAppSettingSpHelper != null)
            mAppSettingSpHelper.putLong(KEY_ALBUM_TIP, getNetTime());
    }

    /**
     * 是否显示了升级点歌键盘弹窗
     */
    public boolean showAlbumKeyboardTip() {
        // Defaults to true once the store exists; saveAlbumKeyBoardTip writes false, and nothing
        // here writes true back. Before init it returns false.
        if (mAppSettingSpHelper != null)
            return mAppSettingSpHelper.getBoolean(KEY_ALBUM_KEYBOARD_TIP, true);
        return false;
    }

    /**
     * 保存升级点歌键盘弹窗已显示
     */
    public void saveAlbumKeyBoardTip() {
        if (mAppSettingSpHelper != null)
            mAppSettingSpHelper.putBoolean(KEY_ALBUM_KEYBOARD_TIP, false);
    }
    //endregion

}
