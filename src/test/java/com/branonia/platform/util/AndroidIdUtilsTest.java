package com.branonia.platform.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static android.media.MediaCodecInfo.CodecProfileLevel.*;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.widget.TextView;

import com.branonia.platform.widget.DeviceMsgView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AndroidIdUtilsTest {

    @Test
    public void missingProcAndSysSourcesGiveEmptyOrZero() {
        // All three sources point to a path that does not exist.
        File missing = new File("/nonexistent/source");
        AndroidIdUtils.cpuInfo = missing;
        AndroidIdUtils.memInfo = missing;
        AndroidIdUtils.cpuMaxFreq = missing;
        try {
            assertEquals("", AndroidIdUtils.getCpuName());
            assertEquals("", AndroidIdUtils.getCpuFrequency());
            assertEquals("0 kB", AndroidIdUtils.getTotalMemoryText());
            DeviceMsgView storage = new DeviceMsgView(RuntimeEnvironment.getApplication());
            // The view must still build and show its title with the sources missing.
            storage.showInfo(5);
            assertEquals("存储", ((TextView) storage.findViewById(com.branonia.platform.R.id.titleName)).getText().toString());
        } finally {
            AndroidIdUtils.cpuInfo = new File("/proc/cpuinfo");
            AndroidIdUtils.memInfo = new File("/proc/meminfo");
            AndroidIdUtils.cpuMaxFreq = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        }
    }

    @Test
    public void a4kAvcDecoderOrA1080pHevcDecoderIsNot4k() {
        addDecoder("video/avc", AVCProfileHigh, AVCLevel52);
        addDecoder("video/hevc", HEVCProfileMain, HEVCMainTierLevel41);
        // AVC level 5.2 reaches 4k yet does not count; HEVC Main tier level 4.1 stops near 1080p.
        assertFalse(AndroidIdUtils.isSupport4k());
    }

    /** A decoder of mime at this profile and level, which set the largest frame it takes. */
    public static void addDecoder(String mime, int profile, int level) {
        MediaCodecInfo.CodecProfileLevel profileLevel = new MediaCodecInfo.CodecProfileLevel();
        profileLevel.profile = profile;
        profileLevel.level = level;
        // Naming by mime plus level keeps two decoders of one mime apart.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(mime + level).setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(MediaFormat.createVideoFormat(mime, 8192, 4320))
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{profileLevel})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build()).build());
    }
}
