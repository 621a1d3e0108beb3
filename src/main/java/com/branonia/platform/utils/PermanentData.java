/*
 * Keeps three per-device values, a UUID, a device id and a user flag, both in a private
 * SharedPreferences file and in small files under the external-storage directory "rui", so each
 * value can be recovered from either copy. Getters return the in-memory value first. Then readInfo
 * tries preferences and falls back to the file, copying any file value back into preferences.
 * Writes go through saveInfo, which updates both copies on a new thread, and the UUID and device
 * id are also pushed to PluginManager parameters. getInstance creates a single shared instance.
 */
package com.branonia.platform.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralredor.appengine.async.SimpleAsyncTask;
import com.ralredor.appengine.utils.MD5Utils;
import com.ralredor.plugin.manager.PluginManager;
import com.ta.utdid2.device.UTDevice;

import java.io.File;

/**
 * 唯一用户信息，同时保存在SP和SD卡中
 */
public class PermanentData {

    private final static String TAG = "PermanentData";

    private final static String SP_NAME = "risk_user_info";

    /**
     * 文件存放的路径名称
     **/
    final static String SD_FILE_DIR_NAME = "rui";

    private final static String RISK_UUID = "risk_uuid";
    private final static String SD_RISK_USER_UUID_NAME = "uuid.data";
    private final static String DSJ_DEVICE_ID = "dsj_device_id";
    private final static String SD_DEVICE_ID_NAME = "ddev.data";
    private final static String RISK_USER_FLAG = "risk_user_flag";
    private final static String SD_RISK_USER_FLAG_FILE_NAME = "flag.data";
    private final static String DELETED_INVALID_DATA = "deleted_invalid_data";
    private static final String SAVE_QR_DEVICE_ID = "save_qr_device_id";
    private String mUuid = "";
    private String mRUserFlag = "";
    private Context mContext;
    private String mDsjDeviceId = "";
    private SPHelper mSPHelper;

    private PermanentData(Context context) {
        if (context == null) {
            return;
        }
        mContext = context;
        mSPHelper = new SPHelper(context, SP_NAME, Context.MODE_PRIVATE);
        try {
            // One-time cleanup: once the flag is stored, the legacy "risk_user_id" key and
            // "id.data" file are not removed again. If an exception is thrown here it is ignored
            // and the flag stays unset, so the cleanup runs again the next time an instance is
            // built.
            final boolean valid_data = mSPHelper.getBoolean(DELETED_INVALID_DATA, false);
            if (!valid_data) {
                //移除旧版本存放的数据
                final String oldKey = "risk_user_id";
                mSPHelper.remove(oldKey);
                final File fileOld = PermanentUtils.getFile("id.data");
                FileHelper.deleteFileOrDir(fileOld);
                mSPHelper.putBoolean(DELETED_INVALID_DATA, true);
            }
        } catch (Throwable th) {
        }
        saveQrDeviceId();
    }


    public void saveQrDeviceId() {
        mSPHelper.putBoolean(SAVE_QR_DEVICE_ID, true);
    }


    private void updatePluginDeviceIdParams() {
        PluginManager.addParams("deviceId", mDsjDeviceId);
    }

    private void updatePluginUUidParams() {
        PluginManager.addParams("uuid", mUuid);
    }


    public static boolean checkValidDeviceId(String deviceId) {
        // A device id must be non-blank and at least 16 characters long. "abc" is rejected, and
        // saveDsjDeviceId then changes nothing.
        return !StringUtil.isBlank(deviceId) && deviceId.length() >= 16;
    }

    public void saveDsjDeviceId(String deviceId) {
        if (checkValidDeviceId(deviceId)) {
            mDsjDeviceId = deviceId;
            saveInfo(deviceId, DSJ_DEVICE_ID, PermanentUtils.getFile(SD_DEVICE_ID_NAME));
            updatePluginDeviceIdParams();
        }
    }

    public void saveUserFlag(String userFlag) {
        // Unlike the device id, any flag is stored, including an empty one, and saveInfo turns
        // null into "".
        mRUserFlag = userFlag;
        saveInfo(userFlag, RISK_USER_FLAG, PermanentUtils.getFile(SD_RISK_USER_FLAG_FILE_NAME));
    }


    public static PermanentData getInstance(Context context) {
        // Uses double-checked locking on the volatile sInstance. The context from the first call
        // is kept, and contexts passed later are ignored.
        if (sInstance == null) {
            synchronized (PermanentData.class) {
                if (sInstance == null)
                    sInstance = new PermanentData(context);
            }
        }
        return sInstance;
    }

    private static volatile PermanentData sInstance;

    public void permissionCheckInfo() {
        permissionCheckInfo(null);
    }

