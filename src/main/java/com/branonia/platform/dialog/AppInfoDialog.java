/*
 * Shows one installed package's details in a dialog and lets the user launch or uninstall it. The
 * PackageInfo given to create is kept in a field. initView fills the title, icon and a three-line
 * text from it. onClick reads it again to log an app_manage event, then fires a launch or delete
 * intent. initView, getAppSize and onClick each return early when that PackageInfo is null.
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
import com.branonia.platform.util.AppLogHelper;
import com.branonia.platform.utils.StringUtil;
import com.bytedance.applog.tracker.Tracker;

import java.io.File;

import org.json.JSONObject;

public class AppInfoDialog extends BaseDialog implements android.view.View.OnClickListener {

    private PackageInfo packageInfo;

    public AppInfoDialog(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    /**
     * Factory that applies the InstallDialogStyle theme; building with the constructor alone
     * leaves setStyle uncalled.
     */
    public static AppInfoDialog create(PackageInfo packageInfo) {
        AppInfoDialog appInfoDialog = new AppInfoDialog(packageInfo);
        appInfoDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.InstallDialogStyle);
        return appInfoDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ap_info;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        if (packageInfo == null) {
            return;
        }
        PackageManager packageManager = view.getContext().getPackageManager();
        String label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(label);

        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);

        // Builds three lines, for example 版本:1.2\n内存:<size>\n安装日期:<date>. The size comes from
        // getAppSize, and the date is firstInstallTime, a millisecond timestamp, passed through
        // StringUtil.
        StringBuilder sb = new StringBuilder();
        sb.append("版本").append(":").append(packageInfo.versionName).append("\n");
        sb.append("内存").append(":").append(getAppSize()).append("\n");

        sb.append("安装日期").append(":").append(StringUtil.timeStampFromDate(packageInfo.firstInstallTime));
        tvContent.setText(sb.toString());

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
        imageView.setBackground(packageInfo.applicationInfo.loadIcon(packageManager));
        // The start action takes initial focus so key navigation begins there.
        view.findViewById(R.id.tv_start).requestFocus();
        view.findViewById(R.id.tv_start).setOnClickListener(this);
        view.findViewById(R.id.tv_uninstall).setOnClickListener(this);
    }

    @Override
    public void showSelf(FragmentManager fm, String tag) {
        super.showSelf(fm, tag);
    }

    private String getAppSize() {
        if (packageInfo == null) {
            return "0M";
        }
        // Reads the length of the installed APK at publicSourceDir; File.length gives 0 when the
        // file cannot be read, so that case formats like an empty file.
        String sourceDir = packageInfo.applicationInfo.publicSourceDir;
        File f = new File(sourceDir);

        Integer size = (int) f.length();
        return StringUtil.formatFileSize(size, false);
    }

    @Override
    public void onClick(View v) {
        // Tracker is told of the click before the null check, so the click is reported even when
        // nothing else happens.
        Tracker.onClick(v);
        if (packageInfo == null) {
            return;
        }
        Context context = v.getContext();
        PackageManager packageManager = context.getPackageManager();

        // The label is resolved once here because both branches put it in the analytics payload.
        String label = packageInfo.applicationInfo.loadLabel(packageManager).toString();

        if (v.getId() == R.id.tv_start) {
            // The JSON build is wrapped because JSONObject.put declares JSONException; a failure
            // only prints a trace and the launch still goes ahead.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", label);
                jsonObject.put("packageName", packageInfo.packageName);
                jsonObject.put("type", "启动");
                AppLogHelper.trackEvent("app_manage", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // getLaunchIntentForPackage returns null for a package with no launcher entry; then
            // nothing starts but the dialog still closes.
            Intent packageIntent = packageManager.getLaunchIntentForPackage(packageInfo.packageName);
            if (null != packageIntent) {
                context.startActivity(packageIntent);
            }
        } else if (v.getId() == R.id.tv_uninstall) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", label);
                jsonObject.put("packageName", packageInfo.packageName);
                jsonObject.put("type", "卸载");
                AppLogHelper.trackEvent("app_manage", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The first attempt uses Uri.fromParts. If startActivity throws, the same delete
            // request is rebuilt with an explicit action, the default category and a parsed
            // package: URI, and an exception from that second attempt is not caught.
            try {
                Uri packageUri = Uri.fromParts("package", packageInfo.packageName, null);
                Intent deleteIntent = new Intent(Intent.ACTION_DELETE, packageUri);
                context.startActivity(deleteIntent);
            } catch (Exception e) {
                Intent deleteIntent = new Intent();
                deleteIntent.setAction(Intent.ACTION_DELETE);
                deleteIntent.addCategory(Intent.CATEGORY_DEFAULT);
                deleteIntent.setData(Uri.parse("package:" + packageInfo.packageName));
                context.startActivity(deleteIntent);
            }
        }

        // Reached after either button, so the dialog closes whatever the intent outcome.
        dismiss();
    }
}
