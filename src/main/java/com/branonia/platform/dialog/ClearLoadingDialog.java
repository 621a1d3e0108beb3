/*
 * Dialog that spins an image for two seconds and then asks the system to kill the background
 * processes of user-installed apps. A toast reports how many apps were targeted and how much
 * available memory rose, and then the dialog closes itself.
 */
package com.branonia.platform.dialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.branonia.platform.R;

import java.util.List;

public class ClearLoadingDialog extends LedDialog {

    public static ClearLoadingDialog getInstance() {
        ClearLoadingDialog dialog = new ClearLoadingDialog();
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogBase);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_clear;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        ImageView img = getView(view, R.id.clear_image);

        RotateAnimation animation =new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn every 500 ms, repeated without end (repeat count -1) and restarted from
        // 0°, at constant speed around the image centre.
        animation.setDuration(500);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        animation.setStartTime(Animation.START_ON_FIRST_FRAME);
        animation.setInterpolator(new LinearInterpolator());
        img.startAnimation(animation);

        // The cleanup runs 2000 ms after the view is built, while the animation is already
        // spinning.
        img.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearMemory();
            }
        }, 2000);
    }

    private void clearMemory() {
        Activity activity = getActivity();
        // If the host activity is gone or finishing, nothing is killed and the dialog just closes.
        if (activity==null || activity.isFinishing()) {
            dismiss();
            return;
        }

        long beforeMem = getAvailMemory(activity);
        List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
        ActivityManager am = null;
        int count = 0;
        for (PackageInfo aPackage : packages) {
            // Only packages that are not system apps, not updated system apps and not in the
            // stopped state are targeted.
            if ((aPackage.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && (aPackage.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0
                    && (aPackage.applicationInfo.flags & ApplicationInfo.FLAG_STOPPED) == 0) {
                // The service is fetched lazily, once the first matching package is found.
                if (am == null) {
                    am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                }
                // Counts kill requests made, not processes confirmed dead.
                count++;
                am.killBackgroundProcesses(aPackage.packageName); //杀死后台应用
            }
        }
        long afterMem = getAvailMemory(activity);
        // The difference in available bytes before and after, in whole MB. For example, 20,971,520
        // more bytes gives 20; a drop or no change ends as 0 after the check below.
        long freedMb = (afterMem - beforeMem) / (1024 * 1024);
        if(freedMb<=0){
            // When no gain is measured, 0 MB is shown.
            freedMb = 0;
        }

        String message = "结束"+count+"个程序,释放"+freedMb+"M内存";
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        dismiss();
    }

    /**
     * 获取当前系统的可用内存大小（字节）
     */
    private long getAvailMemory(Activity activity) {
        // 获取android当前可用内存大小
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }
}
