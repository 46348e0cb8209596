/*
 * Holds bitmaps in a least-recently-used cache of at most 10 entries. The map is access-ordered,
 * so every lookup moves an entry to the tail and iteration starts at the least recently used one.
 * entryFor trims the oldest entries when a newly created one pushes the size past maxSize.
 */
package app.ads.net;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BitmapLruCache<K, V> extends AbstractImageCache {
    /**
     * The third argument, true, selects access order, so a get reorders the map. Callers on
     * several threads need outside locking, as SynchronizedCache does.
     */
    public final LinkedHashMap<K, CacheEntry<K, V>> entries = new LinkedHashMap(0, 0.75F, true);
    public final int maxSize = 10;

    @Override
    public final void put(URL key, Bitmap value) {
        this.entryFor(key, true).bitmap = value;
        LinkedHashMap map = this.entries;
        // entryFor has already trimmed on insert, so this is usually zero or less. With 11 entries
        // it is 1, and only the head is removed.
        int num = map.size() - this.maxSize;
        if (num > 0) {
            Iterator iterator = map.entrySet().iterator();
            while ((num > 0) && iterator.hasNext()) {
                --num;
                iterator.next();
                iterator.remove();
            }
        }
    }


    @Nullable
    @Override
    public final CacheEntry entryFor(URL key, boolean create) {
        LinkedHashMap<K, CacheEntry<K, V>> cache = this.entries;
        CacheEntry<K, V> value = cache.get(key);
        if (value == null && create) {
            // The new entry sits at the tail, so the trim below removes older entries and never
            // the one just made.
            value = new CacheEntry<>();
            cache.put((K) key, value);
            int cacheSize = cache.size() - this.maxSize;
            if (cacheSize > 0) {
                Iterator<Map.Entry<K, CacheEntry<K, V>>> i = cache.entrySet().iterator();
                while ((cacheSize > 0) && i.hasNext()) {
                    --cacheSize;
                    i.next();
                    i.remove();
                }
            }
        }
        return value;
    }

}
