/*
 * Map whose values are held through KeyedWeakReference objects created with a shared RefQueue, so
 * a value can be collected while its key stays. Each public operation first expunges entries whose
 * references the queue has returned, so size and containsKey count only the mappings left after
 * that pass. get still returns null for a value that was collected but not yet queued. entrySet,
 * equals, hashCode, toString and values throw UnsupportedOperationException after expunging.
 */
package app.ads.net;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class WeakValueMap<K, V> 
        extends AbstractMap<K, V> {

    public final HashMap<K, KeyedWeakReference<K, V>> map;
    public final RefQueue<K, V> queue;

    public WeakValueMap() {
        map = new HashMap<>();
        queue = new RefQueue<>();
    }

    /**
     * Each polled reference carries its own key, so its entry is found without scanning the map.
     */
    public void expungeStaleEntries() {
        KeyedWeakReference<K, V> ref;
        while ((ref = (KeyedWeakReference<K, V>) 
            queue.pollReference())
                != null) {
            // Only if the key still maps to this reference; a re-put or removed key keeps its
            // current mapping.
            map.remove(ref.key, ref);
        }
    }

    @Override
    public void clear() {
        // Draining the queue discards references from the cleared entries, so later expunge passes
        // do not see them.
        map.clear();
        while (queue.pollReference() != null);
    }

    @Override
    public boolean containsKey(final Object key) {
        expungeStaleEntries();
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(final Object value) {
        expungeStaleEntries();
        boolean found = false;
        for (KeyedWeakReference<K, V> ref
                : map.values()) {
            final Object obj = ref.get();
            // The referent is null for collected values, and the value argument must not be null,
            // because equals is called on it.
            if (value.equals(obj)) {
                found = true;
                break;
            }
        }
        return found;
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        expungeStaleEntries();
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object object) {
        expungeStaleEntries();
        throw new UnsupportedOperationException();
    }

    @Override
    public V get(Object key) {
        expungeStaleEntries();
        final KeyedWeakReference<K, V> ref =
                map.get(key);
        return ref != null ? ref.get() : null;
    }

    @Override
    public int hashCode() {
        expungeStaleEntries();
        throw new UnsupportedOperationException();
    }

    @Override
    public Set<K> keySet() {
        expungeStaleEntries();
        // The returned set is the backing HashMap's live key view, so it can include keys whose
        // values are collected after this expunge.
        return map.keySet();
    }

    @Override
    public V put(final K key, final V value) {
        expungeStaleEntries();
        final KeyedWeakReference<K, V> old =
                map.put(key, new KeyedWeakReference<>(
                        key, value, queue));
        // A collected old value is reported as null, the same as when there was no previous
        // mapping.
        return old != null ? old.get() : null;
    }

    @Override
    public V remove(final Object key) {
        expungeStaleEntries();
        final KeyedWeakReference<K, V> ref =
                map.remove(key);
        // The entry is removed even when its value was already collected, in which case null is
        // returned.
        return ref != null ? ref.get() : null;
    }

    @Override
    public int size() {
        expungeStaleEntries();
        return map.size();
    }

    @Override
    public String toString() {
        expungeStaleEntries();
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<V> values() {
        expungeStaleEntries();
        throw new UnsupportedOperationException();
    }
}
