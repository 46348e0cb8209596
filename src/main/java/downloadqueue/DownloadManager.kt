/*
 * A single shared registry. tasks maps each download's key to its task, in a concurrent map
 * because pool threads remove entries.
 */
package downloadqueue

import downloader.DownloadTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The running downloads by key.
 */
class DownloadManager private constructor() {
    val tasks = ConcurrentHashMap<Int, DownloadTask>()
    val counter = AtomicInteger()

    companion object {
        private val INSTANCE = DownloadManager()

        fun instance() = INSTANCE
    }
}
