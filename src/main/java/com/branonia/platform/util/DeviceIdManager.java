/*
 * Keeps a per-device UUID and a second cached id. Each is stored both in a private preferences
 * file and in a file under the shared external "rui" folder, so a value survives when either copy
 * is lost. Reads go memory, then preferences, then file. A missing UUID is generated from device
 * identifiers and written to both stores on a background thread. The single instance is built by
 * getInstance with the first context passed in, and its constructor runs a one-time removal of
 * older stored data.
 */
package com.branonia.platform.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import app.crypto.Md5Utils;
import app.download.IoUtils;
import app.task.VoidResultTask;
import sdk.alibc.AlibcUtils;

import java.io.File;

public class DeviceIdManager {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DeviceIdManager instance;
    private PrefsHelper prefs;
    private Context context;
    private String uuid = "";
    private String dsjDeviceId = "";

    /**
     * With a null context the instance keeps no context or preferences, and stays that way for the
     * process, because getInstance never rebuilds it.
     */
    private DeviceIdManager(Context context) {
        if (context == null) {
            return;
        }
        this.context = context;
        prefs = new PrefsHelper(context, "risk_user_info", 0);

        try {
            boolean deletedInvalidData = prefs.getBoolean("deleted_invalid_data", false);
            // The stored flag makes this cleanup run once per install. Any failure is swallowed so
            // construction still completes.
            if (!deletedInvalidData) {
                prefs.remove("risk_user_id");
                File oldDataFile = FileUtils.getRuiFile("id.data");
                IoUtils.delete(oldDataFile);
                prefs.putBoolean("deleted_invalid_data", true);
            }
        } catch (Throwable t) {}

        markQrDeviceIdSaved();
    }

    public void markQrDeviceIdSaved() {
        prefs.putBoolean("save_qr_device_id", true);
    }

    public static DeviceIdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Writes the in-memory UUID to the external file only when the UUID is set and the file is not
     * already there. The write runs as a background task, and a null file from getRuiFile makes
     * the write a no-op.
     */
    public void persistUuidFile() {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        final File file = FileUtils.getRuiFile("uuid.data");
        if (file != null && file.exists()) {
            return;
        }
        new VoidResultTask<Void>() {
            @Override
            protected Void compute() {
                FileUtils.writeStringToFile(uuid, file);
                return null;
            }
        }.execute();
    }

    public String getDsjDeviceId() {
        if (!TextUtils.isEmpty(dsjDeviceId)) {
            return dsjDeviceId;
        }

        // Only reads the two caches and never generates a value, so it returns "" when neither
        // store holds one.
        return dsjDeviceId=loadCachedValue("dsj_device_id", "ddev.data");
    }

    public String getUuid() {
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }

        uuid = loadCachedValue("risk_uuid", "uuid.data");

        // When nothing is cached anywhere, a new UUID is generated and saved to both stores.
        // Otherwise the file copy is written back if it was deleted.
        if (TextUtils.isEmpty(uuid)) {
            uuid = generateDeviceUuid();
            saveCachedValue(uuid, "risk_uuid", FileUtils.getRuiFile("uuid.data"));
        } else {
            persistUuidFile();
        }

        return uuid;
    }

    /**
     * A value found only in the file is copied into the preferences, so later reads skip the file.
     */
    private String loadCachedValue(String spKey, String fileName) {
        String value = prefs.getString(spKey, "");
        if (StringUtils.isEmpty(value)) {
            File file = FileUtils.getRuiFile(fileName);
            value = FileUtils.readFileToString(file);
            if (!StringUtils.isEmpty(value)) {
                putCachedValue(spKey, value);
            }
        }

        return value;
    }

    /**
     * Null is stored as "". The save runs on a new thread, so the caller returns before either
     * store is written.
     */
    private void saveCachedValue(final String value, final String spKey, final File file) {
        String temp;
        if (TextUtils.isEmpty(value)) {
            temp = "";
        } else {
            temp = value;
        }
        final String finalValue = temp;
        Runnable saveFiles = new Runnable() {
            public void run() {
                putCachedValue(spKey, finalValue);
                FileUtils.writeStringToFile(finalValue, file);
            }
        };
        Thread t = new Thread(saveFiles);
        t.start();
    }

    private void putCachedValue(String spKey, String value) {
        prefs.putString(spKey, value);
    }

    private String generateDeviceUuid() {
        String settingAndroidId = AlibcUtils.getAliBaichuanUtdId(context);
        if (TextUtils.isEmpty(settingAndroidId)) {
            try {
                String androidId = Settings.System.getString(context.getContentResolver(), "android_id");
                String ethMac = NetworkUtils.getEthMac();
                String wlanMac = NetworkUtils.getWlanMac(context);
                // Concatenates the parts that were read. For example, id "abc" with two empty MACs
                // gives "abc", which is then hashed with Md5Utils.md5.
                if (!StringUtils.isEmpty(androidId) || !StringUtils.isEmpty(ethMac) || !StringUtils.isEmpty(wlanMac)) {
                    settingAndroidId = androidId + ethMac + wlanMac;
                }
            } catch (Throwable throwable) {
            }
        }

        return Md5Utils.md5(settingAndroidId);
    }
}
