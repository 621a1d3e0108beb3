/*
 * Binder interface for a remote spider service with five calls: start up, stop playback of a link,
 * set a timeout, crawl a link and shut down. Stub unpacks each incoming transaction, checks the
 * interface descriptor, calls the matching method on itself and writes the reply. The transaction
 * code picks the method. Arguments and results are read and written in a fixed order that the
 * calling side must match.
 */
package app.p2p;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface P2PSpider extends IInterface {
    /**
     * Subclasses supply the five methods. Attaching the descriptor lets local callers get this
     * object back from queryLocalInterface.
     */
    static abstract class Stub extends Binder implements P2PSpider {

        public Stub() {
            attachInterface(this, "com.ralredor.p2p.IP2PSpider");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // A descriptor query is answered with the same string that enforceInterface
                    // checks below.
                    reply.writeString("com.ralredor.p2p.IP2PSpider");
                    return true;
                }
                case TRANSACTION_shutDown: {
                    // Rejects a parcel written for a different interface before any argument is
                    // read.
                    data.enforceInterface("com.ralredor.p2p.IP2PSpider");
                    this.shutDown();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_crawl: {
                    data.enforceInterface("com.ralredor.p2p.IP2PSpider");
                    String link;
                    link = data.readString();
                    String result = this.crawl(link);
                    // The no-exception marker must come before the result, because callers read
                    // the exception status first.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_setTimeout: {
                    data.enforceInterface("com.ralredor.p2p.IP2PSpider");
                    long millis;
                    millis = data.readLong();
                    this.setTimeout(millis);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopPlay: {
                    data.enforceInterface("com.ralredor.p2p.IP2PSpider");
                    String link;
                    link = data.readString();
                    this.stopPlay(link);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startUp: {
                    data.enforceInterface("com.ralredor.p2p.IP2PSpider");
                    this.startUp();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder, which handles its own system transactions and
                    // otherwise returns false.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }

    /**
     * Codes start at FIRST_CALL_TRANSACTION and must stay in step with whatever sends them; for
     * example, crawl is FIRST_CALL_TRANSACTION + 2.
     */
    static final int TRANSACTION_shutDown = Binder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_setTimeout = Binder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_crawl = Binder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_stopPlay = Binder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_startUp = Binder.FIRST_CALL_TRANSACTION + 4;

    void startUp();

    void stopPlay(String link);

    void setTimeout(long millis);

    String crawl(String link);

    void shutDown();
}
