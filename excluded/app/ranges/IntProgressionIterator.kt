/*
 * Iterates ints from first toward last by step; the flag next says whether elements remain, and
 * hasNext holds the value returned next.
 */
package app.ranges

import app.collections.IntIterator
import java.util.NoSuchElementException

class IntProgressionIterator(first: Int, last: Int, val step: Int) : IntIterator() {
    val last: Int = last
    var next = if (step > 0) first <= last else first >= last
    var hasNext = if (next) first else last
    override fun hasNext(): Boolean {
        return next
    }

    // The last element is returned once, then the iterator is exhausted.
    override fun nextInt(): Int {
        // For first 1, last 5 and step 2 this yields 1, 3, 5; an empty progression starts with
        // next false and hasNext equal to last, so the first call throws.
        val value = hasNext
        if (value == last) {
            if (!next) throw NoSuchElementException()
            next = false
        } else {
            hasNext += step
        }
        return value
    }
}
