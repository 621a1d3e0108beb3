/*
 * Content observer that forwards each change notification to an IdentifierClient, passing the
 * client id and key fixed at construction.
 */
package app.identity.observer;

import android.database.ContentObserver;
import android.util.Log;

public class IdentifierObserver extends ContentObserver {

    private IdentifierClient client;
    private int clientId;
    private String key;

    public IdentifierObserver(IdentifierClient client, int clientId, String key) {
        // No Handler is given, so onChange runs on the thread that delivers the notification.
        super(null);
        this.client = client;
        this.clientId = clientId;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (this.client != null) {
            this.client.onIdChanged(this.clientId, this.key);
        }else {
            // Without a client, the change is only logged.
            Log.e("VMS_IDLG_SDK_Observer", "mIdentifierIdClient is null");
        }
    }
}
