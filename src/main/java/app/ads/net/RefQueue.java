/*
 * A ReferenceQueue whose polled references are typed as KeyedWeakReference. Both methods return
 * null when the queue is empty, and throw ClassCastException if some other kind of reference was
 * enqueued.
 */
package app.ads.net;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;

public final class RefQueue<N, T> extends ReferenceQueue<T> {
    public final KeyedWeakReference<N, T> pollReference() {
        return (KeyedWeakReference) super.poll();
    }


    @Override
    public final Reference poll() {
        return (KeyedWeakReference) super.poll();
    }

}
