/*
 * Gives a read-only list view over a private copy of the given list. Changes to the source after
 * construction do not show. AbstractList's add, set and remove are not overridden, so they throw
 * UnsupportedOperationException.
 */
package app.ads.net;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.RandomAccess;

public final class UnmodifiableList<T> extends AbstractList<T> implements RandomAccess, Serializable {
    @Override
    public final T get(int index) {
        return this.items.get(index);
    }

    @Override
    public final int size() {
        return this.items.size();
    }

    @Override
    public final Object[] toArray() {
        return this.items.toArray();
    }
    public final ArrayList<T> items;


    public UnmodifiableList(List<T> list) {
        super();
        // Copying here also means a null source fails at construction and not on the first read.
        items = new ArrayList<>(list);
    }

}
