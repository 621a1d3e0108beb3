package com.ralredor.p2p;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import app.p2p.P2PSpider;
import app.p2p.SpiderManager;

@RunWith(RobolectricTestRunner.class)
public class P2PServiceTest {

    /** Binds the service as a client does, the system creating it and handing on its binder. */
    private static P2PSpider bind(Class<? extends android.app.Service> service) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, service);
        IBinder binder = Robolectric.buildService(service, intent).create().get().onBind(intent);
        // Without this the shadow has no binder for the component, and onServiceConnected would
        // get none.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service), binder);
        // One-element array so the anonymous callback can hand the result back.
        final P2PSpider[] spider = new P2PSpider[1];
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Null unless the binder was attached under exactly this descriptor; bind then
                // returns null.
                spider[0] = (P2PSpider) service.queryLocalInterface("com.ralredor.p2p.IP2PSpider");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // The connection callback is posted to the main looper; idling runs it before spider[0] is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return spider[0];
    }

    @Test
    public void withoutTheMakersPluginTheSpiderAnswersNothing() throws InterruptedException {
        P2PSpider spider = bind(P2PService.class);
        // Waits at most 100 × 50 ms = 5 s for invoker; the test goes on even if it stays null.
        for (int i = 0; i < 100 && SpiderManager.invoker == null; i++) {
            Thread.sleep(50);
        }
        spider.setTimeout(3000);
        spider.stopPlay("http://cdn.example/live/1");
        assertNull(spider.crawl("http://cdn.example/live/1"));
        spider.shutDown();
    }

    @Test
    public void aRecreatedServiceStartsTheSpiderAgainInTheSameProcess() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), P2PService.class);
        ServiceController<P2PService> first = Robolectric.buildService(P2PService.class, intent).create();
        bindOffTheMainThread(first.get(), intent);
        first.destroy();
        // Cleared after the first service is destroyed, so the check sees only the second one's
        // logs.
        ShadowLog.clear();
        bindOffTheMainThread(Robolectric.buildService(P2PService.class, intent).create().get(), intent);
        assertTrue(ShadowLog.getLogsForTag("Plugin").stream().anyMatch(log -> log.msg.equals("P2PService Init p2p service")));
    }

    /** Off the main thread, onBind runs the spider's start itself, so it has ended on return. */
    private static void bindOffTheMainThread(P2PService service, Intent intent) throws InterruptedException {
        Thread bind = new Thread(() -> service.onBind(intent));
        bind.start();
        bind.join();
    }
}
