/*
 * Gives each thread its own java.util.Random, created lazily on that thread's first getImpl call.
 */
package app.random

import java.util.Random

class StoredRandom : RandomBase() {
    // One generator per thread
    val implStorage = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    override fun getImpl(): Random = implStorage.get()
}
