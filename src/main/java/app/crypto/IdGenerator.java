/*
 * Produces identifiers for a device. getDeviceId and getSubscriberId read the telephony device or
 * subscriber id. When that value is null, empty or throws, they fall back to generateId, which
 * packs the current time and two random ints into 16 bytes and Base64-encodes them.
 */
package app.crypto;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.util.Random;

public class IdGenerator {

    /**
     * Layout: bytes 0-3 hold epoch seconds, bytes 4-7 the low 32 bits of nanoTime, and bytes 8-15
     * two random ints, each big-endian. The 16 bytes encode to 24 Base64 characters, ending in
     * "==", with no line break.
     */
    public static final String generateId() {
        int seconds = (int) (System.currentTimeMillis() / 1000);
        int nanos = (int) (System.nanoTime());
        int id = new Random().nextInt();
        int workshop = new Random().nextInt();

        byte[] secondsBuffer = ByteUtil.toBytes(seconds);
        byte[] nanosBuffer = ByteUtil.toBytes(nanos);
        byte[] idBuffer = ByteUtil.toBytes(id);
        byte[] workshopBuffer = ByteUtil.toBytes(workshop);

        byte[] buffer = new byte[16];

        System.arraycopy(secondsBuffer, 0, buffer, 0, 4);
        System.arraycopy(nanosBuffer, 0, buffer, 4, 4);
        System.arraycopy(idBuffer, 0, buffer, 8, 4);
        System.arraycopy(workshopBuffer, 0, buffer, 12, 4);

        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }

    public static String getDeviceId(Context ctx) {
        String strImei = null;
        try {
            if (ctx != null) {
                TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    // Can throw, for example when the phone-state permission is missing. The catch
                    // then leaves strImei null, so the fallback runs.
                    strImei = tm.getDeviceId();
                }
            }
        } catch (Exception e) {

        }
        if (StringUtil.isEmpty(strImei)) {
            // The fallback is generated fresh on each call, so repeated calls on a device without
            // an id return different values.
            strImei = IdGenerator.generateId();
        }
        return strImei;
    }

    /**
     * 获取IMSI号
     */
    public static String getSubscriberId(Context ctx) {
        String imsi = null;
        try {
            if (ctx != null) {
                TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imsi = tm.getSubscriberId();
                }
            }
        } catch (Exception e) {
        }

        if (StringUtil.isEmpty(imsi)) {
            imsi = IdGenerator.generateId();
        }
        return imsi;
    }
}
