/*
 * Represents a closed int range with step 1 where first greater than last means empty, and equals
 * and hashCode treat every empty range alike.
 */
package app.ranges

class IntRange(start: Int, endInclusive: Int) :
    IntProgression(start, endInclusive, 1) {

    fun containsValue(value: Int) = first <= value && value <= last

    override fun isEmpty(): Boolean {
        return first > last
    }

    // All empty ranges are equal to each other.
    override fun equals(other: Any?): Boolean {
        return other is IntRange &&
                (isEmpty() && other.isEmpty() ||
                        first == other.first && last == other.last)
    }

    override fun hashCode(): Int {
        // Every empty range hashes to -1 to agree with equals; IntRange(1, 3) hashes to 31 * 1 + 3
        // = 34.
        return if (isEmpty()) -1 else 31 * first + last
    }

    override fun toString(): String {
        return "$first..$last"
    }

    companion object {
        val EMPTY = IntRange(1, 0)
    }
}
