/*
 * Base FragmentActivity that keeps the display on while a subclass is running and gives subclasses
 * a preferences helper over the "INSTALL_CONFIG" store. The window flag set in onCreate lasts for
 * the activity's whole life. A screen wake lock is acquired in onResume and released in onPause,
 * so the lock is held only between those two calls.
 */
package com.branonia.platform.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.branonia.platform.util.PrefsHelper;

public class BaseActivity extends FragmentActivity {
    private static final String TAG = "BaseActivity";

    /**
     * Created on the first resume and reused after that; stays null if creating it throws, and
     * then release is skipped too.
     */
    private PowerManager.WakeLock mWakeLock;
    protected PrefsHelper configPrefs;
    protected Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configPrefs = new PrefsHelper(this, "INSTALL_CONFIG");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        keepScreenOn();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelKeepScreenOn();
    }

    // 保持点亮屏幕
    private void keepScreenOn() {
        try {
            if (mWakeLock == null) {
                mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                                | PowerManager.ON_AFTER_RELEASE
                        , TAG);
            }

            if (mWakeLock != null) {
                // Without reference counting, the acquire on every resume is undone by the single
                // release in onPause.
                mWakeLock.setReferenceCounted(false);
                mWakeLock.acquire();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 取消保持点亮屏幕
    private void cancelKeepScreenOn() {
        try {
            if (mWakeLock != null) {
                mWakeLock.release();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