    public void permissionCheckInfo(final IPermissionCheckInfo callBack) {
        new SimpleAsyncTask<Void>() {
            @Override
            protected Void doInBackgroundSafely() {

                // In the background, a UUID found in the file wins: it replaces the in-memory
                // value and is copied into preferences. With no file value, an in-memory UUID is
                // written to the file instead. The callback, if given, runs from
                // onPostExecuteSafely after this work.
                File file = PermanentUtils.getFile(SD_RISK_USER_UUID_NAME);
                String uuid = PermanentUtils.readStringFromFile(file);
                if (!StringUtil.isBlank(uuid)) {
                    mUuid = uuid;
                    saveInfoSh(RISK_UUID, uuid);
                    updatePluginUUidParams();
                } else if (!TextUtils.isEmpty(mUuid)) {
                    PermanentUtils.saveStringToFile(mUuid, file);
                    updatePluginUUidParams();
                }
                return null;
            }

            @Override
            protected void onPostExecuteSafely(Void aVoid) throws Exception {
                if (callBack != null) {
                    callBack.onFinish();
                }
                super.onPostExecuteSafely(aVoid);
            }


        }.execute();
    }


    /**
     * 判断是否存在UUID存储文件，如果不存在，写入UUID,否则 不处理
     */
    public void checkUuidInfo() {
        if (TextUtils.isEmpty(mUuid)) {
            return;
        }

        final File file = PermanentUtils.getFile(SD_RISK_USER_UUID_NAME);
        // Writes only when the file is missing, so an existing file is left alone even if its
        // content differs. A null file from getFile is passed on, and saveStringToFile ignores it.
        if (file == null || !file.exists()) {
            new SimpleAsyncTask<Void>() {
                @Override
                protected Void doInBackgroundSafely() {
                    PermanentUtils.saveStringToFile(mUuid, file);
                    return null;
                }
            }.execute();
        }
    }

    public String getDsjDeviceId() {
        if (!TextUtils.isEmpty(mDsjDeviceId)) {
            return mDsjDeviceId;
        }
        // An empty result is cached too, but an empty cache fails the check above, so the next
        // call reads again.
        mDsjDeviceId = readInfo(DSJ_DEVICE_ID, SD_DEVICE_ID_NAME);
        return mDsjDeviceId;
    }

    public String getUUID() {
        if (!TextUtils.isEmpty(mUuid)) {
            return mUuid;
        }
        // A new UUID is created only when neither preferences nor the file holds one; otherwise
        // the code only makes sure the file copy exists.
        mUuid = readInfo(RISK_UUID, SD_RISK_USER_UUID_NAME);
        if (TextUtils.isEmpty(mUuid)) {
            mUuid = generationUUID();
            // saveInfo runs on its own thread, so the returned UUID may not be on disk yet when
            // getUUID returns.
            saveInfo(mUuid, RISK_UUID, PermanentUtils.getFile(SD_RISK_USER_UUID_NAME));
        } else {
            checkUuidInfo();
        }
        return mUuid;
    }

    public String getUserFlag() {
        if (!TextUtils.isEmpty(mRUserFlag)) {
            return mRUserFlag;
        }
        mRUserFlag = readInfo(RISK_USER_FLAG, SD_RISK_USER_FLAG_FILE_NAME);
        return mRUserFlag;
    }

    /**
     * 优先从 sp中获取，其次从 SD 卡中获取
     */
    private String readInfo(String spKey, String fileName) {
        String result = mSPHelper.getString(spKey, "");
        // Only a blank preference value leads to reading the file. Reading the file also creates
        // the "rui" directory through getFile.
        if (StringUtil.isBlank(result)) {
            result = PermanentUtils.readStringFromFile(PermanentUtils.getFile(fileName));
            if (!StringUtil.isBlank(result)) {
                saveInfoSh(spKey, result);
            }
        }
        return result;
    }

    /**
     * 保存信息到SP和SD卡
     *
     * @param content 内容
     * @param spKey   SP中Key值
     * @param file    SD卡文件
     */
    private void saveInfo(String content, final String spKey, final File file) {
        // Empty or null content is saved as "", which overwrites both copies with an empty value.
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        final String value = content;
        new Thread(new Runnable() {

            @Override
            public void run() {
                saveInfoSh(spKey, value);
                PermanentUtils.saveStringToFile(value, file);
            }
        }).start();
    }

    /**
     * 保存数据到SP
     *
     * @param spKey
     * @param content
     */
    private void saveInfoSh(String spKey, String content) {
        mSPHelper.putString(spKey, content);
    }

    private String generationUUID() {

        // The UUID is the MD5 of the UTDevice id. When that id is empty and at least one of the
        // Android id, Ethernet MAC and Wi-Fi MAC is non-blank, the three are concatenated instead,
        // and a null part appears as the text "null" under Java string concatenation.
        String utdid = UTDevice.getUtdid(mContext);
        if (TextUtils.isEmpty(utdid)) {
            try {
                String androidId = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                String macEth = NetworkUtil.getEthMac();
                String mac = NetworkUtil.getWlanMac(mContext);
                if (!StringUtil.isBlank(androidId) || !StringUtil.isBlank(macEth) || !StringUtil.isBlank(mac)) {
                    utdid = androidId + macEth + mac;
                }
            } catch (Throwable th) {
            }
        }
        return MD5Utils.stringToMD5(utdid);
    }

    public interface IPermissionCheckInfo {
        void onFinish();
    }

}
