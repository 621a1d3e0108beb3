/*
 * Shows an app update prompt built from an AppUpdateInfo and runs the update path the user
 * chooses. The caller sets the info with setUpdateInfo, and optionally a callback, before the view
 * is created. onCreateView then runs initView to wire the buttons and initData to fill in the
 * text. initData switches between a forced layout, with its own button and a progress bar, and a
 * normal layout with confirm, cancel and an auto-dismiss countdown. update tries two market
 * hand-offs first; otherwise it starts a download whose callback drives the progress bar, installs
 * the file and sets the shared UpdateInfoManager.sIsDownloading flag that both layouts read.
 */
package com.branonia.platform.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.branonia.platform.R;
import com.branonia.platform.base.ScreenManagerApplication;
import com.branonia.platform.entity.AppUpdateInfo;
import com.branonia.platform.listener.IShowUpdateCallBack;
import com.branonia.platform.utils.SPHelper;
import com.branonia.platform.utils.TimeUtil;
import com.branonia.platform.utils.UMEventTracker;
import com.branonia.platform.utils.UpdateAgent;
import com.branonia.platform.utils.UpdateInfoManager;
import com.branonia.platform.widget.CountdownView;
import com.ralredor.appengine.download.DownloadCallBack;

import java.io.File;

public class UpgradeFragment extends LedDialog {

    /**
     * Application context taken in onAttach and cleared in onDetach; the update helpers, trackers
     * and toasts below read it.
     */
    private Context mContext;

    private TextView mVersionTv;
    private TextView mContentTv;
    private Button mPositiveBtn;
    private Button mNegativeBtn;
    private IShowUpdateCallBack mShowUpdateCallBack;
    private ProgressBar mProgressBar;
    private Button mForceUpdateBtn;
    private LinearLayout mButtonGroupRelative;
    private CountdownView mCountdownView;
    private LinearLayout mTitleInfoLinear;

    private AppUpdateInfo mUpdateInfo;
    /**
     * Starts false, and only the cancel handler reads or writes it.
     */
    private boolean mIsSelectNextWeekNotice = false;
    private HomeKeyEventReceiver mHomeKeyEventReceiver;

    /**
     * The Bundle is empty; update data does not come through the arguments but is set afterwards
     * with setUpdateInfo.
     */
    public static UpgradeFragment newInstance() {
        Bundle args = new Bundle();
        UpgradeFragment fragment = new UpgradeFragment();
        fragment.setStyle(STYLE_NO_TITLE, R.style.DialogBase);
        fragment.setArguments(args);
        return fragment;
    }

