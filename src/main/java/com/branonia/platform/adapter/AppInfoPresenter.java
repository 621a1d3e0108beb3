/*
 * A leanback Presenter that inflates and screen-scales an app row and binds an installed package
 * to it. The row shows the package's icon, label, a version label, and the size on disk of the
 * package file at its public source path.
 */
package com.branonia.platform.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.branonia.platform.R;
import com.branonia.platform.utils.StringUtil;
import app.layout.scale.ScreenScaler;

import java.io.File;

public class AppInfoPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appinfo, parent, false);
        ScreenScaler.requireInstance().scaleView(view);
        return new AppInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // An item that is not a PackageInfo, or a holder of another type, leaves the row unbound.
        if (viewHolder instanceof AppInfoHolder && item instanceof PackageInfo) {
            Context context = ((AppInfoHolder) viewHolder).icon.getContext();
            PackageManager packageManager = context.getPackageManager();

            ((AppInfoHolder) viewHolder).icon.setBackground(((PackageInfo) item).applicationInfo.loadIcon(packageManager));
            ((AppInfoHolder) viewHolder).name.setText(((PackageInfo) item).applicationInfo.loadLabel(packageManager));
            ((AppInfoHolder) viewHolder).version.setText("版本:" + ((PackageInfo) item).versionName);

            String path = ((PackageInfo) item).applicationInfo.publicSourceDir;
            // File.length returns 0 for a path that does not exist, so such an app shows a zero
            // size.
            Integer size = (int) new File(path).length();
            ((AppInfoHolder) viewHolder).size.setText(StringUtil.formatFileSize(size, false));

        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * Looks up the four child views once, so binding does not need to search the layout again.
     */
    protected static class AppInfoHolder extends ViewHolder {

        ImageView icon;
        TextView name;
        TextView version;
        TextView size;

        public AppInfoHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.appmanager_item_icon);
            name = view.findViewById(R.id.appmanager_item_name);
            version = view.findViewById(R.id.appmanager_item_version);
            size = view.findViewById(R.id.appmanager_item_size);
        }
    }

}
