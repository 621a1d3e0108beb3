package com.branonia.platform.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.branonia.platform.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BSMainTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(AppHost.copyData());
        host.launchHome();
        assertTrue(host.open(BSMainActivity.class.getName()) instanceof BSMainActivity);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Each call must end back on BSMainActivity, so the next call starts from the main screen.
     */
    private void opens(String entry, Class<?> screen) {
        host.click(entry);
        assertTrue(entry, screen.isInstance(host.top()));
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(host.top() instanceof BSMainActivity);
    }

    @Test
    public void eachEntryOpensItsScreen_andTheFocusedOneZooms() {
        // After 600 ms the zoom on the focused first entry must be past 1.04.
        host.settle(600);
        assertTrue(host.find("main_wifi_test").getScaleX() > 1.04f);
        opens("main_wifi_test", NetworkDetectActivity.class);
        opens("main_playtest", MediaDecodeActivity.class);
        opens("main_screentest", ScreenTestActivity.class);
        opens("main_appmanager", AppManagerActivity.class);

        host.click("main_clearmemory");
        assertNotNull(host.find("clear_image"));
        host.settle(2500);
        // This class installs no packages, so one program is counted here, where AppsTest counts
        // three.
        assertTrue(host.toasts.get(0), host.toasts.get(0).equals("结束1个程序,释放0M内存"));
    }
}
