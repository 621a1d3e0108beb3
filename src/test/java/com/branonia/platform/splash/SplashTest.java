package com.branonia.platform.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.branonia.platform.AppHost;
import com.branonia.platform.activity.MainAppStoreActivity;
import com.branonia.platform.activity.PrivacyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

/**
 * Tests change release.json in the data folder from setUp to pick what the update server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private File data;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        data = AppHost.copyData();
        host = new AppHost(data);
    }

    @After
    public void tearDown() {
        host.close();
    }

    private boolean atHome() {
        // MainAppStoreActivity comes up asynchronously, so this waits up to 5000 rather than
        // checking once.
        return host.waitFor(() -> host.top() instanceof MainAppStoreActivity, 5000);
    }

    @Test
    public void agreeWithoutTheBoxOnlyWarns_andThePolicyOpensAndReturns() {
        host.launch();
        // iconAgree is not clicked first, so the box is unchecked and agreeing must not store
        // consent.
        host.click("agreeButton");
        assertEquals("请先同意隐私政策和用户协议", host.toasts.get(0));
        assertFalse(host.prefs().getBoolean("agreePrivacy", false));
        assertTrue(host.top() instanceof SplashActivity);

        host.click("privacy");
        assertTrue(host.top() instanceof PrivacyActivity);
        assertTrue(host.texts().get(0).startsWith("隐私政策"));
        host.key(android.view.KeyEvent.KEYCODE_BACK);
        assertTrue(host.top() instanceof SplashActivity);
    }

    @Test
    public void agreedLaunchOffersTheNewerVersion_andInstallsItsCheckedDownload() throws Exception {
        host.launch();
        // The box has to be checked before agreeButton, or agreeing only warns.
        host.click("iconAgree");
        host.click("agreeButton");
        assertTrue(host.prefs().getBoolean("agreePrivacy", false));
        assertTrue(host.waitFor(() -> host.find("dialog_update_msg_version") != null, 5000));
        assertEquals("1.1", ((TextView) host.find("dialog_update_msg_version")).getText().toString());

        host.click("dialog_update_btn_ok");
        assertTrue(host.waitFor(() -> !host.outsideIntents.isEmpty(), 5000));
        Intent install = host.outsideIntents.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        String md5 = AppHost.md5(new File(data, "download/app-update.apk"));
        // The install URI names the download: the md5 of the served APK followed by "__2".
        assertEquals(md5 + "__2", install.getData().getLastPathSegment());
        File downloaded = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download/" + md5 + "__2");
        assertEquals(md5, AppHost.md5(downloaded));
        assertFalse(Files.getPosixFilePermissions(downloaded.getParentFile().toPath()).contains(PosixFilePermission.OTHERS_WRITE));
        assertTrue(atHome());
    }

    @Test
    public void storedConsentSkipsTheRow_andNoNewerVersionGoesHome() throws Exception {
        // commit writes synchronously, so the stored consent is there before launch reads it.
        host.prefs().edit().putBoolean("agreePrivacy", true).commit();
        // versionCode 1 is not newer than the app, so the server answers that there is no newer
        // version.
        AppHost.setJson(new File(data, "release.json"), "versionCode", 1);
        assertEquals(View.GONE, host.launch().findViewById(com.branonia.platform.R.id.llAgree).getVisibility());
        assertTrue(atHome());
        assertNull(host.find("dialog_update_msg_version"));
        assertEquals("http://cdn.example/files/qrcode.png", host.prefs().getString("Key_url_contactus", ""));
    }

    @Test
    public void aDeclinedVersionWaitsAWeek_butANewerOneIsOffered() throws Exception {
        host.prefs().edit().putBoolean("agreePrivacy", true).commit();
        host.launch();
        assertTrue(host.waitFor(() -> host.find("dialog_update_btn_cancel") != null, 5000));
        host.click("dialog_update_btn_cancel");
        assertTrue(atHome());
        // Declining stores the declined versionCode, 2 here.
        assertEquals(2, host.prefs().getInt("Key_version_update", 0));

        // The same version is not offered again.
        host.launch();
        assertTrue(atHome());
        assertNull(host.find("dialog_update_msg_version"));

        // A higher versionCode than the declined one is offered even so.
        AppHost.setJson(new File(data, "release.json"), "versionCode", 3);
        host.launch();
        assertTrue(host.waitFor(() -> host.find("dialog_update_msg_version") != null, 5000));
    }

    @Test
    public void aForcedUpdateDownloadsByItself() throws Exception {
        AppHost.setJson(new File(data, "release.json"), "forceUpdate", true);
        AppHost.setJson(new File(data, "release.json"), "autoDownload", true);
        host.prefs().edit().putBoolean("agreePrivacy", true).commit();
        host.launch();
        assertTrue(host.waitFor(() -> !host.outsideIntents.isEmpty(), 5000));
        // A forced update shows no control buttons, only the loading view, and stays on the
        // splash.
        assertNull(host.find("dialog_update_control"));
        assertNotNull(host.find("dialog_update_loading"));
        assertTrue(host.top() instanceof SplashActivity);
    }

    @Test
    public void withTheServerDownItStillReachesHome() {
        host.prefs().edit().putBoolean("agreePrivacy", true).commit();
        host.stop();
        host.launch();
        assertTrue(atHome());
    }
}
