/*
 * The app's home screen: it lays out five entries, keeps one of them focused, and enlarges it with
 * an animation as focus moves between them. A click is routed by view id to the network, decode,
 * screen and app manager screens, or to a memory-clearing dialog. While the activity is started,
 * it hands its fragment manager and a download listener that only logs to the PullConfig
 * singleton. Each key-down is forwarded to PullConfig, and the singleton is released in onDestroy.
 */
package com.branonia.platform.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.branonia.platform.R;
import com.branonia.platform.base.BaseActivity;
import com.branonia.platform.dialog.ClearLoadingDialog;

import app.pull.config.PullConfig;
import app.pull.listener.DownloadListener;

import java.util.ArrayList;
import java.util.List;

public class BSMainActivity extends BaseActivity {

    /**
     * Built lazily by getFocusChangeListener and then shared by all five entries.
     */
    private View.OnFocusChangeListener focusChangeListener = null;
    /**
     * Holds the grow animations started on focus gain, so that a later focus loss can cancel any
     * that are still running.
     */
    private final List<AnimatorSet> sets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
    }

    private void initViews() {
        // All five entries get the same listener instance, so they share one scaling behaviour.
        findViewById(R.id.main_wifi_test).setOnFocusChangeListener(getFocusChangeListener());
        findViewById(R.id.main_playtest).setOnFocusChangeListener(getFocusChangeListener());
        findViewById(R.id.main_clearmemory).setOnFocusChangeListener(getFocusChangeListener());
        findViewById(R.id.main_screentest).setOnFocusChangeListener(getFocusChangeListener());
        findViewById(R.id.main_appmanager).setOnFocusChangeListener(getFocusChangeListener());

        // Gives the wifi entry focus at start, which also runs its grow animation through the
        // listener.
        findViewById(R.id.main_wifi_test).requestFocus();
    }

    public void clickViews(View view) {
        int id = view.getId();
        // An id not listed here falls through and does nothing.
        switch (id) {
            case R.id.main_wifi_test:
                NetworkDetectActivity.start(view.getContext());
                break;
            case R.id.main_playtest:
                MediaDecodeActivity.launch(view.getContext());
                break;
            case R.id.main_clearmemory:
                showClearLoadingDialog();
                break;
            case R.id.main_screentest:
                ScreenTestActivity.start(view.getContext());
                break;
            case R.id.main_appmanager:
                AppManagerActivity.launch(view.getContext());
                break;
        }
    }

    private void showClearLoadingDialog() {
        ClearLoadingDialog.getInstance().showSelf(getSupportFragmentManager(), ClearLoadingDialog.class.getName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is registered again on each onStart, so it replaces whatever was set
        // before; its callbacks only write to the log.
        PullConfig instance = PullConfig.getInstance();
        instance.setFragmentManager(getSupportFragmentManager());
        instance.setListener(new DownloadListener() {
            @Override
            public void start() {
                Log.v("PullConfig", " ---> start Download");
            }

            @Override
            public void onProgress(float progress) {
                Log.v("PullConfig", "downloading ---> " + progress);
            }

            @Override
            public void onComplete(String path) {
                Log.v("PullConfig", "end ---> " + path);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // PullConfig sees only key-down actions, and the event is then always passed to super so
        // default handling such as back still runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            PullConfig.getInstance().handleKey(keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }

    private View.OnFocusChangeListener getFocusChangeListener() {
        if (focusChangeListener == null) {
            focusChangeListener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    scaleViewNew(v, hasFocus);
                }
            };
        }
        return focusChangeListener;
    }

    /**
     * On focus gain, the view is raised (API 21 and up) and scaled 1 to 1.08 to 1.05 over 500 ms,
     * so it overshoots and settles 5% larger. On focus loss, it is lowered and scaled back to 1 in
     * 100 ms.
     */
    public synchronized void scaleViewNew(View v, boolean hasFocus) {
        if (v == null) {
            return;
        }
        int time = 500;
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                v.setTranslationZ(18);
            }

            ObjectAnimator sx = ObjectAnimator.ofFloat(v, "ScaleX", 1f, 1.08f, 1.05f);
            ObjectAnimator sy = ObjectAnimator.ofFloat(v, "ScaleY", 1f, 1.08f, 1.05f);
            sx.setDuration(time);
            sy.setDuration(time);
            AnimatorSet set = new AnimatorSet();
            set.play(sx).with(sy);
            set.start();
            sets.add(set);

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                v.setTranslationZ(0);
            }
            if (!sets.isEmpty()) {
                // Walks the list from the end so that removing index i does not shift the entries
                // still to be visited.
                for (int i = sets.size() - 1; i >= 0; i--) {
                    AnimatorSet set = sets.get(i);
                    if (set.isRunning()) {
                        // Cancelling stops the set at its current scale, for example 1.07, and the
                        // single-value animators below then start from that value.
                        set.cancel();
                    }
                    sets.remove(i);
                }
            }
            // A single target value makes the animator begin at the view's current ScaleX, so the
            // shrink is smooth even after an interrupted grow.
            ObjectAnimator sx = ObjectAnimator.ofFloat(v, "ScaleX", 1f);
            ObjectAnimator sy = ObjectAnimator.ofFloat(v, "ScaleY", 1f);
            AnimatorSet setR = new AnimatorSet();
            setR.play(sx).with(sy);
            setR.setDuration(100);
            setR.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PullConfig.getInstance().release();
    }

}
