package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {
    private File data;
    private AppHost host;
    private byte[] served;
    private File target;
    private final Object[] outcome = new Object[1];

    @Before
    public void setUp() throws Exception {
        data = AppHost.copyData();
        served = new byte[5000];
        new Random(7).nextBytes(served);
        Files.write(new File(data, "download/big.bin").toPath(), served);
        host = new AppHost(data);
        target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download/big.bin");
        target.getParentFile().mkdirs();
    }

    @After
    public void tearDown() {
        host.close();
    }

    private void download(String md5) {
        DownloadManager.getInstance(RuntimeEnvironment.getApplication()).download(host.server.getBaseUrl() + "/download/big.bin",
                "big", md5, 0, target.getAbsolutePath(), new DownloadCallback() {
                    public void onStart() {
                    }

                    public void onProgress(long progress, long total) {
                    }

                    public void onSuccess(File downloadFile) {
                        outcome[0] = downloadFile;
                    }

                    public void onFailure(Throwable ex) {
                        outcome[0] = ex;
                    }

                    public void onCancel() {
                    }
                });
        assertTrue(host.waitFor(() -> outcome[0] != null, 5000));
    }

    @Test
    public void aChecksumMismatchFailsAndKeepsNothing() {
        download("00000000000000000000000000000000");
        assertEquals("MD5 not match", ((Throwable) outcome[0]).getMessage());
        assertFalse(target.exists());
        assertFalse(new File(target.getPath() + ".tmp").exists());
    }

    @Test
    public void aResumedTempFileEndsAsTheWholeFile() throws Exception {
        Files.write(new File(target.getPath() + ".tmp").toPath(), Arrays.copyOf(served, 2048));
        download(AppHost.md5(new File(data, "download/big.bin")));
        assertEquals(target, outcome[0]);
        assertArrayEquals(served, Files.readAllBytes(target.toPath()));
        assertTrue(host.server.getRequests().contains("GET /download/big.bin bytes=1536-"));
    }

    @Test
    public void aSavedFileThatDiffersAtItsStartIsDownloadedAgainWhole() throws Exception {
        byte[] stale = served.clone();
        stale[0]++;
        Files.write(target.toPath(), stale);
        download(null);
        assertArrayEquals(served, Files.readAllBytes(target.toPath()));
    }
}
