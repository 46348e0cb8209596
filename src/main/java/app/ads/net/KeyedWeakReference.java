/*
 * Weak reference that also holds a strong key, enqueued on the given queue once its referent is
 * cleared.
 */
package app.ads.net;

import java.lang.ref.WeakReference;

public final class KeyedWeakReference<N, T> extends WeakReference<T> {
    public final N key;

    public KeyedWeakReference(Object key, Object referent, RefQueue referenceQueue) {
        super((T) referent, referenceQueue);
        this.key = (N) key;
    }
}
