/*
 * Runs the launch flow: it shows the logo, then checks for an app update, and first shows a
 * consent panel for the user agreement and privacy policy if consent is not yet stored. Consent is
 * stored under "agreePrivacy" in configPrefs, so later launches skip the panel, start Umeng and go
 * straight to the update check. The update check either shows an upgrade dialog or calls
 * fetchContactConfig, which posts for the contact document, caches its QR code value and hands off
 * to gotoMain. gotoMain opens one of two main screens on the UI thread and finishes the splash.
 * The upgrade dialog's success callback finishes the splash without opening either screen.
 */
package com.branonia.platform.splash;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branonia.platform.R;
import com.branonia.platform.activity.MainActivity;
import com.branonia.platform.activity.MainAppStoreActivity;
import com.branonia.platform.activity.PrivacyActivity;
import com.branonia.platform.activity.RulesActivity;
import com.branonia.platform.base.BaseActivity;
import com.branonia.platform.base.ScreenManagerApplication;
import com.branonia.platform.dialog.UpdateDialog;
import com.branonia.platform.entity.AppUpdateInfo;
import com.branonia.platform.entity.Documents;
import com.branonia.platform.net.ApiConfigManager;
import com.branonia.platform.net.ExtendedHeaders;
import com.branonia.platform.net.HttpClientHolder;
import com.branonia.platform.update.ValueListener;
import com.branonia.platform.util.AppConfig;
import com.branonia.platform.util.ApiEndpoint;
import com.branonia.platform.util.AppLogHelper;
import com.branonia.platform.util.ServerTime;
import com.branonia.platform.util.UpdateResponseParser;
import com.bytedance.applog.tracker.Tracker;
import com.google.gson.Gson;
import com.umeng.commonsdk.UMConfigure;

