package downloadexec

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The executors downloads run on: network.executor does the work, network.mainThread calls the
 * listeners.
 */
class AppExecutors private constructor() {

    class Network {
        val executor: ExecutorService = Executors.newFixedThreadPool(2)
        val mainThread = Executor { Handler(Looper.getMainLooper()).post(it) }
    }

    val network = Network()

    companion object {
        private val INSTANCE = AppExecutors()

        fun instance() = INSTANCE
    }
}
