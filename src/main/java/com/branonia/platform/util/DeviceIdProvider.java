/*
 * Derives a device id by MD5-hashing the UTDevice utdid, falling back to Build.ID when the utdid
 * is null or empty.
 */
package com.branonia.platform.util;

import android.content.Context;
import android.os.Build;

import app.crypto.Md5Utils;

import com.ta.utdid2.device.UTDevice;

public class DeviceIdProvider {

    public static String getDeviceId(Context context) {
        String deviceId = UTDevice.getUtdid(context);
        if (StringUtils.isEmpty(deviceId)){
            deviceId = Build.ID;
        }
        return Md5Utils.md5(deviceId);
    }
}
