/*
 * Shows a full-screen colour test: the content view steps through six solid colours while a label
 * naming the current colour drifts up and down. D-pad keys move backward or forward through the
 * colours. Stepping past the last colour shows an end message and logs a completion event through
 * AppLogHelper. Pressing back logs the colour reached if the test is unfinished. The next button
 * opens DeviceMsgActivity and closes this screen.
 */
package com.branonia.platform.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.layout.scale.ScreenScaler;
import app.pull.config.PullConfig;
import com.branonia.platform.R;
import com.branonia.platform.base.BaseActivity;
import com.branonia.platform.util.AppLogHelper;
import com.bytedance.applog.tracker.Tracker;

/**
 * 屏幕测试页
 */
public class ScreenTestActivity extends BaseActivity  {

    /**
     * Opaque ARGB colours, matched by index to COLOR_NAMES: black, red, green, blue, yellow,
     * white.
     */
    private static final int[] SCREEN_COLORS = {
            0xFF000000,
            0xFFFF0000,
            0xFF00FF00,
            0xFF0000FF,
            0xFFFFFF00,
            0xFFFFFFFF
    };

    private static final String[] COLOR_NAMES = {
            "黑",
            "红",
            "绿",
            "蓝",
            "黄",
            "白"
    };

    private View screenView;
    private TextView stepText;
    /**
     * Index into both arrays; it ranges from 0 to SCREEN_COLORS.length, and 6 means the test has
     * finished.
     */
    private int colorIndex = 0;

    private View backButton;
    private View nextButton;

    /**
     * Direction of the next label leg; it flips after each leg ends.
     */
    private boolean movingDown = true;
    /**
     * Cleared in onPause; animateStep checks it before starting each leg.
     */
    private boolean animating = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_test);

        screenView = findViewById(R.id.view_screen_test_content);
        nextButton = findViewById(R.id.btn_screen_test_next_mode);
        backButton = findViewById(R.id.btn_screen_test_back);
        stepText = (TextView) findViewById(R.id.txt_screen_test_step);
        // The next button hands over to DeviceMsgActivity and finishes this screen, so back does
        // not return here.
        nextButton.setOnClickListener((v) -> {
            Tracker.onClick(v);
            DeviceMsgActivity.launch(this);
            finish();
        });

        backButton.setOnClickListener(v1 -> {
            Tracker.onClick(v1);
            finish();
        });

        // colorIndex starts at 0, so stepping back gives -1, which changeColor clamps to 0; the
        // test therefore opens on black.
        changeColor(false);
        animateStep();
    }

    // Moves the step text up and down the screen until the activity is paused.
    private void animateStep() {
        // After a pause no new leg starts, though a leg already running plays to its end.
        if (!animating) {
            return;
        }
        try {
            // Each leg runs between 100 and the screen height minus 200 in translationY. On a
            // 1080-pixel-high screen that is 100 to 880, over 10 seconds.
            float step = ScreenScaler.requireInstance().getScreenHeight() - 200;
            ObjectAnimator animator = ObjectAnimator.ofFloat(stepText, "translationY",
                    movingDown ? 100 : step,
                    movingDown ? step : 100);
            animator.setDuration(10 * 1000);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator pAnimator) {
                }

                @Override
                public void onAnimationEnd(Animator pAnimator) {
                    // Reverses direction and starts the next leg, so the label keeps bouncing.
                    movingDown = !movingDown;
                    animateStep();
                }

                @Override
                public void onAnimationCancel(Animator pAnimator) {
                }

                @Override
                public void onAnimationRepeat(Animator pAnimator) {
                }
            });
            animator.start();
        } catch (Exception pE) {
            pE.printStackTrace();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(keyCode,event);
        }
        // Every key-down goes to PullConfig first. Up or left steps back, down or right steps
        // forward, and all keys still reach the superclass.
        PullConfig.getInstance().handleKey(keyCode);
	    if(keyCode ==  KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            changeColor(false);
        }else if(keyCode ==  KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            changeColor(true);
        }
        return super.onKeyDown(keyCode,event);
	}

    public void changeColor(boolean pIsNext) {
        // Once the end is reached the index stays at 6, so further keys only redraw the end
        // message, log nothing and cannot step back.
        if (colorIndex >= SCREEN_COLORS.length) {
            screenView.setBackgroundColor(getResources().getColor(R.color.transparent));
            stepText.setText("屏幕检测结束\n按返回键退出");
        } else {
            colorIndex += (pIsNext ? 1 : -1);
            // Stepping forward from white (5) reaches 6. The end message shows, the background
            // turns transparent, and the completion event is logged this one time.
            if (colorIndex >= SCREEN_COLORS.length) {
                screenView.setBackgroundColor(getResources().getColor(R.color.transparent));
                stepText.setText("屏幕检测结束\n按返回键退出");
                AppLogHelper.trackEvent("screen_detection",
                        AppLogHelper.buildJsonObject("step", "全部结束"));
            } else {
                if (colorIndex < 0) {
                    colorIndex = 0;
                }
                stepText.setText(String.format("检测流程： 黑 红 绿 蓝 黄 白\n当前： %s",
                        COLOR_NAMES[colorIndex]));
                screenView.setBackgroundColor(SCREEN_COLORS[colorIndex]);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only an unfinished test logs the colour reached; after completion, index 6 would fall
        // outside COLOR_NAMES, and the completion event has already been logged.
        if (colorIndex < SCREEN_COLORS.length) {
            AppLogHelper.trackEvent("screen_detection",
                    AppLogHelper.buildJsonObject("step", COLOR_NAMES[colorIndex]));
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        animating = false;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ScreenTestActivity.class);
        context.startActivity(intent);
    }
}
