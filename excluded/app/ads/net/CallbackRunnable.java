/*
 * Runnable that, on the dispatcher's executor, wraps its message in an AdError and passes it to
 * the callback's onError, skipping the call when the callback is null.
 */
package app.ads.net;

import errors.AdError;

public final class CallbackRunnable
        implements Runnable {

    public final CallbackDispatcher dispatcher;
    public final String message;
    public final ErrorCallback callback;

    public CallbackRunnable(
            CallbackDispatcher dispatcher,
            String message,
            AbstractCredentials callback) {
        this.dispatcher = dispatcher;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void run() {
        dispatcher.reporter.getClass();
        if (callback != null) {
            final AdError error =
                new AdError(message);
            callback.onError(error);
        }
    }
}
