/*
 * Runs on a pool thread and posts every listener call to the main thread through mainThread. Bytes
 * go into the .temp file, which is renamed to the target only after the whole body has arrived. If
 * state becomes 5 or the thread is interrupted, the download stops, the temp file is deleted and
 * no listener is called. Any other failure deletes the temp file, removes the key from
 * DownloadManager and reports onError, unless the task was cancelled.
 */
package downloadqueue

import downloader.DownloadTask
import downloadexec.AppExecutors
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads the task's url into directory/name through a .temp file, reporting progress in percent
 * and then completion or error to the task's listeners.
 */
class DownloadWorker(private val task: DownloadTask) : Runnable {

    override fun run() {
        val main = AppExecutors.instance().network.mainThread
        val target = File(task.directory, task.name)
        val temp = File(task.directory, task.name + ".temp")
        main.execute { task.onStart?.invoke() }
        try {
            val connection = URL(task.url).openConnection() as HttpURLConnection
            try {
                // A status outside 2xx, such as 404, becomes an IOException, so it ends in onError
                // below.
                if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode}")
                // The length is -1 when the server sends none. The percentage then stays at 0.
                val total = connection.contentLengthLong
                var done = 0L
                // Starting at -1 makes the first chunk always report, even at 0%.
                var reported = -1
                connection.inputStream.use { input ->
                    temp.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            // Cancellation is only seen between reads, so a read that blocks
                            // delays it.
                            if (task.state == 5 || Thread.currentThread().isInterrupted) {
                                throw InterruptedException()
                            }
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            done += read
                            // Example: with total 100000 and done 8192, the result is 819200 /
                            // 100000 = 8%.
                            val percent = if (total > 0) (done * 100 / total).toInt() else 0
                            // Progress is posted only when the whole percentage changes, so at
                            // most about 101 posts reach the main thread.
                            if (percent != reported) {
                                reported = percent
                                main.execute { task.onProgress?.invoke(percent) }
                            }
                        }
                    }
                }
            } finally {
                connection.disconnect()
            }
            // A failed rename goes to the general catch: the temp file is deleted and onError is
            // called.
            if (!temp.renameTo(target)) throw IOException("Cannot move ${temp.path}")
            DownloadManager.instance().tasks.remove(task.key)
            main.execute { task.onCompleted?.onComplete() }
        } catch (e: InterruptedException) {
            temp.delete()
        } catch (e: Exception) {
            temp.delete()
            DownloadManager.instance().tasks.remove(task.key)
            // A cancellation that surfaces as an I/O error, such as a closed stream, is not
            // reported as a failure.
            if (task.state != 5) main.execute { task.onCompleted?.onError() }
        }
    }
}
