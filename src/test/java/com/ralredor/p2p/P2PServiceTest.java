package com.ralredor.p2p;

import static org.junit.Assert.assertNull;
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

import app.p2p.P2PSpider;
import app.p2p.SpiderManager;

@RunWith(RobolectricTestRunner.class)
public class P2PServiceTest {

    /** Binds the service as a client does, the system creating it and handing on its binder. */
    private static P2PSpider bind(Class<? extends android.app.Service> service) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, service);
        IBinder binder = Robolectric.buildService(service, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service), binder);
        final P2PSpider[] spider = new P2PSpider[1];
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                spider[0] = (P2PSpider) service.queryLocalInterface("com.ralredor.p2p.IP2PSpider");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();
        return spider[0];
    }

    /** One bind in the whole test run: SpiderManager.start ends the process when it runs twice. */
    @Test
    public void withoutTheMakersPluginTheSpiderAnswersNothing() throws InterruptedException {
        P2PSpider spider = bind(P2PService.class);
        for (int i = 0; i < 100 && SpiderManager.invoker == null; i++) {
            Thread.sleep(50);
        }
        spider.setTimeout(3000);
        spider.stopPlay("http://cdn.example/live/1");
        assertNull(spider.crawl("http://cdn.example/live/1"));
        spider.shutDown();
    }
}
