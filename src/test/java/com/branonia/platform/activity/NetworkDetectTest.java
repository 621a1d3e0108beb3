package com.branonia.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.branonia.platform.AppHost;
import com.branonia.platform.util.NetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkDetectTest {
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

    /** Opens the check from home and waits until it shows its buttons again; returns its status. */
    private String check() {
        host.click("ll_mainpage_networkcheck");
        return finish();
    }

    private String finish() {
        // Waits up to 15000 ms for btn_retry, which marks the end of the check.
        assertTrue(host.waitFor(() -> host.find("btn_retry") != null, 15000));
        return ((TextView) host.find("txt_detect_status")).getText().toString();
    }

    @Test
    public void allThreeStepsPassAgainstTheServer() {
        assertEquals("网络连接正常", check());
        // Both requests show that the later steps reached the server.
        assertTrue(host.server.getRequests().contains("GET /"));
        assertTrue(host.server.getRequests().contains("GET /ipInfo"));
    }

    @Test
    public void withoutANetworkTheRouterFailsAndNothingElseRuns() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, the first step fails and the server sees no "GET /".
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("路由器连接失败，请检查网线或WiFi", check());
        assertFalse(host.server.getRequests().contains("GET /"));
    }

    @Test
    public void unreachableDnsHostsFailTheSecondStep() {
        // Every entry is replaced with port 1 on loopback, so none of them can answer.
        for (int i = 0; i < NetworkUtils.PING_HOSTS.length; i++) {
            NetworkUtils.PING_HOSTS[i] = "127.0.0.1:1";
        }
        assertEquals("DNS解析失败，无法访问外网", check());
        assertFalse(host.server.getRequests().contains("GET /ipInfo"));
    }

    @Test
    public void anIpInfoOtherThan200FailsTheServerStep_andRetryRunsTheCheckAgain() {
        // The /missing path gives a reply other than 200. The base URL is restored before the
        // retry.
        host.apiPrefs().edit().putString("ipinfo", host.server.getBaseUrl() + "/missing").commit();
        assertEquals("服务器连接失败，请稍候再试", check());

        host.apiPrefs().edit().putString("ipinfo", host.server.getBaseUrl()).commit();
        host.click("btn_retry");
        // Right after retry, the status text is back at the first step.
        assertEquals("正在检测路由器连接…", ((TextView) host.find("txt_detect_status")).getText().toString());
        assertEquals("网络连接正常", finish());
    }
}
