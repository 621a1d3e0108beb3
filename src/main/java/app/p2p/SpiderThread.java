/*
 * Runs SpiderManager.start on its own thread, so plugin extraction and loading happen away from
 * the caller.
 */
package app.p2p;

public class SpiderThread extends Thread {
    public final SpiderManager manager;

    public SpiderThread(SpiderManager manager) {
        this.manager = manager;
    }

    @Override
    public void run(){
        this.manager.start();
    }
}
