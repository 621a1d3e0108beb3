package com.branonia.platform.util;

import android.content.Context;
import android.os.Build;

import app.device.info.id.DeviceUuid;

public class DeviceIdProvider {

    public static String getDeviceId(Context context) {
        String deviceId = DeviceUuid.getUuid(context);
        if (StringUtils.isEmpty(deviceId)){
            deviceId = Build.ID;
        }
        return Md5Utils.md5(deviceId);
    }
}
