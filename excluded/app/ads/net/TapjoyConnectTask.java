/*
 * Handles the outcome of a connection attempt. On success it creates an EventManager, runs
 * Initializer.init, marks the connector connected and notifies the listener. A failure, whether
 * reported by the attempt or raised during initialization, reaches the listener's onFailure.
 */
package app.ads.net;

import android.content.Context;

import sdk.ConnectListener;
import sdk.Connector;
import sdk.EventManager;
import sdk.Initializer;
import sdk.Logger2;

public final class TapjoyConnectTask implements ConnectListener {

    public final Context context;
    public final ConnectCallback
        listener;
    public final Connector tapjoy;

    public TapjoyConnectTask(final Connector tapjoy, 
        final Context context,
        final ConnectCallback
            listener) {
        this.tapjoy = tapjoy;
        this.context = context;
        this.listener  = listener;
    }

    @Override
    public void onConnected() {
        new EventManager(context);
        try {
            // If init is interrupted or throws a RuntimeException, connected stays false and
            // onFailure fires instead of onSuccess; a runtime error is logged at level 5 first.
            Initializer.init(context);
        } catch (InterruptedException e) {
            onFailed();
            return;
        } catch (RuntimeException e) {
            Logger2.log("TapjoyAPI",
                    e.getMessage(),
                    5);
            onFailed();
            return;
        }
        tapjoy.connected = true;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onFailed() {
        if (listener != null) {
            listener.onFailure();
        }
    }
}
