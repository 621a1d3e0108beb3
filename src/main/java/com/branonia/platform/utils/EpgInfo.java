/*
 * Builds a device ID from the UTDevice utdid, or from Build.ID when that is blank, passed through
 * Md5Utils.md5.
 */
package com.branonia.platform.utils;

import android.content.Context;
import android.os.Build;

import com.ta.utdid2.device.UTDevice;

import app.crypto.Md5Utils;

public class EpgInfo {

    public static String getUUID(Context context) {
        String id = UTDevice.getUtdid(context);
        if (StringUtil.isBlank(id)) {
            id = Build.ID;
        }
        return Md5Utils.md5(id);
    }
}
