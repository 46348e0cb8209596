/*
 * Wraps a BitmapLruCache for use from several threads. Map lookups take the cache's lock, because
 * an access-ordered get changes the map. The bitmap field is read or written under the entry's own
 * lock once the cache lock has been released.
 */
package app.ads.net;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.net.URL;

public final class SynchronizedCache<K, V> implements ImageCache<Object, Object> {
    public final BitmapLruCache cache;

    public SynchronizedCache(BitmapLruCache<K, V> cache) {
        this.cache = cache;
    }

    @Override
    public final void put(URL key, Bitmap value) {
        CacheEntry entry;
        synchronized (this.cache) {
            entry = this.cache.entryFor(key, true);
        }

        // The entry may already have been evicted by another put. In that case the bitmap is
        // stored but no longer reachable through the cache.
        synchronized (entry) {
            entry.bitmap = value;
        }

    }

    @Nullable
    @Override
    public final Object get(URL key) {
        CacheEntry entry;
        Object result = null;
        BitmapLruCache lock = this.cache;
        synchronized (lock) {
            entry = this.cache.entryFor(key, false);
        }

        if (entry != null) {
            synchronized (entry) {
                result = entry.bitmap;
            }
        }
        return result;
    }
}
