/*
 * Lists installed apps that hold the boot-completed permission, leaving out those with bit 0 of
 * ApplicationInfo.flags set, in a one-column leanback grid. initView shows a loading view and
 * calls loadAutoStartApps. That method queries, filters and sorts the packages on a new thread,
 * then posts showApps to the main looper. showApps hides the loading view, shows the count, and
 * binds the list through ItemBridgeAdapter with a key bridge that sends focus from the last row to
 * the back button.
 */
package com.branonia.platform.dialog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;

import com.branonia.platform.R;
import com.branonia.platform.adapter.AppInfoPresenter;
import com.branonia.platform.row.ItemEventBridge;
import com.branonia.platform.row.listener.OnItemKeyListener;
import com.bytedance.applog.tracker.Tracker;

import app.layout.scale.ScreenScaler;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class AutoStartAppsDialog extends BaseDialog {

    /**
     * View references set in initView and used later by showApps on the main thread.
     */
    private VerticalGridView appList;
    private TextView countText;
    private View loadingView;
    private TextView backButton;

    public static AutoStartAppsDialog create() {
        AutoStartAppsDialog autoStartAppsDialog = new AutoStartAppsDialog();
        autoStartAppsDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.InstallDialogStyle2);
        return autoStartAppsDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_auto_start;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        loadingView = view.findViewById(R.id.load_view);
        loadingView.setVisibility(View.VISIBLE);
        backButton = (TextView) view.findViewById(R.id.tv_back);
        countText = (TextView) view.findViewById(R.id.tv_count);
        // Focus starts on the back button while loading; showApps moves it to the list once rows
        // exist.
        backButton.requestFocus();
        backButton.setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
        });

        appList = (VerticalGridView) view.findViewById(R.id.gv_apps);
        loadAutoStartApps(view.getContext());
    }

    private void loadAutoStartApps(Context context) {

        final PackageManager pm = context.getPackageManager();
        // PackageManager queries and label loading run off the main thread; all view work waits
        // for the post below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A Collator for Locale.CHINA orders labels by that locale's collation rules
                // rather than by raw char values.
                Comparator<Object> comparator = Collator.getInstance(Locale.CHINA);
                final List<PackageInfo> packageInfos = pm.getInstalledPackages(0);

                // Walks from the end so that remove(i) only shifts elements already visited; a
                // forward loop would skip the element after each removal.
                for (int i = packageInfos.size() - 1; i >= 0; i--) {
                    PackageInfo packageInfo = packageInfos.get(i);

                    // checkPermission reports whether the package is granted
                    // RECEIVE_BOOT_COMPLETED; packages without it are dropped before the flag
                    // test.
                    if (pm.checkPermission("android.permission.RECEIVE_BOOT_COMPLETED", packageInfo.packageName) != PackageManager.PERMISSION_GRANTED) {
                        packageInfos.remove(i);
                        continue;
                    }

                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    if (isSystemApp(applicationInfo, pm)) {
                        packageInfos.remove(i);
                    }
                }

                // Each comparison loads both labels again, so sorting costs on the order of n log
                // n label loads.
                Collections.sort(packageInfos, (o1, o2) -> {
                    String label1 = o1.applicationInfo.loadLabel(pm).toString();
                    String label2 = o2.applicationInfo.loadLabel(pm).toString();
                    return comparator.compare(label1, label2);
                });

                // showApps touches views, so it is posted to the main looper rather than called
                // from this worker thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showApps(packageInfos);
                    }
                });

            }
        }).start();
    }

    public boolean isSystemApp(ApplicationInfo applicationInfo, PackageManager pm) {
        // Tests bit 0 of flags: flags 5 gives 5 & 1 = 1, so true; flags 4 gives 0, so false.
        return (applicationInfo.flags & (1 << 0)) > 0;
    }

    private void showApps(List<PackageInfo> packageInfos) {
        loadingView.setVisibility(View.GONE);
        // %s receives the list size; for example, 7 gives 查询到7个自启动应用.
        countText.setText(String.format("查询到%s个自启动应用", packageInfos.size()));

        ScreenScaler instance = ScreenScaler.requireInstance();
        // Row spacing of 30 goes through ScreenScaler's scaleHeight before use.
        appList.setVerticalSpacing(instance.scaleHeight(30));
        appList.setNumColumns(1);
        appList.setGravity(Gravity.CENTER);

        ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter(new AppInfoPresenter());

        arrayObjectAdapter.addAll(0, packageInfos);
        ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter(arrayObjectAdapter);
        ItemEventBridge bridge = new ItemEventBridge();
        // max is the last row index; for an empty list it is -1, which no position equals, so the
        // redirect never fires.
        final int max = packageInfos.size() - 1;
        bridge.setKeyListener(new OnItemKeyListener() {

            @Override
            public boolean onKey(View containerView, int position, KeyEvent e, int keyCode, Presenter.ViewHolder viewHolder, Object item) {
                // Only a key-down of DPAD_DOWN on the last row moves focus to the back button; the
                // listener returns false in every case.
                if (e.getAction() == KeyEvent.ACTION_DOWN) {
                    if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
                        if (position == max) {
                            backButton.requestFocus();
                        }
                    }
                }
                return false;
            }
        });
        itemBridgeAdapter.setAdapterListener(bridge);
        appList.setAdapter(itemBridgeAdapter);
        // Focus moves from the back button to the list once rows are bound.
        appList.requestFocus();
    }
}
