package com.branonia.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branonia.platform.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class WifiTransTest {
    private File data;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        data = AppHost.copyData();
        host = new AppHost(data);
        host.launchHome();
        host.click("ll_mainpage_wintoapp");
        // Each test starts once the recommended list has loaded.
        assertTrue(host.waitFor(() -> host.find("download_name") != null, 5000));
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** The upload server's address on this machine, from the port that the screen shows. */
    private String uploadAddress() {
        host.click("transLayout_tab");
        assertTrue(host.waitFor(() -> ((TextView) host.find("translayout_ip")).getText().length() > 0, 5000));
        String shown = ((TextView) host.find("translayout_ip")).getText().toString();
        return "http://127.0.0.1:" + shown.substring(shown.lastIndexOf(':') + 1);
    }

    /** The file that the app last asked the system to install. */
    private String installed() {
        // The last ACTION_VIEW intent wins; the result is null when there is none. Intents are
        // read and not removed.
        String file = null;
        for (android.content.Intent intent : host.outsideIntents) {
            if (android.content.Intent.ACTION_VIEW.equals(intent.getAction())) {
                file = intent.getData().getLastPathSegment();
            }
        }
        return file;
    }

    @Test
    public void anApkPostedFromAPhoneIsSavedAndOfferedForInstall() throws Exception {
        byte[] apk = Files.readAllBytes(new File(data, "download/tv-player.apk").toPath());
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "tv-player.apk", RequestBody.create(MediaType.parse("application/octet-stream"), apk)).build();
        try (Response reply = new OkHttpClient().newCall(new Request.Builder().url(uploadAddress()).post(body).build()).execute()) {
            assertTrue(reply.body().string().contains("文件已发送到电视"));
        }
        // Settling lets the app finish saving after the reply before the file is read.
        host.settle(300);
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download/tv-player.apk");
        assertTrue(Arrays.equals(apk, Files.readAllBytes(saved.toPath())));
        // host.find gives null once the progress layout is hidden, so the bar is read by its id
        // instead.
        assertEquals(100, ((ProgressBar) host.top().findViewById(com.branonia.platform.R.id.translayout_progress_bar)).getProgress());
        assertNull(host.find("translayout_progress_layout"));
        assertEquals("tv-player.apk", installed());
    }

    @Test
    public void aPostThatIsNotMultipartIsRefusedAndSavesNothing() throws Exception {
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), "not a file");
        try (Response reply = new OkHttpClient().newCall(new Request.Builder().url(uploadAddress()).post(body).build()).execute()) {
            assertEquals(400, reply.code());
        }
        // Passes when the download directory is absent or empty.
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "download").exists()
                && new File(RuntimeEnvironment.getApplication().getFilesDir(), "download").list().length > 0);
        assertNull(installed());
    }

    @Test
    public void theRecommendedListDownloadsTheClickedAppAndAsksToInstallIt() {
        // Four texts, in order: the two tabs, then the two recommended apps.
        assertEquals(Arrays.asList("推荐应用", "手机传应用", "电视播放器", "音乐播放器"), host.texts());
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("download_layout", host.focused());
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        // The centre key on the first row downloads it, then asks to install tv-player.apk.
        assertTrue(host.waitFor(() -> installed() != null, 5000));
        assertEquals("tv-player.apk", installed());
        assertTrue(((TextView) host.find("tv_progress")).getText().toString().startsWith("下载100"));
    }

    @Test
    public void theTabsSwitchPanels_andUpFromTheFirstRowReachesTheListTab() {
        host.click("transLayout_tab");
        assertNull(host.find("list"));
        assertNotNull(host.find("transLayout"));
        host.click("list_tab");
        assertNotNull(host.find("list"));
        assertNull(host.find("transLayout"));
        // Down then up returns focus to list_tab, not to a row in the list.
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("list_tab", host.focused());
    }
}
