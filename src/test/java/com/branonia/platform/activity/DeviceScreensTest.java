package com.branonia.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodecInfo;
import android.view.KeyEvent;

import com.branonia.platform.AppHost;
import com.branonia.platform.util.AndroidIdUtilsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(AppHost.copyData());
        host.launchHome();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void deviceInfoShowsSixCardsOfTheDevice() {
        host.click("ll_mainpage_equipinfo");
        assertTrue(host.top() instanceof DeviceMsgActivity);
        List<String> texts = host.texts();
        assertTrue(texts.containsAll(Arrays.asList("盒子", "WIFI", "屏幕", "CPU", "存储", "其他")));
        int width = texts.indexOf("宽度");
        // The four texts from the width label on must be label, 1920, label, 1080.
        assertEquals(Arrays.asList("宽度", "1920", "高度", "1080"), texts.subList(width, width + 4));
        // The value after the model label follows whatever Build.MODEL reports in this
        // environment.
        assertEquals(android.os.Build.MODEL, texts.get(texts.indexOf("型号") + 1));
        host.click("btn_finish");
        assertTrue(host.top() instanceof MainAppStoreActivity);
    }

    @Test
    public void screenTestStepsThroughTheColoursBothWaysToTheEnd() {
        host.click("ll_mainpage_screencheck");
        // The first text on screen ends with the name of the current colour.
        assertTrue(step().endsWith("黑"));
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(step().endsWith("红"));
        // Left then Up together bring the screen from the second colour back to the first.
        host.key(KeyEvent.KEYCODE_DPAD_LEFT);
        host.key(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(step().endsWith("黑"));
        // Six steps right from the first colour reach the end text.
        for (int i = 0; i < 6; i++) {
            host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertTrue(step().startsWith("屏幕检测结束"));
        host.click("btn_screen_test_next_mode");
        assertTrue(host.top() instanceof DeviceMsgActivity);
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(host.top() instanceof MainAppStoreActivity);
    }

    @Test
    public void playbackCheckFillsItsFourRowsAfterASecond() {
        // The decoder is added before the screen opens, so the check sees it.
        AndroidIdUtilsTest.addDecoder("video/hevc", MediaCodecInfo.CodecProfileLevel.HEVCProfileMain,
                MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel51);
        host.click("ll_mainpage_mediacheck");
        host.settle(300);
        // At 300 ms the first row still shows its pending text; by 1500 ms all four rows and the
        // button text are filled.
        assertEquals(Arrays.asList("是否支持4k：", "检测中..."), host.texts().subList(0, 2));
        host.settle(1200);
        assertEquals(Arrays.asList("是否支持4k：", "支持", "芯片类型：", android.os.Build.HARDWARE, "H265支持：", "支持",
                "H264支持：", "支持", "完成"), host.texts());
        host.click("tv_media_btn");
        assertTrue(host.top() instanceof MainAppStoreActivity);
    }

    private String step() {
        return host.texts().get(0);
    }
}
