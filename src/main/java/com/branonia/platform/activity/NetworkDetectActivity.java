/*
 * Runs a three-stage network check (router, DNS, then server), animating each stage and then
 * offering retry and exit buttons. onCreate binds the views, builds two shared looping animations
 * and starts the first run. startDetection shows the spinner and the router row, and runDetection
 * drives one RxJava chain. That chain does its checks on io threads and switches to the main
 * thread for view updates. A failed router or DNS stage ends the chain inside its filter and shows
 * the buttons there. The server stage ends in the subscriber whether it passes or fails. Retry
 * resets every result view before restarting, and onDestroy disposes all chains registered in the
 * CompositeDisposable.
 */
package com.branonia.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.layout.scale.ScreenScaler;
import app.pull.config.PullConfig;
import com.branonia.platform.R;
import com.branonia.platform.base.BaseActivity;
import com.branonia.platform.util.NetworkUtils;
import com.bytedance.applog.tracker.Tracker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 网络检测页
 */
public class NetworkDetectActivity extends BaseActivity implements View.OnClickListener {

    private View loadingView;

    private Button retryButton;

    private Button exitButton;

    private TextView statusText;

    private LinearLayout resultContainer;

    private View routerBackground;
    private View routerIcon;
    private View routerResult;

    private View dnsBackground;
    private View dnsIcon;
    private View dnsResult;

    private View serverBackground;
    private View serverIcon;
    private View serverResult;

    /**
     * One slideAnimation instance is started on the router, DNS and server icons in turn, as each
     * stage begins.
     */
    private TranslateAnimation slideAnimation;
    private RotateAnimation rotateAnimation;

    /**
     * Horizontal travel in scaled pixels; the icon moves from -dpOffset to +dpOffset, so one cycle
     * covers twice this distance.
     */
    private float dpOffset = ScreenScaler.requireInstance().scaleWidth(90);
    /**
     * Length in milliseconds of one cycle of both the slide and the rotate animation.
     */
    private long animDuration = 800;

