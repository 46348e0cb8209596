/*
 * Backs RandomBase with the current thread's ThreadLocalRandom, fetched again on every call.
 */
package app.random.local

import app.random.RandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomBase() {
    override fun getImpl(): Random = ThreadLocalRandom.current()
}
