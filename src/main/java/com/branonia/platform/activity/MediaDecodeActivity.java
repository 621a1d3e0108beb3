package com.branonia.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;

import com.branonia.platform.R;
import com.branonia.platform.base.BaseActivity;
import com.branonia.platform.entity.DecodeData;
import com.branonia.platform.adapter.MediaDecodePresenter;
import com.branonia.platform.util.AndroidIdUtils;
import com.bytedance.applog.tracker.Tracker;
import app.pull.config.PullConfig;

import java.util.ArrayList;
import java.util.List;

public class MediaDecodeActivity extends BaseActivity {

    private Handler handler = new Handler(Looper.getMainLooper());
    private VerticalGridView gridView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decode);
        initGrid();
        findViewById(R.id.tv_media_btn).setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });
        // The one-second delay lets the placeholder rows draw before the real values are gathered.
        // Those values are then read on the main thread and shown in a new adapter.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //创建适配器去绑定数据
                ArrayObjectAdapter adapter = new ArrayObjectAdapter(new MediaDecodePresenter());
                // The result rows' labels match the placeholders one for one.
                adapter.addAll(0, buildResultRows());
                //绑定适配器
                ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter(adapter);
                gridView.setAdapter(itemBridgeAdapter);
                gridView.requestFocus();
            }
        }, 1000);
    }

    //按下时把按键交给 PullConfig 处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            PullConfig.getInstance().handleKey(keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initGrid() {
        gridView = (VerticalGridView) findViewById(R.id.media_test_list);
        // Placeholder rows showing a checking message until the delayed results replace them.
        List<DecodeData> datas = buildCheckingRows();

        gridView.setNumColumns(1);
        gridView.setGravity(Gravity.CENTER);
        //创建适配器去绑定数据
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(new MediaDecodePresenter());
        adapter.addAll(0, datas);
        //绑定适配器
        ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter(adapter);
        gridView.setAdapter(itemBridgeAdapter);
        gridView.requestFocus();
    }

    private List<DecodeData> buildCheckingRows() {
        List<DecodeData> list = new ArrayList<>();
        list.add(new DecodeData("是否支持4k", true, "检测中..."));
        list.add(new DecodeData("芯片类型", true, "检测中..."));
        list.add(new DecodeData("H265支持", true, "检测中..."));
        list.add(new DecodeData("H264支持", true, "检测中..."));
        return list;
    }

    private List<DecodeData> buildResultRows() {
        List<DecodeData> list = new ArrayList<>();
        list.add(new DecodeData("是否支持4k", true, AndroidIdUtils.isSupport4k() ? "支持" : "暂不支持"));
        list.add(new DecodeData("芯片类型", true, AndroidIdUtils.getChipType()));
        // H265 support reuses the 4K check instead of a separate one. H264 is always reported as
        // supported.
        list.add(new DecodeData("H265支持", true, AndroidIdUtils.isSupport4k() ? "支持" : "不支持"));
        list.add(new DecodeData("H264支持", true, "支持"));
        return list;
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, MediaDecodeActivity.class);
        context.startActivity(intent);
    }
}
