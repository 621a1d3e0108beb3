/*
 * Dialog for one installed package that shows its label, icon, version, APK size and first install
 * date, and offers to launch or uninstall it. The PackageInfo given to the constructor is its only
 * state. With null info the layout stays unfilled, the size reads "0M" and clicks do nothing. A
 * click on either button starts the matching intent and then dismisses the dialog.
 */
package com.branonia.platform.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.branonia.platform.R;
import com.branonia.platform.utils.StringUtil;

import java.io.File;

public class AppManagerDialog extends LedDialog implements View.OnClickListener {

    private PackageInfo info;

    public AppManagerDialog(PackageInfo info) {
        this.info = info;
    }

    /**
     * Factory that applies the DialogBase style before the dialog is shown.
     */
    public static AppManagerDialog getInstance(PackageInfo info) {
        AppManagerDialog dialog = new AppManagerDialog(info);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogBase);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_uninstall_app;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        if (info == null) {
            return;
        }
        PackageManager pm = view.getContext().getPackageManager();
        String name = info.applicationInfo.loadLabel(pm).toString();
        TextView titleTv = getView(view, R.id.dialog_app_name);
        titleTv.setText(name);
        TextView msgTv = getView(view, R.id.dialog_app_msg);
        // Three lines of text: the version name, the size from getSize, and the install time
        // formatted by StringUtil.timeStampFromDate.
        String sb = "版本:" + info.versionName + "\n内存:" + getSize() + "\n安装日期:" + StringUtil.timeStampFromDate(info.firstInstallTime);
        msgTv.setText(sb);
        ImageView icon = getView(view, R.id.dialog_app_icon);
        icon.setBackground(info.applicationInfo.loadIcon(pm));
        // The launch button takes the initial focus.
        view.findViewById(R.id.dialog_app_start).requestFocus();
        view.findViewById(R.id.dialog_app_start).setOnClickListener(this);
        view.findViewById(R.id.dialog_app_uninstall).setOnClickListener(this);
    }

    @Override
    public void showSelf(FragmentManager fragmentManager, String tag) {
        super.showSelf(fragmentManager, tag);
    }

    private String getSize() {
        if (info == null) {
            return "0M";
        }
        // The size is the length in bytes of the APK file at publicSourceDir, formatted by
        // StringUtil.formatFileSize.
        String dir = info.applicationInfo.publicSourceDir;
        int size = Integer.valueOf((int) new File(dir).length());
        return StringUtil.formatFileSize(size, false);
    }

    @Override
    public void onClick(View v) {
        if (info == null) {
            return;
        }
        Context context = v.getContext();
        if (v.getId() == R.id.dialog_app_start) {
            PackageManager packageManager = context.getPackageManager();
            // Null when the package has no launchable activity; then nothing starts and the dialog
            // just closes.
            Intent intent = packageManager.getLaunchIntentForPackage(info.packageName);
            if (intent != null) {
                context.startActivity(intent);
            }
        } else if (v.getId() == R.id.dialog_app_uninstall) {
            try {
                // Uninstall goes through the system delete action on a package: URI. If starting
                // it throws, a second intent with an explicit action, the default category and a
                // parsed URI is tried, and an exception from that one is not caught.
                Uri uri = Uri.fromParts("package", info.packageName, null);
                Intent intent = new Intent(Intent.ACTION_DELETE, uri);
                context.startActivity(intent);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DELETE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + info.packageName));
                context.startActivity(intent);
            }
        }
        // Reached on every click while info is non-null, including ids other than the two buttons.
        dismiss();
    }
}
