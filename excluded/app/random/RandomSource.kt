package app.random

import java.io.Serializable

/**
 * A source of random bits.
 */
public abstract class RandomSource {

    /** Returns 32 random bits. */
    public abstract fun nextInt2(): Int

    /** Returns a random integer in the range `[0, until)`. */
    public abstract fun nextIntBelow(until: Int): Int

    /** The default instance of [RandomSource], delegating to the platform implementation. */
    public companion object Default : RandomSource(), Serializable {
        /**
         * Both overrides forward to this one instance, fixed when the companion is first
         * initialized.
         */
        private val defaultRandom: RandomSource = j9.b_2.a.b()

        override fun nextInt2(): Int = defaultRandom.nextInt2()
        override fun nextIntBelow(until: Int): Int = defaultRandom.nextIntBelow(until)
    }
}
