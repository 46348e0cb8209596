/*
 * Iterates array c in order, with d as the index of the next element.
 */
package kotlin.jvm.internal

public class b_2<T>(public val c: Array<T>) : Iterator<T> {
    public var d: Int = 0

    public override fun hasNext(): Boolean = d < c.size

    public override fun next(): T {
        try {
            return c[d++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Restores d so a failed next() does not move past the end.
            d--
            throw NoSuchElementException(e.message)
        }
    }
}
