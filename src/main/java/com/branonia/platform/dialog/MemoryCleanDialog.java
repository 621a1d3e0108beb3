/*
 * Plays a spinning icon, then after two seconds kills the background processes of installed
 * non-system packages and reports the count and freed memory in a toast. initView starts the
 * animation and schedules killBackgroundApps through the icon view's postDelayed, so the kill runs
 * on the UI thread. killBackgroundApps compares available memory before and after, and both of its
 * paths dismiss the dialog.
 */
package com.branonia.platform.dialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.branonia.platform.R;

import java.util.List;

public class MemoryCleanDialog extends BaseDialog {

    public static MemoryCleanDialog create() {
        MemoryCleanDialog memoryCleanDialog = new MemoryCleanDialog();
        memoryCleanDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.InstallDialogStyle);
        return memoryCleanDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_memory_clean;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_loading_icon);
        // Rotates a full turn about the icon's centre every 500 ms, restarting forever, at
        // constant speed because of the linear interpolator.
        RotateAnimation rotaAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotaAnimation.setDuration(500);
        rotaAnimation.setRepeatCount(Animation.INFINITE);
        rotaAnimation.setRepeatMode(Animation.RESTART);
        // A start time of -1 makes the animation begin on its first drawn frame.
        rotaAnimation.setStartTime(-1);
        rotaAnimation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(rotaAnimation);

        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                killBackgroundApps();
            }
        }, 2000);
    }

    private void killBackgroundApps() {
        Activity activity = getActivity();
        // Two seconds later the fragment may be detached or its activity finishing; then nothing
        // is killed and the dialog just closes.
        if (activity == null || activity.isFinishing()) {
            dismiss();
            return;
        }

        long beforeMem = getAvailableMemory(activity);
        PackageManager packageManager = activity.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        int count = 0;
        ActivityManager manager = null;
        for (PackageInfo packageInfo : packages) {
            int flags = packageInfo.applicationInfo.flags;
            // Skips packages flagged as system, updated system or stopped. Every other package is
            // passed to killBackgroundProcesses and counted, whether or not it had a running
            // process.
            if ((flags & ApplicationInfo.FLAG_SYSTEM) == 0 && (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 &&
                    (flags & ApplicationInfo.FLAG_STOPPED) == 0) {
                // The ActivityManager is fetched once, on the first matching package.
                if (manager == null) {
                    manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                }
                manager.killBackgroundProcesses(packageInfo.packageName);
                count++;
            }
        }

        // availMem is in bytes, so dividing by 1024 twice gives MB; for example, a rise of
        // 52428800 bytes yields 50.
        long clearMem = (getAvailableMemory(activity) - beforeMem) / 1024 / 1024;
        // When no gain is measured, 0 is shown.
        if (clearMem <= 0) {
            clearMem = 0;
        }
        // With count 3 and 50 MB freed, the toast reads 结束3个程序，释放50M内存.
        Toast.makeText(activity, "结束" + count + "个程序，释放" + clearMem + "M内存", Toast.LENGTH_LONG).show();
        dismiss();
    }

    //     @param activity
    //     @return 可用内存
    private long getAvailableMemory(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }
}
