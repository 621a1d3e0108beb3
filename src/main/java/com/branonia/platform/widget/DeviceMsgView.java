/*
 * Builds a titled panel of label and value rows that describe one aspect of the device. showInfo
 * picks a section by number; each section sets the title and appends rows through addInfoItem,
 * which inflates a row layout into the container taken from device_msg_view. The values come from
 * Build, the display metrics, ScreenScaler and AndroidIdUtils.
 */
package com.branonia.platform.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branonia.platform.R;
import com.branonia.platform.util.AndroidIdUtils;
import com.branonia.platform.util.StringUtils;

import app.layout.scale.ScreenScaler;

public class DeviceMsgView extends LinearLayout {

    private LinearLayout container;
    private TextView titleView;

    public DeviceMsgView(Context context) {
        this(context,null);
    }

    public DeviceMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // device_msg_view is inflated with this view as its root, so container and titleView are
        // looked up among its children.
        LinearLayout.inflate(context, R.layout.device_msg_view, this);
        container = findViewById(R.id.container);
        titleView = findViewById(R.id.titleName);
    }

    /**
     * Types 1 to 5 select the box, WIFI, screen, CPU and storage sections, and any other number
     * shows the placeholder section. Rows are appended and nothing here clears the container, so
     * each call adds its rows below the earlier ones.
     */
    public void showInfo(int type) {
        if (type == 1) {
            showPhoneInfo();
        } else if (type == 2) {
            showWifiInfo();
        } else if (type == 3) {
            showScreenInfo();
        } else if (type == 4) {
            showCpuInfo();
        } else if (type == 5) {
            showStorageInfo();
        } else {
            showOtherInfo();
        }
    }

    private void showPhoneInfo() {
        titleView.setText("盒子");
        // String.valueOf turns a null field into the text "null" instead of failing.
        String brand = String.valueOf(Build.MANUFACTURER);
        addInfoItem("品牌", brand);
        // The release string is followed by the bracketed letter, so release "10" on SDK 29 gives
        // "10(Q)".
        String osVersion = Build.VERSION.RELEASE + androidVersionName();
        addInfoItem("安卓版本", osVersion);
        String model = String.valueOf(Build.MODEL);
        addInfoItem("型号", model);
    }

    private void showWifiInfo() {
        titleView.setText("WIFI");
        Context context = getContext();
        addInfoItem("名称", AndroidIdUtils.getWifiName(context));
        addInfoItem("内网IP", AndroidIdUtils.getLocalIp(context));
        addInfoItem("MAC", AndroidIdUtils.getMacAddress(context));
    }

    private void showScreenInfo() {
        titleView.setText("屏幕");
        Context context = getContext();
        // The sizes come from ScreenScaler and are truncated to whole pixels by the int cast.
        int width = (int)ScreenScaler.requireInstance().getScreenWidth();
        int height = (int)ScreenScaler.requireInstance().getScreenHeight();
        addInfoItem("宽度", String.valueOf(width));
        addInfoItem("高度", String.valueOf(height));
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // densityDpi is the screen density in dots per inch, for example 320.
        int dpi = displayMetrics.densityDpi;
        addInfoItem("密度", String.valueOf(dpi));
    }

    private void showCpuInfo() {
        titleView.setText("CPU");
        addInfoItem("名称", AndroidIdUtils.getCpuName());
        int cpuCores = AndroidIdUtils.getCpuCores();
        addInfoItem("核数",String.valueOf(cpuCores));
        String is64bit = AndroidIdUtils.isCpu64Bit() ? "64-bit" : "32-bit";
        addInfoItem("位数", is64bit);
        // The frequency text is shown exactly as returned, without formatting.
        String freq = AndroidIdUtils.getCpuFrequency();
        addInfoItem("频率", freq);
    }

    private void showStorageInfo() {
        titleView.setText("存储");
        long total = AndroidIdUtils.getTotalStorage();
        // Every size in this section is formatted by StringUtils.formatSize with false as its
        // second argument.
        addInfoItem("设备内存", StringUtils.formatSize(total, false));
        long available = AndroidIdUtils.getAvailableStorage();
        addInfoItem("可用内存", StringUtils.formatSize(available, false));
        long totalMemory = 0;
        String totalRam = AndroidIdUtils.getTotalMemoryText();
        // The last three characters of the text are dropped, the rest is read as a number and
        // multiplied by 1024. For example, "2048000 kB" gives 2048000 * 1024 = 2097152000. Text
        // shorter than three characters, or a non-numeric remainder, throws.
        totalMemory = Long.parseLong(totalRam.substring(0, totalRam.length() - 3)) * 1024;
        // Unlike the total, the available RAM is taken directly as a number and formatted without
        // scaling.
        long availableRam = AndroidIdUtils.getAvailableMemory(getContext());
        addInfoItem("RAM内存", StringUtils.formatSize(totalMemory, false));
        addInfoItem("RAM可用", StringUtils.formatSize(availableRam, false));
    }

    private void showOtherInfo() {
        titleView.setText("其他");
        addInfoItem("更多功能开发中", "...");
    }

    /**
     * Maps SDK_INT to a letter shown in brackets, e.g. 29 gives "(Q)" and 32 gives "(S)";
     * anything from 35 up gives "(V)".
     */
    private String androidVersionName() {
        String VName = null;
        int version = Build.VERSION.SDK_INT;
        // Each bound is exclusive, so SDK 23 gives "M", 27 gives "O" and 31 gives "S".
        if (version < 19) {
            VName = "J";
        } else if (version < 21) {
            VName = "K";
        } else if (version < 23) {
            VName = "L";
        } else if (version < 24) {
            VName = "M";
        } else if (version < 26) {
            VName = "N";
        } else if (version < 28) {
            VName = "O";
        } else if (version < 29) {
            VName = "P";
        } else if (version < 30){
            VName = "Q";
        } else if (version < 31) {
            VName = "R";
        } else if (version < 33) {
            VName = "S";
        } else if (version < 34) {
            VName = "T";
        } else if (version < 35) {
            VName = "U";
        } else {
            VName = "V";
        }
        return String.format("(%s)", VName);
    }

    private void addInfoItem(String title, String msg) {
        // Inflating with a null root drops the row's own root layout attributes, so full-width,
        // wrap-height params are supplied when the row is added.
        View itemLayout = View.inflate(getContext(), R.layout.device_msg_item, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Rows appear in call order, below any rows already in the container.
        container.addView(itemLayout, layoutParams);
        TextView infoTitle = itemLayout.findViewById(R.id.itemTitle);
        infoTitle.setText(title);
        TextView infoMsg = itemLayout.findViewById(R.id.itemMsg);
        infoMsg.setText(msg);
    }
}
