package com.branonia.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.branonia.platform.R;
import com.branonia.platform.base.BaseActivity;
import com.branonia.platform.widget.DeviceMsgView;
import com.bytedance.applog.tracker.Tracker;

/**
 * Shows six device information blocks, each chosen by the number passed to showInfo, with the
 * finish button focused so a remote can close the screen right away.
 */
public class DeviceMsgActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_msg);
        ((DeviceMsgView) findViewById(R.id.mv_build)).showInfo(1);
        ((DeviceMsgView) findViewById(R.id.mv_mem)).showInfo(2);
        ((DeviceMsgView) findViewById(R.id.mv_cpu)).showInfo(3);
        ((DeviceMsgView) findViewById(R.id.mv_vp)).showInfo(4);
        ((DeviceMsgView) findViewById(R.id.mv_storage)).showInfo(5);
        ((DeviceMsgView) findViewById(R.id.mv_media)).showInfo(6);
        // Focus goes to the button so the first OK press on a remote triggers finish.
        findViewById(R.id.btn_finish).requestFocus();
        findViewById(R.id.btn_finish).setOnClickListener(v -> {
            // Reports the click to the applog tracker before closing.
            Tracker.onClick(v);
            finish();
        });
    }

    public static void launch(Context context) {
        Intent i = new Intent(context, DeviceMsgActivity.class);
        context.startActivity(i);
    }
}
