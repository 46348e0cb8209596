package app.random

import java.util.Random

/**
 * Both operations are final; subclasses only choose which generator supplies the values.
 */
abstract class RandomBase : RandomSource() {
    /** The generator the random values are taken from. */
    abstract fun getImpl(): Random

    final override fun nextInt2(): Int {
        return getImpl().nextInt()
    }

    final override fun nextIntBelow(until: Int): Int {
        return getImpl().nextInt(until)
    }
}
