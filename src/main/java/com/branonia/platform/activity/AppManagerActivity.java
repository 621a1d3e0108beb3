package com.branonia.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.Presenter;

import com.branonia.platform.R;
import com.branonia.platform.base.BaseActivity;
import com.branonia.platform.dialog.AppInfoDialog;
import com.branonia.platform.adapter.AppInfoPresenter;
import com.branonia.platform.row.ItemEventBridge;
import com.branonia.platform.row.listener.OnItemClickListener;
import app.layout.scale.ScreenScaler;
import app.pull.config.PullConfig;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 已安装的非系统应用列表界面
 */
public class AppManagerActivity extends BaseActivity {

    /**
     * Created lazily on the first non-null list in showPackages; its null state decides between
     * building the grid and refilling the existing adapter.
     */
    private VerticalGridView gridView;
    private ArrayObjectAdapter adapter;
    private View loadingView;
    private boolean paused = false;
    /**
     * Package names of the last list shown; a new list with the same names in the same order is
     * skipped.
     */
    private List<String> lastPackages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);
        loadingView = findViewById(R.id.quick_control);

        // loadingView must already be found because the scan shows it first.
        loadPackages();
    }

    protected void showPackages(List<PackageInfo> datas) {
        // Hidden on every delivery, including a null or unchanged list, so the loading view never
        // stays up after a scan finishes.
        loadingView.setVisibility(View.GONE);
        if (datas == null) return;
        // The same packages in the same order count as unchanged; an install plus an uninstall
        // keeps the count but still refreshes.
        List<String> packages = new ArrayList<>();
        for (PackageInfo info : datas) {
            packages.add(info.packageName);
        }
        if (packages.equals(lastPackages)) {
            return;
        } else {
            lastPackages = packages;
        }

        if (this.gridView == null) {
            gridView = (VerticalGridView) findViewById(R.id.setting_list);

            gridView.setVerticalSpacing(ScreenScaler.requireInstance().scaleHeight(30));
            gridView.setHorizontalSpacing(ScreenScaler.requireInstance().scaleWidth(30));

            gridView.setNumColumns(3);

            gridView.setGravity(Gravity.CENTER);

            adapter = new ArrayObjectAdapter(new AppInfoPresenter());
            adapter.addAll(0, datas);

            ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter(adapter);
            ItemEventBridge listener = new ItemEventBridge();
            listener.setClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View container, int position, Presenter.ViewHolder itemViewHolder, Object item) {
                    if (item instanceof PackageInfo) {
                        AppInfoDialog.create((PackageInfo) item)
                                .showSelf(getSupportFragmentManager(),
                                        AppInfoDialog.class.getName());
                    }
                }
            });
            itemBridgeAdapter.setAdapterListener(listener);
            //绑定适配器
            gridView.setAdapter(itemBridgeAdapter);

        } else if (adapter != null) {
            // Clears the old rows before re-adding, so a refresh replaces the list rather than
            // appending to it.
            adapter.clear();
            adapter.addAll(0, datas);
        }
    }

    private void loadPackages() {
        loadingView.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Collator orders the labels by Chinese-locale collation rather than by raw char
                // values, so mixed Chinese and Latin names sort in a readable order.
                final Comparator sort = Collator.getInstance(Locale.CHINA);
                PackageManager pm = AppManagerActivity.this.getPackageManager();//获得PackageManager对象
                final List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
                // Walks backwards so removing index i does not shift the items still to be
                // checked.
                for (int i = packageInfos.size() - 1; i >= 0; i--) {
                    PackageInfo p = packageInfos.get(i);
                    if (isSystemApp(p.applicationInfo)) {
                        packageInfos.remove(i);
                    }
                }

                // Labels are loaded again on each comparison, so sorting calls loadLabel many
                // times per app; all of this stays on the worker thread.
                Collections.sort(packageInfos, (o1, o2) -> {
                    String a = o1.applicationInfo.loadLabel(pm).toString();//获得应用程序名称
                    String b = o2.applicationInfo.loadLabel(pm).toString();
                    return sort.compare(a, b);
                });

                // Views may only be touched on the main thread, so the result is handed to the
                // main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        showPackages(packageInfos);
                    }
                });

            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate is skipped because onCreate already started a scan;
        // later resumes rescan so installs or uninstalls made elsewhere show up.
        if (paused) {
            paused = false;

            loadPackages();
        }
    }

    //按下时把按键交给 PullConfig 处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            PullConfig.getInstance().handleKey(keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An updated system app carries both flags; checking FLAG_UPDATED_SYSTEM_APP first makes it
     * count as non-system, so it stays in the list.
     */
    public boolean isSystemApp(ApplicationInfo app) {
        // 判断是否是属于系统的apk
        if ((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            return false;
        } else if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            return true;
        }
        return false;
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, AppManagerActivity.class);
        context.startActivity(intent);
    }
}
