package com.branonia.platform.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.branonia.platform.R;
import com.branonia.platform.base.BaseActivity;
import com.branonia.platform.dialog.AutoStartAppsDialog;
import com.branonia.platform.dialog.MemoryCleanDialog;
import com.branonia.platform.dialog.UpdateDialog;
import com.branonia.platform.entity.AppUpdateInfo;
import com.branonia.platform.entity.Documents;
import com.branonia.platform.net.ApiConfigManager;
import com.branonia.platform.net.ExtendedHeaders;
import com.branonia.platform.net.HttpClientHolder;
import com.branonia.platform.update.ValueListener;
import com.branonia.platform.util.ApiEndpoint;
import com.branonia.platform.util.AppConfig;
import com.branonia.platform.util.AppLogHelper;
import com.branonia.platform.util.UpdateResponseParser;
import app.pull.config.PullConfig;
import app.pull.listener.DownloadListener;
import app.update.UpdateInfo;
import app.update.UpdateListener;
import app.update.UpdateManager;
import app.update.UpdateOptions;
import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Home screen of function tiles; child panels of mainpage_content scale up on focus, and
 * clickViews sends each tile id to its screen, dialog or request.
 */
public class MainActivity extends BaseActivity {

    private View updatePanel;
    private View qrPanel;
    private ImageView qrImage;
    private View.OnFocusChangeListener focusListener = null;

