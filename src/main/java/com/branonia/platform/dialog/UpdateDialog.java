/*
 * Prompts for an app update described by an AppUpdateInfo, either forced with one button or
 * optional with update, cancel and a closing countdown. setUpdateInfo must precede view creation:
 * onCreateView runs initView, then bindData, which dismisses when no info is set and otherwise
 * picks the force or optional layout. startUpdate tries two UpdateHelper market paths, else
 * downloads through UpdateDownloader, whose static updateDisabled flag the callback keeps set
 * during a download. onDismiss reports the outcome to the ValueListener, and a receiver registered
 * from onStart to onStop logs home-key presses.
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

import androidx.fragment.app.DialogFragment;

import com.branonia.platform.R;
import com.branonia.platform.base.ScreenManagerApplication;
import com.branonia.platform.entity.AppUpdateInfo;
import com.branonia.platform.update.ValueListener;
import com.branonia.platform.util.ServerTime;
import com.branonia.platform.util.EventTracker;
import com.branonia.platform.util.UpdateHelper;
import com.branonia.platform.util.UpdateDownloader;
import com.branonia.platform.util.PrefsHelper;
import com.branonia.platform.widget.CountdownView;
import com.bytedance.applog.tracker.Tracker;

import app.download.DownloadCallback;

import java.io.File;

public class UpdateDialog extends BaseDialog {

    private TextView titleView;
    private AppUpdateInfo updateInfo;
    private Button primaryButton;
    private Button cancelButton;
    private Button forceUpdateButton;
    private LinearLayout buttonLayout;
    private CountdownView countdownView;
    private ProgressBar progressBar;
    private TextView versionView;
    /**
     * Receives onValue("") for a forced update when the dialog is dismissed or the download fails,
     * and onError("") when an optional update is dismissed.
     */
    private ValueListener updateCallback;
    /**
     * Application context set in onAttach and cleared in onDetach; bindData, startUpdate,
     * startDownload and recordAction read it, so they depend on the fragment being attached.
     */
    private Context appContext;
    private boolean cancelRequested = false;
    /**
     * Non-null only between onStart and onStop, which keeps register and unregister paired.
     */
    private HomeKeyReceiver homeKeyReceiver;

    /**
     * The string is stored under the key "cancle", and bindData uses it as the cancel button's
     * text when it is non-empty.
     */
    public static UpdateDialog newInstance(String method) {
        Bundle args = new Bundle();
        UpdateDialog fragment = new UpdateDialog();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.InstallDialogStyle);
        args.putString("cancle", method);
        fragment.setArguments(args);
        return fragment;
    }

    public void setUpdateCallback(ValueListener showUpdateCallBack) {
        this.updateCallback = showUpdateCallBack;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.appContext = activity.getApplicationContext();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.appContext = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike BaseDialog, this inflates with the container and attachToRoot false, never uses
        // getLayoutId, and binds data right after initView.
        View rootView = inflater.inflate(R.layout.dialog_update, container, false);
        initView(rootView);
        bindData();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        homeKeyReceiver = new HomeKeyReceiver();
        // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when system dialogs close, including on a
        // home-key press; HomeKeyReceiver filters on the reason extra.
        getActivity().registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public void onStop() {
        super.onStop();
        if (homeKeyReceiver != null) {
            getActivity().unregisterReceiver(homeKeyReceiver);
            homeKeyReceiver = null;
        }
    }

    public void setUpdateInfo(AppUpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    @Override
    public void initView(View view) {
        this.versionView = findView(view, R.id.dialog_update_msg_version);
        LinearLayout scrollContent = findView(view, R.id.dialog_update_scroll_content);
        this.titleView = findView(view, R.id.dialog_update_msg_title);
        this.primaryButton = findView(view, R.id.dialog_update_btn_ok);
        this.cancelButton = findView(view, R.id.dialog_update_btn_cancel);
        this.buttonLayout = findView(view, R.id.dialog_update_control);
        this.forceUpdateButton = findView(view, R.id.dialog_update_btn_ok_force);
        this.progressBar = findView(view, R.id.dialog_update_loading);
        this.countdownView = findView(view, R.id.countdown);

        // updateDisabled is true while a download runs, so a dialog opened then shows the progress
        // bar and hides the force button instead of enabling the buttons.
        if (UpdateDownloader.updateDisabled) {
            forceUpdateButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        this.primaryButton.requestFocus();
        this.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                recordAction("click_update");
                Log.i("UpdateAgent", "CountDownLatch [start update]");
                startUpdate();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                primaryButton.setFocusableInTouchMode(false);
                primaryButton.setFocusable(false);
                primaryButton.clearFocus();
                // Stores the dismissal time from ServerTime and the offered version code in the
                // INSTALL_CONFIG preferences before tracking the cancel.
                PrefsHelper prefs = new PrefsHelper(ScreenManagerApplication.getAppContext(), "INSTALL_CONFIG");
                prefs.putLong("Key_time_update", ServerTime.getInstance().getServerTime());
                prefs.putInt("Key_version_update", updateInfo.getVersionCode());
                recordAction("click_cancel");
                // With cancelRequested false, its initial value, a later reminder is scheduled
                // through UpdateHelper and the dialog closes; onDismiss then reports onError for
                // this optional update.
                if (!cancelRequested) {
                    UpdateHelper.remindLater(appContext, updateInfo.getVersion());
                    Log.i("UpdateAgent", "CountDownLatch [next week notice]");
                    dismissAllowingStateLoss();
                } else {
                    cancelRequested = true;
                }
            }
        });
        // Made visible only in force mode by showForceUpdate; it runs the same path as the main
        // update button.
        forceUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                recordAction("click_update");
                startUpdate();
            }
        });

        // Touch down triggers a click immediately and takes the touch, so the release clicks no
        // second time.
        cancelButton.setOnTouchListener(new ClickOnTouchListener());
        primaryButton.setOnTouchListener(new ClickOnTouchListener());
    }

    private void bindData() {
        // Without update info nothing can be shown, so the dialog closes before the arguments or
        // texts are read; onDismiss also returns early in this case.
        if (updateInfo == null) {
            dismissAllowingStateLoss();
            return;
        }

        Bundle args = getArguments();
        if (args != null && args.containsKey("cancle")) {
            String method = args.getString("cancle");
            if (!TextUtils.isEmpty(method)) {
                this.cancelButton.setText(method);
            }
        }
        this.versionView.setText(updateInfo.getVersion());
        // getMessage receives appContext, which onAttach has set before onCreateView runs.
        this.titleView.setText(updateInfo.getMessage(appContext));

        if (updateInfo.isForceUpdate()) {
            showForceUpdate();
        } else {
            showOptionalUpdate();
        }
    }

    private void showForceUpdate() {
        buttonLayout.setVisibility(View.GONE);
        countdownView.setVisibility(View.GONE);
        applyForceMode(true);
        // A download already running keeps the progress bar that initView showed.
        if (UpdateDownloader.updateDisabled) {
            return;
        }

        // When auto-download is on and the market route is not available, the download starts with
        // no button press; otherwise the force button is shown and focused.
        if (updateInfo.isAutoDownload() && !UpdateHelper.canUpdateViaMarket(appContext, updateInfo)) {
            startUpdate();
        } else {
            forceUpdateButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            forceUpdateButton.requestFocusFromTouch();
        }
    }

    private void showOptionalUpdate() {
        buttonLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        forceUpdateButton.setVisibility(View.GONE);
        applyForceMode(false);

        // The update button is focused and marked selected so it stands as the default choice.
        primaryButton.requestFocusFromTouch();
        primaryButton.setSelected(true);

        // The countdown runs only when no download is in progress; when it finishes the dialog
        // closes, and onDismiss reports that as a declined optional update.
        if (!UpdateDownloader.updateDisabled) {
            countdownView.setVisibility(View.VISIBLE);
            countdownView.startCountdown(new CountdownView.CountdownListener() {

                @Override
                public void onTick(int remainingSeconds) {
                }

                @Override
                public void onFinish() {
                    dismissAllowingStateLoss();
                }

            });
        }
    }

    private void startUpdate() {
        // Stops the countdown first so it cannot dismiss the dialog after the update has started.
        countdownView.cancelCountdown();
        countdownView.setVisibility(View.GONE);

        // The two market checks are tried in order; the first that applies opens its detail page
        // and returns, leaving the dialog open and starting no download.
        if (UpdateHelper.canUpdateViaDangbei(appContext, updateInfo)) {
            EventTracker.trackDangbeiUpdate(appContext);
            UpdateHelper.openDangbeiDetail(appContext, updateInfo.getDangbeiMarketUrl());
            return;
        }

        if (UpdateHelper.canUpdateViaShafa(appContext, updateInfo)) {
            EventTracker.trackShafaUpdate(appContext);
            UpdateHelper.openShafaDetail(appContext);
            return;
        }

        // Force mode keeps the dialog open to show download progress; optional mode shows a toast
        // and closes, while the download continues through the callback.
        if (updateInfo.isForceUpdate()) {
            forceUpdateButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(appContext, appContext.getString(R.string.update_downloading_now), Toast.LENGTH_SHORT).show();
            dismissAllowingStateLoss();
        }
        startDownload();
    }

    private void startDownload() {
        // appContext is null after onDetach, so this must run while the fragment is attached; the
        // callback keeps ctx for its toast and the install.
        final Context ctx = appContext.getApplicationContext();
        UpdateDownloader.startUpdate(updateInfo, createDownloadCallback(ctx), ctx);
    }

    private DownloadCallback createDownloadCallback(final Context ctx) {
        return new DownloadCallback() {
            // Last percent pushed to the progress bar, so setProgress runs only when the
            // whole-number percent changes.
            private int lastProgress = 0;

            @Override
            public void onStart() {
                // Sets the shared static flag that initView, showForceUpdate and
                // showOptionalUpdate read, so a dialog opened mid-download shows progress instead
                // of buttons.
                UpdateDownloader.updateDisabled = true;
            }

            @Override
            public void onProgress(long bytesRead, long contentLength) {
                // Percent done, e.g. 512 of 2048 bytes gives 25; an unknown length counts as 0.
                int currentProcess = contentLength > 0 ? (int) ((bytesRead * 100) / contentLength) : 0;
                UpdateDownloader.updateDisabled = true;

                // Only force mode keeps a visible progress bar; in optional mode startUpdate has
                // already dismissed the dialog.
                if (updateInfo != null && updateInfo.isForceUpdate()) {
                    if (currentProcess != lastProgress) {
                        lastProgress = currentProcess;
                        progressBar.setProgress(lastProgress);
                    }
                }
            }

            @Override
            public void onSuccess(File file) {
                if (updateInfo != null && updateInfo.isForceUpdate()) {
                    progressBar.setProgress(100);
                }
                // The flag is cleared on success, cancel and failure alike, so a dialog opened
                // later shows its buttons again.
                UpdateDownloader.updateDisabled = false;
                UpdateHelper.installApk(ctx, file);
            }

            @Override
            public void onCancel() {
                UpdateDownloader.updateDisabled = false;
            }

            @Override
            public void onFailure(Throwable t) {
                UpdateDownloader.updateDisabled = false;
                Toast.makeText(ctx, ctx.getString(R.string.update_failed), Toast.LENGTH_SHORT).show();

                // A forced update reports the failure through onValue; an optional one calls
                // dismissAllowingStateLoss.
                if (updateInfo != null && updateInfo.isForceUpdate()) {
                    if (updateCallback != null) {
                        updateCallback.onValue("");
                    }
                } else {
                    UpdateDialog.this.dismissAllowingStateLoss();
                }
            }
        };
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal with update info is tracked as click_back, including those from cancel,
        // countdown end or a failed download. The callback then gets onValue for a forced update
        // and onError for an optional one.
        super.onDismiss(dialog);
        if (updateInfo == null) {
            return;
        }

        recordAction("click_back");
        if (updateInfo.isForceUpdate()) {
            if (updateCallback != null) {
                updateCallback.onValue("");
            }
        } else {
            if (updateCallback != null) {
                updateCallback.onError("");
            }
        }
    }

    private void applyForceMode(boolean isForceUpdate) {
    }

    /**
     * Sends the action under force_update or recommend_update depending on the update type, and
     * does nothing when no update info is set.
     */
    public void recordAction(String action) {
        if (updateInfo == null) {
            return;
        }

        if (updateInfo.isForceUpdate()) {
            EventTracker.trackEventWithParam(appContext, "force_update", action);
        } else {
            EventTracker.trackEventWithParam(appContext, "recommend_update", action);
        }
    }

    class ClickOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.performClick();
                return true;
            }
            return false;
        }
    }

    /**
     * Records a home-key press as click_home; a close broadcast with any other reason is ignored.
     */
    private class HomeKeyReceiver extends BroadcastReceiver {
        String reasonKey = "reason";
        String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(reasonKey);
                if (TextUtils.equals(reason, homeKeyValue)) {
                    recordAction("click_home");
                }
            }
        }
    }
}