import app.layout.scale.ScreenScaler;
import app.update.UpdateInfo;
import app.update.UpdateListener;
import app.update.UpdateManager;
import app.update.UpdateOptions;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SplashActivity extends BaseActivity {

    /**
     * The four agreement views are looked up only in the not-yet-agreed branch of onCreate, and
     * they stay null when consent was already stored.
     */
    private ImageView agreeIcon;
    private TextView userAgreementView;
    private TextView privacyView;
    private TextView agreeButton;
    /**
     * This is the checkbox state, toggled by clicks on agreeIcon, and agreeButton proceeds only
     * while it is true. It is not persisted; only the button writes agreePrivacy.
     */
    private boolean agreed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        showLogo();
        LinearLayout llAgree = findViewById(R.id.llAgree);
        // With consent already stored, the panel is skipped entirely: Umeng starts and the update
        // check runs at once.
        if (configPrefs.getBoolean("agreePrivacy", false)) {
            initUmeng();
            llAgree.setVisibility(View.GONE);
            checkUpdate();
        } else {
            // The panel is scaled only on the path where it is shown.
            ScreenScaler.requireInstance().scaleView(llAgree);
            llAgree.setVisibility(View.VISIBLE);
            agreeIcon = findViewById(R.id.iconAgree);
            userAgreementView = findViewById(R.id.userAgreement);
            privacyView = findViewById(R.id.privacy);
            agreeButton = findViewById(R.id.agreeButton);
            userAgreementView.setText("<<用户协议>>");
            privacyView.setText("<<隐私政策>>");
            userAgreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            privacyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            userAgreementView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Each listener first reports the event to Tracker and then applies its own
                    // change.
                    Tracker.onFocusChange(v, hasFocus);
                    if (hasFocus) {
                        userAgreementView.setTextColor(getResources().getColor(R.color.btn_text_color_selected));
                    } else {
                        userAgreementView.setTextColor(getResources().getColor(R.color.btn_text_color_normal));
                    }
                }
            });
            privacyView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Tracker.onFocusChange(v, hasFocus);
                    if (hasFocus) {
                        privacyView.setTextColor(getResources().getColor(R.color.btn_text_color_selected));
                    } else {
                        privacyView.setTextColor(getResources().getColor(R.color.btn_text_color_normal));
                    }
                }
            });
            agreeIcon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Tracker.onFocusChange(v, hasFocus);
                    // Four images cover the two focus states times the two agreed states, and the
                    // image chosen depends on the value of agreed when focus changes.
                    if (hasFocus) {
                        if (!agreed) {
                            agreeIcon.setImageResource(R.drawable.img_rollback_focus);
                        } else {
                            agreeIcon.setImageResource(R.drawable.icon_agree_selected);
                        }
                    } else {
                        if (!agreed) {
                            agreeIcon.setImageResource(R.drawable.icon_agree_btn);
                        } else {
                            agreeIcon.setImageResource(R.drawable.icon_agree_selected_notfocus);
                        }
                    }
                }
            });
            agreeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    // The images set on a click are the focused images used by the focus listener
                    // above, so a toggle keeps the focused look.
                    if (!agreed) {
                        agreeIcon.setImageResource(R.drawable.icon_agree_selected);
                        agreed = true;
                    } else {
                        agreed = false;
                        agreeIcon.setImageResource(R.drawable.img_rollback_focus);
                    }
                }
            });
            privacyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    startActivity(new Intent(SplashActivity.this, PrivacyActivity.class));
                }
            });
            userAgreementView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    startActivity(new Intent(SplashActivity.this, RulesActivity.class));
                }
            });
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    // If the checkbox is not ticked, the button only shows a toast and stays
                    // enabled.
                    if (agreed) {
                        // One agreement runs one update check.
                        v.setEnabled(false);
                        // Consent is saved before the update check, so the next launch takes the
                        // stored-consent path whatever this run does afterwards.
                        configPrefs.putBoolean("agreePrivacy", true);
                        // AppLog is initialised here on the consent click, while the
                        // stored-consent path in onCreate starts Umeng instead.
                        AppLogHelper.initAppLog(ScreenManagerApplication.getInstance(), "YOUR_APPLOG_APP_ID", "huawei_screen");
                        checkUpdate();
                    } else {
                        Toast.makeText(SplashActivity.this, "请先同意隐私政策和用户协议", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Initial focus goes to the checkbox, so directional navigation starts there.
            agreeIcon.requestFocus();
        }
    }

    /**
     * Sizes the splash logo to 350 scaled units square and shows it.
     */
    private void showLogo() {
        ImageView icon = findViewById(R.id.icon);
        // The cast requires the icon's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) icon.getLayoutParams();
        param.width = ScreenScaler.requireInstance().scaleWidth(350);
        // The height is also derived from scaleWidth, which keeps the logo square whatever the
        // screen's aspect ratio.
        param.height = ScreenScaler.requireInstance().scaleWidth(350);
        icon.setVisibility(View.VISIBLE);
    }

    private void initUmeng() {
        // Umeng is started only on the stored-consent path in onCreate.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "huawei_screen", UMConfigure.DEVICE_TYPE_BOX, "");
    }

    private void fetchContactConfig() {
        // The body is a one-field JSON object, {"document": tag}, that names the CONTACT_US
        // document, and the same tag is attached to the request.
        String JSON = "{\"document\":\""+ ApiEndpoint.CONTACT_US.getTag()+"\"}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON);
        Request request = new Request.Builder().post(body).url(ApiConfigManager.getInstance().getContactUsUrl()).tag(ApiEndpoint.CONTACT_US.getTag()).build();
        // Both callbacks end in gotoMain, so the splash leaves for a main screen once this request
        // completes, whether it succeeds or fails.
        HttpClientHolder.getInstance().enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure opens MainAppStoreActivity (false), and no contact value is
                // cached.
                gotoMain(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The flag starts true, so a response that cannot be parsed keeps it true going
                // into the combination below.
                boolean openRemote = true;
                try {
                    Gson gson = new Gson();
                    Documents documents = gson.fromJson(response.body().string(), Documents.class);
                    String pic_qrcode = documents.getActions().get(0).getData().getPic_qrcode();
                    openRemote = documents.getActions().get(0).getData().isSwitch_remote();
                    configPrefs.putString("Key_url_contactus", pic_qrcode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                openRemote = openRemote && TextUtils.equals("huawei_screen", "default_screen");
                gotoMain(openRemote);
            }
        });
    }

    /**
     * Every path of the update check ends either in fetchContactConfig or in the upgrade dialog.
     */
    private void checkUpdate() {
        String updateUrl = ApiConfigManager.getInstance().getApkUpdateUrl();
        UpdateOptions.Builder builder = new UpdateOptions.Builder(this);
        // UpdateResponseParser turns the server reply into the UpdateInfo that onUpdateInfo
        // receives.
        builder.setParser(new UpdateResponseParser(this));
        builder.setUrl(updateUrl);
        builder.setHeaders(ExtendedHeaders.buildHeaders(this));
        UpdateOptions options = builder.build();
        UpdateManager updateManager = new UpdateManager(this);
        updateManager.check(options, new UpdateListener() {
            @Override
            public void onError(Throwable throwable) {
                // A failed check is treated like no update, and the flow continues to the contact
                // config.
                fetchContactConfig();
            }

            @Override
            public void onUpdateInfo(UpdateInfo info) {
                // Only a version code strictly higher than the installed one counts as an update;
                // null info, or an equal or lower code, continues as if there were no update.
                if (info != null && info.getVersionCode() > AppConfig.getVersionCode()) {
                    long updateCacheTime = configPrefs.getLong("Key_time_update", 0L);
                    int updateVersion = configPrefs.getInt("Key_version_update", 0);
                    // 604800000 ms is 7 days, so the same version offered within a week of the
                    // stored time skips the dialog. For example, with stored version 12 at time T
                    // and server time T + 3 days, the difference is 259200000, which is within the
                    // limit, so version 12 goes straight on. Version 13, or a server time of T + 8
                    // days, shows the dialog.
                    if (ServerTime.getInstance().getServerTime() - updateCacheTime <= 604800000L && updateVersion == info.getVersionCode()) {
                        fetchContactConfig();
                    } else {
                        // The cast needs the parser to have produced an AppUpdateInfo; any other
                        // UpdateInfo type throws ClassCastException here.
                        AppUpdateInfo appInfo = (AppUpdateInfo) info;
                        appInfo.setVersionCode(info.getVersionCode());
                        showUpgradeDialog(appInfo);
                    }
                } else {
                    fetchContactConfig();
                }
            }
        });
    }

    private void showUpgradeDialog(AppUpdateInfo updateInfo) {
        UpdateDialog upgradeFragment = UpdateDialog.newInstance("");
        upgradeFragment.setUpdateCallback(new ValueListener() {
            @Override
            public void onError(String error) {
                // An error from the update dialog falls back to the normal flow through
                // fetchContactConfig.
                fetchContactConfig();
            }

            @Override
            public void onValue(String fileName) {
                // Success finishes the splash without calling gotoMain, so no main screen opens.
                SplashActivity.this.finish();
            }
        });
        upgradeFragment.setUpdateInfo(updateInfo);
        upgradeFragment.showSelf(getSupportFragmentManager(), "UpgradeFragment");
    }

    private void gotoMain(boolean openRemote) {
        // runOnUiThread lets the network callbacks in fetchContactConfig, which may run off the
        // main thread, start the next activity.
        runOnUiThread(() -> {
            Intent intent = new Intent();
            // A value of true opens MainActivity, and false opens MainAppStoreActivity.
            intent.setClass(SplashActivity.this, openRemote ? MainActivity.class : MainAppStoreActivity.class);
            startActivity(intent);
            // Finishing the splash keeps it out of the back stack.
            finish();
        });
    }
}