    private final List<AnimatorSet> runningAnimations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses override getLayoutId to pick a different layout.
        setContentView(getLayoutId());
        initFocus();
    }

    /**
     * 应用商店与全功能的布局文件不一致
     */
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    private void initFocus() {
        RelativeLayout viewGroup = (RelativeLayout) findViewById(R.id.mainpage_content);
        for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof RelativeLayout) {
                // Only RelativeLayout children get the shared listener, so other children of the
                // container never animate on focus.
                child.setOnFocusChangeListener(getFocusListener());
            }
        }
        findViewById(R.id.ll_mainpage_equipinfo).requestFocus();

        updatePanel = findViewById(R.id.rl_mainfun_update);
        qrPanel = findViewById(R.id.rl_mainfun_qr);
    }

    public void clickViews(final View v) {
        switch (v.getId()) {
            case R.id.ll_mainpage_manage:
                AppLogHelper.trackModuleClick("应用管理");
                AppManagerActivity.launch(v.getContext());
                break;
            case R.id.ll_mainpage_speed:
                AppLogHelper.trackModuleClick("清理加速");
                MemoryCleanDialog.create().showSelf(getSupportFragmentManager(), MemoryCleanDialog.class.getName());
                break;
            case R.id.ll_mainpage_contactus:
                AppLogHelper.trackModuleClick("联系我们");
                // A QR link cached from an earlier response is used directly; only an empty cache
                // triggers a network request.
                String url = configPrefs.getString("Key_url_contactus");
                if (TextUtils.isEmpty(url)) {
                    loadContactUs();
                } else {
                    showQrCode(url);
                }
                break;
            case R.id.ll_mainpage_equipinfo:
                AppLogHelper.trackModuleClick("设备信息");
                DeviceMsgActivity.launch(v.getContext());
                break;
            case R.id.ll_mainpage_wintoapp:
                AppLogHelper.trackModuleClick("应用安装");
                WifiTransActivity.start(v.getContext());
                break;
            case R.id.ll_mainpage_autostart:
                AppLogHelper.trackModuleClick("自启动查询");
                AutoStartAppsDialog.create().showSelf(getSupportFragmentManager(), AutoStartAppsDialog.class.getName());
                break;
            case R.id.ll_mainpage_mediacheck:
                AppLogHelper.trackModuleClick("播放检测");
                MediaDecodeActivity.launch(v.getContext());
                break;
            case R.id.ll_mainpage_livingtheater:
            case R.id.ll_mainpage_standby:
                AppLogHelper.trackModuleClick("敬请期待");
                Toast.makeText(this, "功能开发中...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_mainpage_networkcheck:
                AppLogHelper.trackModuleClick("网络检测");
                NetworkDetectActivity.start(v.getContext());
                break;
            case R.id.ll_mainpage_screencheck:
                AppLogHelper.trackModuleClick("屏幕检测");
                ScreenTestActivity.start(v.getContext());
                break;
            case R.id.ll_mainpage_systemupdate:
                AppLogHelper.trackModuleClick("版本更新");
                updatePanel.setVisibility(View.VISIBLE);
                // The panel shown just before is hidden again in both the success and error
                // callbacks of the update check.
                checkUpdate();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        PullConfig pullConfig = PullConfig.getInstance();
        // PullConfig is a shared singleton, so each start rebinds it to this activity's fragment
        // manager; onDestroy releases it.
        pullConfig.setFragmentManager(getSupportFragmentManager());
        pullConfig.setListener(new DownloadListener() {
            @Override
            public void start() {
                Log.v("PullConfig", " ---> start Download");
            }

            @Override
            public void onProgress(float percent) {
                Log.v("PullConfig", "downloading ---> " + percent);
            }

            @Override
            public void onComplete(String path) {
                Log.v("PullConfig", "end ---> " + path);
            }
        });
    }

    //按下时把按键交给 PullConfig 处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            PullConfig.getInstance().handleKey(keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }

    private View.OnFocusChangeListener getFocusListener() {
        if (this.focusListener == null) {
            this.focusListener = new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean bFocused) {
                    Tracker.onFocusChange(v, bFocused);
                    animateFocus(v, bFocused);
                }
            };
        }
        return this.focusListener;
    }

    /**
     * Focus gain runs a 500 ms scale of 1.0, 1.08, 1.05 (a small overshoot) and raises the tile;
     * focus loss cancels every tracked set and scales back to 1.0 over 100 ms.
     */
    public synchronized void animateFocus(View view, boolean bFocused) {
        if (view == null) return;
        if (bFocused) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                view.setTranslationZ(18);
            }

            ObjectAnimator holderX = ObjectAnimator.ofFloat(view, "ScaleX", 1.0F, 1.08F, 1.05F);
            ObjectAnimator holderY = ObjectAnimator.ofFloat(view, "ScaleY", 1.0F, 1.08F, 1.05F);
            holderX.setDuration(500);
            holderY.setDuration(500);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(holderX).with(holderY);
            animatorSet.start();
            // Kept so a later focus loss can cancel the grow animation before it finishes;
            // otherwise the grow could finish after the shrink and leave the tile enlarged.
            runningAnimations.add(animatorSet);
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                view.setTranslationZ(0);
            }
            // Clears every tracked set, not just this view's, since only one tile is expected to
            // hold focus at a time.
            if (!runningAnimations.isEmpty()) {
                for (int i = runningAnimations.size() - 1; i >= 0; i--) {
                    AnimatorSet set = runningAnimations.get(i);
                    if (set.isRunning()) {
                        set.cancel();
                    }
                    runningAnimations.remove(i);
                }
            }

            ObjectAnimator holderX = ObjectAnimator.ofFloat(view, "ScaleX", 1.0F);
            ObjectAnimator holderY = ObjectAnimator.ofFloat(view, "ScaleY", 1.0F);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(holderX).with(holderY);
            animatorSet.setDuration(100);
            animatorSet.start();
        }
    }

    private void checkUpdate() {
        String url = ApiConfigManager.getInstance().getApkUpdateUrl();

        UpdateOptions.Builder builder = new UpdateOptions.Builder(this);
        builder.setParser(new UpdateResponseParser(this));
        builder.setUrl(url);
        builder.setHeaders(ExtendedHeaders.buildHeaders(this));
        UpdateOptions options = builder.build();

        new UpdateManager(this).check(options, new UpdateListener() {
            @Override
            public void onError(Throwable e) {
                Toast.makeText(MainActivity.this, "获取新版失败，请稍候再试！", Toast.LENGTH_SHORT).show();
                updatePanel.setVisibility(View.GONE);
            }

            @Override
            public void onUpdateInfo(UpdateInfo updateInfo) {
                updatePanel.setVisibility(View.GONE);
                // Only a strictly higher server version code opens the dialog; an equal or null
                // result shows the already-latest message.
                if (updateInfo != null && updateInfo.getVersionCode() > AppConfig.getVersionCode()) {
                    // The cast assumes UpdateResponseParser yields AppUpdateInfo; any other
                    // UpdateInfo type would throw ClassCastException here.
                    AppUpdateInfo newInfo = (AppUpdateInfo) updateInfo;
                    newInfo.setVersionCode(updateInfo.getVersionCode());
                    showUpgradeDialog(newInfo);
                } else {
                    Toast.makeText(MainActivity.this, "已经是最新版本啦！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showUpgradeDialog(AppUpdateInfo updateInfo) {
        UpdateDialog upgradeFragment = UpdateDialog.newInstance("取消");
        upgradeFragment.setUpdateCallback(new ValueListener() {
            @Override
            public void onError(String error) {
            }

            @Override
            public void onValue(String promGroup) {
            }
        });
        upgradeFragment.setUpdateInfo(updateInfo);
        upgradeFragment.showSelf(getSupportFragmentManager(), "UpgradeFragment");
    }

    private void loadContactUs() {
        updatePanel.setVisibility(View.VISIBLE);
        // Request body names the document by its endpoint tag. The same tag is set on the request.
        String json = "{\"document\":\"" + ApiEndpoint.CONTACT_US.getTag() + "\"}";
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .post(requestBody)
                .url(ApiConfigManager.getInstance().getContactUsUrl())
                .tag(ApiEndpoint.CONTACT_US.getTag())
                .build();
        HttpClientHolder.getInstance().enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        updatePanel.setVisibility(View.GONE);
                        Toast.makeText(MainActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                String url = null;
                try {
                    // Any parse failure, including an empty actions list, a null body or missing
                    // data, leaves url null, and the main-thread step then shows the failure
                    // toast.
                    String json = response.body().string();
                    Gson gson = new Gson();
                    Documents documents = gson.fromJson(json, Documents.class);
                    Documents.ActionsBean actionsBean = documents.getActions().get(0);
                    url = actionsBean.getData().getPic_qrcode();
                    // Caches the link so later clicks skip the request.
                    configPrefs.putString("Key_url_contactus", url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String finalUrl = url;
                // OkHttp callbacks run off the main thread, so view updates are posted to the main
                // looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        updatePanel.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(finalUrl)) {
                            Toast.makeText(MainActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                        } else {
                            showQrCode(finalUrl);
                        }
                    }
                });
            }
        });
    }

    private void showQrCode(String url) {
        if (qrImage == null) {
            qrImage = findViewById(R.id.mainfun_qr_img);
        }
        Glide.with(this).load(url).into(qrImage);
        qrPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back closes the loading panel first, then the QR panel, and only leaves the activity
        // when neither is showing.
        if (updatePanel != null && updatePanel.isShown()) {
            updatePanel.setVisibility(View.GONE);
            return;
        }
        if (qrPanel != null && qrPanel.isShown()) {
            qrPanel.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PullConfig.getInstance().release();
    }
}
