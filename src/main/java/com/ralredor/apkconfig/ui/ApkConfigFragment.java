package com.ralredor.apkconfig.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.pull.LayoutRes;
import app.pull.ViewIds;

import com.ralredor.apkconfig.bean.ApkconfigBean;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkConfigFragment extends DialogFragment {

    private View rootView;
    private ImageView iconView;
    private TextView nameView;
    private PullApkConfigProgressView progressView;

    private Handler handler = null;

    private int screenWidth = 0;

    // Scales a size designed for a 1920px wide screen to the current screen width
    private int scale(int sourcePixels) {
        // Multiply first so integer division keeps precision; at 1280px wide, 500 becomes 333.
        return sourcePixels * screenWidth / 1920;
    }

    /**
     * Blocking network read; returns null on any failure, and the stream stays open if decoding
     * throws.
     */
    private Bitmap downloadBitmap(String url) {
        Bitmap img = null;
        HttpURLConnection conn;
        InputStream is;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.connect();
            is = conn.getInputStream();
            img = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return img;
    }

    private void initScreenWidth() {
        screenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }


    /**
     * May be called from any thread; the update is posted to the main looper, where views may be
     * touched.
     */
    public void updateProgress(final float progress) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // progressView is null until onCreateView has run; the catch swallows that
                    // case.
                    progressView.setProgress(progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Downloads the icon on the calling thread, so calling from the main thread blocks it. A null
     * config is ignored.
     */
    public void bindConfig(final ApkconfigBean config) {
        if (config == null) {
            return;
        }

        final Bitmap bitmap = downloadBitmap(config.getAppIcon());

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null bitmap from a failed download clears the icon instead of failing.
                    iconView.setImageBitmap(bitmap);
                    nameView.setText(config.getAppName());
                    progressView.setProgress(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused when the dialog is shown again, so later calls reapply sizes
        // to the same views.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutRes.layoutPull, container, false);
        }

        // Must come before any scale() call, which otherwise yields 0.
        initScreenWidth();

        View contentView = rootView.findViewById(ViewIds.content);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(scale(500), scale(150));
        layoutParams.rightMargin = scale(30);
        layoutParams.bottomMargin = scale(30);

        contentView.setLayoutParams(layoutParams);

        iconView = rootView.findViewById(ViewIds.icon);
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        iconParams.width = scale(80);
        iconParams.height = scale(80);

        iconView.setLayoutParams(iconParams);

        nameView = rootView.findViewById(ViewIds.appName);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        progressView = rootView.findViewById(ViewIds.progress);
        RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        progressParams.width = scale(330);
        progressParams.height = scale(10);
        progressView.setLayoutParams(progressParams);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            //设置弹窗位置和背景
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            // Anchors the dialog to the bottom-right corner; a dimAmount of 0 leaves the content
            // behind it undimmed.
            wlp.gravity = Gravity.END | Gravity.BOTTOM;
            wlp.dimAmount = 0;
            window.setAttributes(wlp);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
