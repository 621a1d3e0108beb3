package com.branonia.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.widget.TextView;

import com.branonia.platform.AppHost;
import com.branonia.platform.dialog.AppManagerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {
    private AppHost host;

    /** A system app, an updated system app, user apps with and without the boot permission, and a stopped one. */
    @Before
    public void setUp() throws Exception {
        // The packages are installed before the host is created and home is launched.
        install("com.sys.settings", "Settings", ApplicationInfo.FLAG_SYSTEM, true);
        install("com.sys.browser", "Browser", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, false);
        install("com.user.zebra", "Zebra", 0, false);
        install("com.user.alpha", "Alpha", 0, true);
        install("com.user.sleepy", "Sleepy", ApplicationInfo.FLAG_STOPPED, false);
        host = new AppHost(AppHost.copyData());
        host.launchHome();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Registers the package, plus a launcher entry for its own MAIN/LAUNCHER intent, so starting
     * it resolves. The boot permission is both requested and granted only when bootPermission is
     * set.
     */
    private static void install(String name, String label, int flags, boolean bootPermission) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = "2.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = "/data/app/" + name + "/base.apk";
        if (bootPermission) {
            info.requestedPermissions = new String[]{"android.permission.RECEIVE_BOOT_COMPLETED"};
            info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        }
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new android.content.pm.ActivityInfo();
        launcher.activityInfo.packageName = name;
        launcher.activityInfo.name = name + ".Main";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(name), launcher);
    }

    @Test
    public void appManagerListsTheNonSystemAppsByLabel_andItsDialogStartsOrUninstalls() {
        host.click("ll_mainpage_manage");
        host.settle(500);
        // Settings, the only plain system app, is left out, while the updated Browser and the
        // stopped Sleepy stay. The list is sorted by label, so the CJK label comes after the Latin
        // ones.
        assertEquals(Arrays.asList("Alpha", "Browser", "Sleepy", "Zebra", "屏幕助手"), names());

        // The centre key acts on the first row, Alpha, and opens its dialog.
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Alpha", ((TextView) host.find("tv_title")).getText().toString());
        assertTrue(((TextView) host.find("tv_content")).getText().toString().startsWith("版本:2.0\n内存:"));
        host.click("tv_start");
        // tv_start being gone shows that the dialog closed after starting the app.
        assertNull(host.find("tv_start"));
        Intent start = host.outsideIntents.remove(0);
        assertEquals("com.user.alpha", start.getComponent().getPackageName());

        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        host.click("tv_uninstall");
        Intent uninstall = host.outsideIntents.remove(0);
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.user.alpha", uninstall.getDataString());

        // one app uninstalled and another installed, then back to the list: the count is the same
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.user.alpha");
        install("com.user.beta", "Beta", 0, false);
        // Leaving the list for another screen and coming back makes it show the new package set.
        // Beta takes Alpha's sorted place, so the count stays five.
        host.open(PrivacyActivity.class.getName());
        host.key(KeyEvent.KEYCODE_BACK);
        host.settle(500);
        assertEquals(Arrays.asList("Beta", "Browser", "Sleepy", "Zebra", "屏幕助手"), names());
    }

    @Test
    public void autoStartListsTheNonSystemAppsWithTheBootPermission_andDownFromTheLastGoesBack() {
        host.click("ll_mainpage_autostart");
        host.settle(500);
        // Only Alpha counts here: Settings also has the boot permission, but it is a system app.
        assertEquals("查询到1个自启动应用", ((TextView) host.find("tv_count")).getText().toString());
        assertEquals(Arrays.asList("Alpha"), names());
        // With a single row, down from it moves the focus to tv_back.
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("tv_back", host.focused());
        host.click("tv_back");
        assertNull(host.find("tv_count"));
    }

    @Test
    public void memoryCleanKillsOnlyTheRunningNonSystemApps() {
        host.click("ll_mainpage_speed");
        host.settle(1000);
        // No toast after 1000 ms; the result is expected by 2500 ms.
        assertTrue(host.toasts.isEmpty());
        host.settle(1500);
        // Three programs: Zebra, Alpha and the app's own package. System apps and the stopped
        // Sleepy are not counted.
        assertTrue(host.toasts.get(0), host.toasts.get(0).equals("结束3个程序，释放0M内存"));
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow keeps only the last package killed, so any of the three is accepted.
        assertTrue(Arrays.asList("com.user.zebra", "com.user.alpha", "com.branonia.platform")
                .contains(shadowOf(am).getBackgroundPackage()));
        assertNull(host.find("iv_loading_icon"));
    }

    @Test
    public void theOlderAppDialogStartsAndUninstallsToo() throws Exception {
        PackageInfo zebra = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.user.zebra", 0);
        AppManagerDialog.getInstance(zebra).showSelf(((MainAppStoreActivity) host.top()).getSupportFragmentManager(), "app");
        host.settle(300);
        assertEquals("Zebra", ((TextView) host.find("dialog_app_name")).getText().toString());
        host.click("dialog_app_start");
        assertEquals("com.user.zebra", host.outsideIntents.remove(0).getComponent().getPackageName());
        // A fresh instance is shown for the uninstall button.
        AppManagerDialog.getInstance(zebra).showSelf(((MainAppStoreActivity) host.top()).getSupportFragmentManager(), "app");
        host.settle(300);
        host.click("dialog_app_uninstall");
        assertEquals("package:com.user.zebra", host.outsideIntents.remove(0).getDataString());
    }

    /** The app names shown in the topmost list. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        List<String> texts = host.texts();
        // A name is any text followed directly by one that starts with the version label. The i +
        // 1 bound keeps get(i + 1) in range, so the last text can never count.
        for (int i = 0; i + 1 < texts.size(); i++) {
            if (texts.get(i + 1).startsWith("版本:")) {
                names.add(texts.get(i));
            }
        }
        return names;
    }
}
