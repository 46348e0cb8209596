/*
 * Runs logging, error and placement callbacks on an executor picked once in the constructor from
 * the thread that builds the dispatcher: that thread's own looper when it has one,
 * WorkerThread.directExecutor when called on the worker thread, and the main looper otherwise.
 * Each public method wraps its work in a Runnable and hands it to that executor rather than
 * running it inline. NOOP overrides all four methods with empty bodies, so it works without a
 * reporter or executor.
 */
package app.ads.net;

import android.os.Handler;
import android.os.Looper;

import com.tapjoy.TJPlacement;

import java.lang.ref.WeakReference;

import sdk.PlacementRegistry;

public class CallbackDispatcher {

    /**
     * Built with the no-argument constructor, so executor and reporter are null; every method is
     * overridden, so neither field is read.
     */
    public static final CallbackDispatcher
        NOOP = new CallbackDispatcher() {

        @Override
        public void log(String reason) {}

        @Override
        public void logWithDetail(String reason,
                String mtype, AbstractCredentials data) {}

        @Override
        public void logCallback(String reason,
                AbstractCredentials data) {}

        @Override
        public void notifyPlacement(
                String placementName) {}
    };

    public final CallbackExecutor executor;
    public final com.vungle.warren.utility.e reporter;

    /**
     * Leaves both fields null; NOOP relies on this and overrides every method that would use them.
     */
    public CallbackDispatcher() {
        reporter = null;
        executor = null;
    }

    public CallbackDispatcher(com.vungle.warren.utility.e reporter) {
        this.reporter = reporter;
        // Run callbacks on the calling thread's looper when it has one.
        Handler handler = null;
        final Looper looper = Looper.myLooper();
        if (looper != null) {
            // On the main looper the shared main handler is reused instead of creating another
            // Handler.
            if (looper == Looper.getMainLooper()) {
                handler = Handlers.mainHandler();
            } else {
                handler = new Handler(looper);
            }
        }
        final CallbackExecutor executor;
        if (handler != null) {
            executor =
                new com.google.android.play.core.assetpacks.d2_2(handler, 3);
            handler.getLooper();
        } else {
            final Handler currentHandler;
            final WeakReference<Thread> ref =
                    (WeakReference<Thread>) WorkerThread.state.threadRef;
            // A cleared or absent reference compares as null, which never equals the current
            // thread, so any looper-less thread other than the worker falls through to the main
            // looper.
            if (Thread.currentThread() ==
                ((ref != null) ? ref.get() : null)) {
                executor = WorkerThread.directExecutor;
            } else {
                currentHandler = Handlers.mainHandler();
                executor = new com.google.android.play.core.assetpacks.d2_2(
                        currentHandler, 3);
            }
        }
        this.executor = executor;
    }

    public void log(final String message) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // getClass throws NullPointerException inside the task when reporter is null.
                reporter.getClass();
            }
        });
    }

    public void logWithDetail(final String message,
            final String mtype,
            final AbstractCredentials callback) {
        final DetailCallbackRunnable task =
                new DetailCallbackRunnable(this, message, mtype, callback);
        executor.execute(task);
    }

    public void logCallback(final String message,
            final AbstractCredentials callback) {
        final CallbackRunnable task =
                new CallbackRunnable(this,
                        message, callback);
        executor.execute(task);
    }

    public void notifyPlacement(
            final String placementName) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                reporter.getClass();
                final WeakValueMap<String, TJPlacement> placements =
                        PlacementRegistry.placements;
                final TJPlacement placement;
                // The lock is needed even for a read, because WeakValueMap.get first expunges
                // stale entries and so mutates the map.
                synchronized (placements) {
                    placement = placements.get(placementName);
                }
                // A placement that was garbage collected comes back as null from the weak map and
                // is skipped.
                if (placement != null
                        && placement.c != null) {
                    placement.c.handle(placement);
                }
            }
        });
    }
}