    /**
     * Holds each detection chain's subscription so onDestroy can cancel pending delays and checks;
     * every retry adds one more.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_detect);

        retryButton = (Button) findViewById(R.id.btn_retry);
        exitButton = (Button) findViewById(R.id.btn_cancel);
        loadingView = findViewById(R.id.img_loading);
        resultContainer = (LinearLayout) findViewById(R.id.layout_detect_steps);
        statusText = (TextView) findViewById(R.id.txt_detect_status);

        routerIcon = findViewById(R.id.img_router_icon);
        routerResult = findViewById(R.id.img_router_result);
        routerBackground = findViewById(R.id.layout_router);

        dnsIcon = findViewById(R.id.img_dns_icon);
        dnsResult = findViewById(R.id.img_dns_result);
        serverIcon = findViewById(R.id.img_server_icon);
        serverResult = findViewById(R.id.img_server_result);
        serverBackground = findViewById(R.id.layout_server);
        dnsBackground = findViewById(R.id.layout_dns);

        retryButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        // The animations must exist before startDetection, which starts them on the spinner and
        // the router icon.
        initAnimations();
        startDetection();
    }

    private void initAnimations() {
        // Moves along X only; with infinite repeats in the default restart mode, the icon jumps
        // back to the left edge at the start of each cycle.
        slideAnimation = new TranslateAnimation(-dpOffset, dpOffset, 0, 0);
        slideAnimation.setDuration(animDuration);
        slideAnimation.setRepeatCount(Animation.INFINITE);
        slideAnimation.setInterpolator(new LinearInterpolator());

        // Spins a full turn around the view's own centre (0.5, 0.5 relative to self) once per
        // animDuration.
        rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(animDuration);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void onClick(View v) {
        // Passes the click to Tracker before handling it.
        Tracker.onClick(v);
        switch (v.getId()) {
            case R.id.btn_retry:
                // Reset must come first, so that rows and buttons from the previous run stay
                // hidden until the new chain shows them again.
                resetResultViews();
                startDetection();
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    private void resetResultViews() {
        // Restores the normal backgrounds that a passed stage replaced with its active drawable.
        routerBackground.setBackgroundResource(R.drawable.bg_network_detect_router_normal);
        dnsBackground.setBackgroundResource(R.drawable.bg_network_detect_dns_normal);
        serverBackground.setBackgroundResource(R.drawable.bg_network_detect_server_normal);

        routerResult.setVisibility(View.GONE);
        dnsResult.setVisibility(View.GONE);
        serverResult.setVisibility(View.GONE);
        routerIcon.setVisibility(View.GONE);
        dnsIcon.setVisibility(View.GONE);
        serverIcon.setVisibility(View.GONE);
        resultContainer.setVisibility(View.GONE);

        // The buttons stay hidden while a run is in progress; showRetryButtons brings them back
        // when the run ends.
        exitButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    private void startDetection() {
        // The spinner and the detecting status stay up for the whole run, until showRetryButtons
        // hides the spinner.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation(rotateAnimation);
        statusText.setText(R.string.network_conn_detecting);

        resultContainer.setVisibility(View.VISIBLE);
        // Only the router icon animates at first; each later icon starts inside the filter, after
        // the previous stage passes.
        routerIcon.startAnimation(slideAnimation);
        routerIcon.setVisibility(View.VISIBLE);

        runDetection();
    }

    // Checks router, DNS and server one after another; each step only runs if the previous one succeeded.
    private void runDetection() {
        // Router stage source: waits 1500 ms on its io thread, then checks connectivity. Any
        // exception leaves the result false, so an interrupted sleep counts as a failure.
        Observable routerObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                boolean routerRet = false;
                try {
                    Thread.sleep(1500);
                    routerRet = NetworkUtils.isNetworkConnected(NetworkDetectActivity.this);
                } catch (Exception pE) {
                    pE.printStackTrace();
                }

                emitter.onNext(routerRet);
                emitter.onComplete();
            }
        });

        // Timing: the router result shows after about 3000 ms (1500 ms sleep plus 1500 ms delay),
        // and each later check waits a further 1500 ms. Every observeOn moves work to the main
        // thread before views are touched, and back to io before the next network check.
        Disposable routerDisposable = routerObservable
               .delay(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<Boolean>(){
                    // Runs on the main thread. Returning false drops the value, so the later
                    // stages and the final consumer never run; that is why the failure branch
                    // calls showRetryButtons itself.
                    @Override
                    public boolean test(Boolean routerRet) {
                        routerResult.setVisibility(View.VISIBLE);
                        routerIcon.clearAnimation();
                        if (routerRet) {
                            routerResult.setBackgroundResource(R.drawable.bg_net_config_bar_green);
                            routerBackground.setBackgroundResource(R.drawable.bg_network_detect_router_active);
                            statusText.setText(R.string.network_conn_dns_detecting);
                            // The shared slide animation moves on to the DNS icon as the next
                            // stage begins.
                            dnsIcon.startAnimation(slideAnimation);
                            dnsIcon.setVisibility(View.VISIBLE);
                            return true;
                        } else {
                            routerResult.setBackgroundResource(R.drawable.bg_network_detect_fail);
                            statusText.setText(R.string.network_conn_router_fail);
                            showRetryButtons();
                            return false;
                        }
                    }
                })
                .delay(1500, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map(new Function<Boolean, Boolean>(){
                    // Runs on an io thread after the delay. Both NetworkUtils checks must pass,
                    // and && skips the second check when the first one fails.
                    @Override
                    public Boolean apply(Boolean aBoolean) {
                        if (aBoolean) {
                            return NetworkUtils.isSocketReachable()
                                    && NetworkUtils.isBaiduReachable();
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<Boolean>() {
                    // Same pattern as the router filter. True marks DNS active and starts the
                    // server icon; false shows the fail state and the buttons, and stops the
                    // chain.
                    @Override
                    public boolean test(Boolean dnsRet) {
                        dnsIcon.clearAnimation();
                        dnsResult.setVisibility(View.VISIBLE);
                        if (dnsRet) {
                            dnsResult.setBackgroundResource(R.drawable.bg_net_config_bar_green);
                            dnsBackground.setBackgroundResource(R.drawable.bg_network_detect_dns_active);
                            statusText.setText(R.string.network_conn_server_detecting);
                            serverIcon.startAnimation(slideAnimation);
                            serverIcon.setVisibility(View.VISIBLE);
                            return true;
                        } else {
                            dnsResult.setBackgroundResource(R.drawable.bg_network_detect_fail);
                            statusText.setText(R.string.network_conn_dns_fail);
                            showRetryButtons();
                            return false;
                        }
                    }
                })
                .delay(1500, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    // Reached only after both filters have passed; the server check runs on an io
                    // thread.
                    @Override
                    public Boolean apply(Boolean aBoolean) {
                        return NetworkUtils.isServerReachable();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    // Final stage, on the main thread. Both outcomes end here, so showRetryButtons
                    // is called after either branch.
                    @Override
                    public void accept(Boolean serverRet) {
                        serverIcon.clearAnimation();
                        serverResult.setVisibility(View.VISIBLE);
                        if (serverRet) {
                            serverResult.setBackgroundResource(
                                    R.drawable.bg_net_config_bar_green);
                            serverBackground.setBackgroundResource(R.drawable.bg_network_detect_server_active);
                            statusText.setText(R.string.network_conn_all_ok);
                        } else {
                            serverResult.setBackgroundResource(R.drawable.bg_network_detect_fail);
                            statusText.setText(R.string.network_conn_server_fail);
                        }
                        showRetryButtons();
                    }
                });
        // Registering the subscription lets onDestroy dispose it, which cancels pending delays so
        // that no callback touches views once the activity is gone.
        disposables.add(routerDisposable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Every key-down is passed to PullConfig before the superclass handles the key and
            // supplies the return value.
            PullConfig.getInstance().handleKey(keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showRetryButtons() {
        // Stops and hides the spinner that startDetection started.
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);

        exitButton.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);

        // Moves focus to the exit button; requestFocusFromTouch also takes focus while the device
        // is in touch mode.
        exitButton.requestFocus();
        exitButton.requestFocusFromTouch();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NetworkDetectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears view animations that may still be running before the chains are cancelled.
        routerResult.clearAnimation();
        dnsIcon.clearAnimation();
        serverIcon.clearAnimation();

        // Disposing cancels every registered chain, including the ones that retries added.
        disposables.dispose();
    }
}
