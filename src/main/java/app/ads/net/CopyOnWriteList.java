/*
 * List view that reads the source list directly until the first add, remove or set, which copies
 * the source into a private ArrayList. Later changes touch only the copy, so the source is never
 * modified through this list. Changes made to the source elsewhere stay visible until that first
 * copy.
 */
package app.ads.net;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.RandomAccess;

public final class CopyOnWriteList<T> 
        extends AbstractList<T> 
        implements RandomAccess, Serializable {

    public final List<T> source;
    public List<T> current;

    public CopyOnWriteList(final List<T> source) {
        this.source = source;
        this.current = source;
    }

    @Override
    public void add(final int index, final T element) {
        // The identity check detects the first mutation; after copying, current never points to
        // source again.
        if (current == source) {
            current = new ArrayList<>(source);
        }
        current.add(index, element);
    }

    @Override
    public T get(final int index) {
        return current.get(index);
    }

    @Override
    public T remove(final int index) {
        if (current == source) {
            current = new ArrayList<>(source);
        }
        return current.remove(index);
    }

    @Override
    public T set(final int index, final T element) {
        if (current == source) {
            current = new ArrayList<>(source);
        }
        return current.set(index, element);
    }

    @Override
    public int size() {
        return current.size();
    }
}
