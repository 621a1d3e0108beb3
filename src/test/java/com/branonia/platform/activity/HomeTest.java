package com.branonia.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.branonia.platform.AppHost;
import com.branonia.platform.util.UpdateDownloader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private File data;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        data = AppHost.copyData();
        host = new AppHost(data);
        host.launchHome();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void theUpdateTileOffersANewerVersion_saysWhenNoneIs_andWhenTheCheckFails() throws Exception {
        host.click("ll_mainpage_systemupdate");
        // waitFor polls for up to 5000 ms. With the release as served, a dialog offering the newer
        // version opens, and the update panel stays hidden.
        assertTrue(host.waitFor(() -> host.find("dialog_update_msg_version") != null, 5000));
        assertNull(host.find("rl_mainfun_update"));
        host.click("dialog_update_btn_cancel");

        // With versionCode 1, the served release is no newer than the app.
        AppHost.setJson(new File(data, "release.json"), "versionCode", 1);
        host.click("ll_mainpage_systemupdate");
        assertTrue(host.waitFor(() -> host.toasts.contains("已经是最新版本啦！"), 5000));

        // With the server stopped, the check fails and the update panel is still not shown.
        host.stop();
        host.click("ll_mainpage_systemupdate");
        assertTrue(host.waitFor(() -> host.toasts.contains("获取新版失败，请稍候再试！"), 5000));
        assertNull(host.find("rl_mainfun_update"));
    }

    @Test
    public void aForcedUpdateOfferedWhileItDownloadsKeepsShowingTheProgress() throws Exception {
        AppHost.setJson(new File(data, "release.json"), "forceUpdate", true);
        // With the download held off, the forced dialog stays in its loading state and shows no
        // force button.
        UpdateDownloader.updateDisabled = true;
        host.click("ll_mainpage_systemupdate");
        assertTrue(host.waitFor(() -> host.find("dialog_update_msg_version") != null, 5000));
        assertNotNull(host.find("dialog_update_loading"));
        assertNull(host.find("dialog_update_btn_ok_force"));
    }

    @Test
    public void contactShowsTheCachedQr_fetchesItWhenNotCached_andBackClosesThePanelFirst() {
        // Counts are taken relative to this baseline, since earlier requests may already be
        // logged.
        int documents = count("POST /api/pay/documents");
        host.click("ll_mainpage_contactus");
        assertNotNull(host.find("rl_mainfun_qr"));
        // With a cached URL, no document is posted, but the image is still fetched.
        assertEquals(documents, count("POST /api/pay/documents"));
        assertTrue(host.waitFor(() -> count("GET /files/qrcode.png") > 0, 5000));

        host.key(KeyEvent.KEYCODE_BACK);
        assertNull(host.find("rl_mainfun_qr"));
        // Without the cached key, exactly one document POST is made, and its URL is stored under
        // the same key.
        host.prefs().edit().remove("Key_url_contactus").commit();
        host.click("ll_mainpage_contactus");
        assertTrue(host.waitFor(() -> host.find("rl_mainfun_qr") != null, 5000));
        assertEquals(documents + 1, count("POST /api/pay/documents"));
        assertEquals("http://cdn.example/files/qrcode.png", host.prefs().getString("Key_url_contactus", ""));

        // The first back only closes the panel; the second leaves home, which may leave no top
        // activity.
        host.key(KeyEvent.KEYCODE_BACK);
        assertFalse(host.top().isFinishing());
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(host.top() == null || !(host.top() instanceof MainAppStoreActivity));
    }

    @Test
    public void contactWithoutADocumentFails() {
        // With the document file gone, the fetch fails: a toast shows and neither panel opens.
        assertTrue(new File(data, "documents/contact_us.json").delete());
        host.prefs().edit().remove("Key_url_contactus").commit();
        host.click("ll_mainpage_contactus");
        assertTrue(host.waitFor(() -> host.toasts.contains("获取信息失败"), 5000));
        assertNull(host.find("rl_mainfun_qr"));
        assertNull(host.find("rl_mainfun_update"));
    }

    /**
     * Requests are logged as "METHOD path" and must match exactly.
     */
    private int count(String request) {
        int count = 0;
        for (String served : host.server.getRequests()) {
            if (served.equals(request)) {
                count++;
            }
        }
        return count;
    }
}
