/*
 * Starts the SDK connection and coordinates repeated connect requests through a shared
 * ConnectState. requestConnect takes the state's lock, queues the caller's listener behind a proxy
 * and then acts on state.status. Status 1 runs connectInternal at once; other statuses store the
 * request, wake a waiter or resume instead. connectInternal checks its arguments and applies the
 * logging and session-tracking options. It also initializes SdkContext and hands a
 * TapjoyConnectTask to SdkCore.connect, reporting each failure through the callback and a false
 * return.
 */
package app.ads.net;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.tapjoy.TJPlacement;

import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.concurrent.locks.Lock;

import sdk.ConnectListener;
import sdk.ConnectorBase;
import sdk.ErrorMessage;
import sdk.IntegrationException;
import sdk.Logger2;
import sdk.PlacementRegistry;
import sdk.SdkContext;
import sdk.SdkCore;
import sdk.SdkException;

public final class SdkConnector extends ConnectorBase {
    public final ConnectState connectState = new ConnectState(this);

    public static boolean connectInternal(SdkConnector connector, Context context, String apiKey, Hashtable options, ConnectCallback connectListener) {
        // Holds the connector's monitor for the whole call, so two connects on the same connector
        // do not interleave.
        synchronized (connector) {
            if (options != null) {
                Object value = options.get("TJC_OPTION_ENABLE_LOGGING");
                if (value != null) {
                    String strValue = value.toString();
                    // The value's toString must equal "true" exactly: Boolean.TRUE turns logging
                    // on, while the string "TRUE" turns it off.
                    Logger2.setLoggingEnabled("true".equals(strValue));
                }
            }
            SdkCore.sdkType = "event";
            // Each early failure logs, calls onFailure if a callback exists, and returns false
            // before SdkContext or SdkCore are started.
            if (context == null) {
                Logger2.logError("TapjoyAPI", new ErrorMessage(4, "The application context is NULL"));
                if (connectListener != null) {
                    connectListener.onFailure();
                }
                return false;
            }
            if (TextUtils.isEmpty(apiKey)) {
                Logger2.logError("TapjoyAPI", new ErrorMessage(4, "The SDK key is NULL. A valid SDK key is required to connect successfully to Tapjoy"));
                if (connectListener != null) {
                    connectListener.onFailure();
                }
                return false;
            }
            WeakValueMap<String, TJPlacement> weakValueMap = PlacementRegistry.placements;
            Config config = Config.instance;
            if (!config.started) {
                config.started = true;
            }
            com.vungle.warren.utility.e helper = new com.vungle.warren.utility.e();
            if ((Object) helper instanceof UtilityWrapper) {
                throw new IllegalArgumentException();
            }
            config.utility = new UtilityWrapper(helper);
            try {
                SdkContext.init(context);
                SdkCore.connect(context, apiKey, options, new TapjoyConnectTask(connector, context, connectListener));
            } catch (IntegrationException e) {
                Logger2.logError("TapjoyAPI", new ErrorMessage(4, e.getMessage()));
                if (connectListener != null) {
                    connectListener.onFailure();
                }
                return false;
            } catch (SdkException e2) {
                Logger2.logError("TapjoyAPI", new ErrorMessage(2, e2.getMessage()));
                if (connectListener != null) {
                    connectListener.onFailure();
                }
                return false;
            }
            // String.valueOf turns a missing option into "null", so tracking stays on unless the
            // value reads true in any case; "TRUE" disables it here.
            boolean skipSessionDisabled = (options != null && String.valueOf(options.get("TJC_OPTION_DISABLE_AUTOMATIC_SESSION_TRACKING")).equalsIgnoreCase("true"));
            if (!skipSessionDisabled) {
                SessionTracker.start(context);
            } else {
                Logger2.log("TapjoyAPI", "Automatic session tracking is disabled.", 4);
            }
            return true;
        }
    }

    public final boolean requestConnect(Context context, String apiKey, Hashtable<String, ?> options, ConnectListener listener) {
        ConnectState state = this.connectState;
        Lock lock = state.lock;
        lock.lock();
        boolean result = false;
        try {
            // The listener is queued before the status is checked, so it stays queued even when
            // the default branch returns false.
            if (listener != null) {
                // Listener calls are delivered on the thread/looper that registered them
                Object proxy = Proxy.newProxyInstance(ConnectListener.class.getClassLoader(), new Class[]{ConnectListener.class},
                        new ListenerInvocationHandler(listener, Thread.currentThread(), Looper.myLooper()));
                ((LinkedList) state.listeners).addLast(proxy);
            }
            ConnectState.Request request = new ConnectState.Request(context, apiKey, options);
            switch (state.status) {
                case 0:
                    throw null;
                case 1:
                    // A failed connect clears every queued listener, including ones added by
                    // earlier calls; success moves the status to 2.
                    state.currentRequest = request;
                    SdkEvents.connectObservable.addObserver(new ConnectObserver(state));
                    ConnectCallback callback = new ConnectCallback(state);
                    if (!connectInternal(state.outer, request.context, request.apiKey, request.options, callback)) {
                        state.listeners.clear();
                        result = false;
                        break;
                    } else {
                        state.setState(2);
                        result = true;
                        break;
                    }
                case 2:
                case 3:
                    // A later request replaces any earlier pending one; only the newest
                    // nextRequest is kept.
                    state.nextRequest = request;
                    result = true;
                    break;
                case 4:
                    state.nextRequest = request;
                    // Records a one-second waitMillis and signals state.condition so a thread
                    // waiting on it picks up the new request.
                    state.lock.lock();
                    try {
                        state.waitMillis = 1000L;
                        state.condition.signal();
                    } finally {
                        state.lock.unlock();
                    }
                    result = true;
                    break;
                case 5:
                    state.resume(true);
                    result = true;
                    break;
                default:
                    // Any other status resets the state to 1 and reports false.
                    state.setState(1);
                    result = false;
                    break;
            }
        } finally {
            // Runs even when a branch throws, such as status 0.
            lock.unlock();
        }
        return result;
    }
}