    public void setShowUpdateCallBack(IShowUpdateCallBack callBack) {
        mShowUpdateCallBack = callBack;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the application context rather than the activity itself.
        mContext = activity.getApplicationContext();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_upgrade, container, false);
        initView(contentView);
        initData();
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so home-key presses are heard only while
        // the dialog is started; onStop nulls the field so a second stop does not unregister
        // again.
        mHomeKeyEventReceiver = new HomeKeyEventReceiver();
        getActivity().registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mHomeKeyEventReceiver != null) {
            getActivity().unregisterReceiver(mHomeKeyEventReceiver);
            mHomeKeyEventReceiver = null;
        }
    }

    public void setUpdateInfo(AppUpdateInfo updateInfo) {
        mUpdateInfo = updateInfo;
    }

    @Override
    public void initView(View contentView) {
        mVersionTv = (TextView) getView(contentView, R.id.tv_dialog_version);
        mTitleInfoLinear = (LinearLayout) getView(contentView, R.id.linear_version_info);
        mContentTv = (TextView) getView(contentView, R.id.tv_dialog_content);
        mPositiveBtn = (Button) getView(contentView, R.id.btn_dialog_positive);
        mNegativeBtn = (Button) getView(contentView, R.id.btn_dialog_negative);
        mButtonGroupRelative = (LinearLayout) getView(contentView, R.id.relative_button_container);
        mForceUpdateBtn = (Button) getView(contentView, R.id.btn_force_update);
        mProgressBar = (ProgressBar) getView(contentView, R.id.pb_dialog);
        mCountdownView = (CountdownView) getView(contentView, R.id.view_countdown);

        // The flag is shared through UpdateInfoManager, so it can reflect a download started
        // before this dialog opened. initData's layout switch runs after this block and can change
        // these visibilities again.
        if (UpdateInfoManager.sIsDownloading) {
            mForceUpdateBtn.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mButtonGroupRelative.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        }

        mPositiveBtn.requestFocus();

        // 马上升级
        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                track("click_update");
                Log.i("UpdateAgent", "CountDownLatch [start update]");
                update();
            }
        });

        // 取消
        mNegativeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mPositiveBtn.setFocusableInTouchMode(false);
                mPositiveBtn.setFocusable(false);
                mPositiveBtn.clearFocus();
                // Records when the prompt was cancelled and for which version code, in the same
                // "INSTALL_CONFIG" store that the other dialogs read.
                SPHelper spHelper = new SPHelper(ScreenManagerApplication.getContext(), "INSTALL_CONFIG");
                spHelper.putLong("Key_time_update", TimeUtil.getInstance().getCurrentTime());
                spHelper.putInt("Key_version_update", mUpdateInfo.getVersionCode());
                track("click_cancel");
                // With the flag at its starting value of false, this branch saves a reminder time
                // for the version name and dismisses the dialog.
                if (mIsSelectNextWeekNotice) {
                    mIsSelectNextWeekNotice = true;
                } else {
                    // 下次提醒
                    UpdateAgent.saveUpgradeRemindTime(mContext, mUpdateInfo.getVersion());
                    Log.i("UpdateAgent", "CountDownLatch [next week notice]");
                    dismissAllowingStateLoss();
                }
            }
        });

        // 强制升级
        mForceUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                track("click_update");
                update();
            }
        });

        // 取消按钮的触摸事件处理
        mNegativeBtn.setOnTouchListener(new onTouchListenerImpl());

        // 确定按钮的触摸事件处理
        mPositiveBtn.setOnTouchListener(new onTouchListenerImpl());
    }

    /**
     * Runs after initView. With no update info the dialog closes at once, and onDismiss then
     * returns early because the info is null, so no callback fires.
     */
    private void initData() {
        if (null == mUpdateInfo) {
            dismissAllowingStateLoss();
            return;
        }

        mVersionTv.setText(mUpdateInfo.getVersion());
        mContentTv.setText(mUpdateInfo.getMessage(mContext));

        if (mUpdateInfo.isForceUpdate()) {
            switchForceUI();
        } else {
            switchCommonUI();
        }
    }

    /**
     * Forced layout: the button group and countdown are hidden, so the only way forward is the
     * force button or an automatic start.
     */
    private void switchForceUI() {
        mButtonGroupRelative.setVisibility(View.GONE);
        mCountdownView.setVisibility(View.GONE);
        setUpdateLayout(true);
        // A download already running keeps the progress bar that initView showed.
        if (UpdateInfoManager.sIsDownloading) {
            return;
        }
        // Starts at once only when auto-download is set and no market update applies; otherwise
        // the user must press the force button, which receives focus.
        if (mUpdateInfo.isAutoDownload() && !UpdateAgent.isCanMarketUpdate(mContext, mUpdateInfo)) {
            update();
        } else {
            mForceUpdateBtn.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
            mForceUpdateBtn.requestFocusFromTouch();
        }
    }

    /**
     * Optional-update layout. The countdown runs only when no download is already in progress, and
     * it dismisses the dialog when it finishes.
     */
    private void switchCommonUI() {
        mButtonGroupRelative.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
        mForceUpdateBtn.setVisibility(View.GONE);
        setUpdateLayout(false);
        mPositiveBtn.requestFocusFromTouch();
        mPositiveBtn.setSelected(true);
        if (!UpdateInfoManager.sIsDownloading) {
            mCountdownView.setVisibility(View.VISIBLE);
            mCountdownView.startCountDown(new CountdownView.OnCountdownListener() {
                @Override
                public void onCountdown(int countdown) {}

                @Override
                public void onFinish() {
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    /**
     * Stops the countdown first so it cannot dismiss the dialog in the middle of the update. Each
     * market check returns early, so a download starts only when neither market hand-off applies.
     */
    private void update() {
        mCountdownView.stopCountdown();
        mCountdownView.setVisibility(View.GONE);

        if (UpdateAgent.isCanDangbeiUpdate(mContext, mUpdateInfo)) {
            UMEventTracker.trackDangbeiMarketUpdate(mContext);
            UpdateAgent.gotoDangbeiMarket(mContext, mUpdateInfo.getDangbeiMarketUrl());
            return;
        }

        if (UpdateAgent.isCanShafaUpdate(mContext, mUpdateInfo)) {
            UMEventTracker.trackShafaMarketUpdate(mContext);
            UpdateAgent.gotoShafaMarket(mContext);
            return;
        }

        // A forced update keeps the dialog open and shows progress. An optional update shows a
        // toast and closes, and the download continues through its callback.
        if (mUpdateInfo.isForceUpdate()) {
            mForceUpdateBtn.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.downloading_backgroubd), Toast.LENGTH_SHORT).show();
            dismissAllowingStateLoss();
        }
        startDownload();
    }

    private void startDownload() {
        // The download and its callback get an application context, so the install and the toasts
        // do not depend on the dialog's views.
        Context context = mContext.getApplicationContext();
        UpdateInfoManager.startDownload(mUpdateInfo, createDownloadListener(context), context);
    }

    private DownloadCallBack createDownloadListener(final Context context) {
        return new DownloadCallBack() {

            // Last percent pushed to the bar, so the bar changes only when the integer percent
            // changes; for example, ticks of 25, 25, 26 set it twice.
            private int process = 0;

            @Override
            public void onStarted() {
                UpdateInfoManager.sIsDownloading = true;
            }

            @Override
            public void onLoading(long current, long total) {
                // Percent as an integer, e.g. 512 of 2048 bytes gives 25. The multiply happens
                // before the divide so small values are not cut to 0; an unknown total counts as 0.
                int currentProcess = total > 0 ? (int) (current * 100 / total) : 0;
                // Set again on every progress tick, not only in onStarted.
                UpdateInfoManager.sIsDownloading = true;
                if (null != mUpdateInfo && mUpdateInfo.isForceUpdate()) {
                    if (process != currentProcess) {
                        process = currentProcess;
                        mProgressBar.setProgress(process);
                    }
                }
            }

            @Override
            public void onSuccess(File file) {
                // The bar is filled to 100 for forced updates, and the flag is cleared before the
                // file is handed to the installer.
                if (null != mUpdateInfo && mUpdateInfo.isForceUpdate()) {
                    mProgressBar.setProgress(100);
                }
                UpdateInfoManager.sIsDownloading = false;
                UpdateAgent.updateInstallApp(context, file);
            }

            @Override
            public void onCancelled() {
                UpdateInfoManager.sIsDownloading = false;
            }

            @Override
            public void onError(Throwable throwable) {
                UpdateInfoManager.sIsDownloading = false;
                Toast.makeText(context, context.getString(R.string.toast_update_failed), Toast.LENGTH_SHORT).show();
                // A failed forced update asks the callback to exit instead of closing the dialog;
                // a failed optional update just closes it.
                if (null != mUpdateInfo && mUpdateInfo.isForceUpdate()) {
                    if (null != mShowUpdateCallBack) {
                        mShowUpdateCallBack.onExit("");
                    }
                } else {
                    dismissAllowingStateLoss();
                }
            }
        };
    }

    /**
     * Runs on every dismissal that has update info, including the countdown, cancel and optional
     * download paths, and logs each one as click_back before telling the callback to exit for a
     * forced update or to move on for an optional one.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null == mUpdateInfo) {
            return;
        }

        track("click_back");

        if (mUpdateInfo.isForceUpdate()) {
            if (null != mShowUpdateCallBack) {
                mShowUpdateCallBack.onExit("");
            }
        } else {
            if (null != mShowUpdateCallBack) {
                mShowUpdateCallBack.onNext("");
            }
        }
    }

    /**
     * Sends the operation under one of two event names chosen by the force flag; does nothing when
     * there is no update info.
     */
    public void track(String operation) {
        if (null == mUpdateInfo) {
            return;
        }

        if (mUpdateInfo.isForceUpdate()) {
            UMEventTracker.trackEvent(mContext, "force_update", operation);
        } else {
            UMEventTracker.trackEvent(mContext, "recommend_update", operation);
        }
    }

    private void setUpdateLayout(boolean force) {
    }

    /**
     * Listens for the system-dialog close broadcast and logs click_home only when its reason extra
     * is homekey; TextUtils.equals also copes with a missing reason.
     */
    private class HomeKeyEventReceiver extends BroadcastReceiver {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    track("click_home");
                }
            }
        }
    }

    // 触摸按下时直接触发按钮的点击事件
    class onTouchListenerImpl implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Clicks on touch-down and takes that touch, so the release fires no second click.
            if ((event.getAction()) == MotionEvent.ACTION_DOWN) {
                v.performClick();
                return true;
            }
            return false;
        }
    }
}
