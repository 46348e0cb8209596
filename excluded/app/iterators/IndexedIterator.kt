package app.iterators

/**
 * An iterator over the indexed values of some underlying list.
 */
class IndexedIterator<out T>(private val source: IndexedSource<T>) : Iterator<T> {
    private var index = 0

    override fun hasNext() = index < source.size

    /**
     * Reads at the current index, then advances; size is re-read on every hasNext.
     */
    override fun next() = source[index++]
}
