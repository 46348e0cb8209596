package downloader

import app.download.DownloadListener
import java.util.concurrent.Future

/**
 * One download and its listeners, which are called on the main thread.
 */
class DownloadTask(request: DownloadRequest) {
    val url = request.url
    val directory = request.directory
    val name = request.name
    var key = 0
    var id = 0
    // 1 while running, 5 once cancelled
    @Volatile
    var state = 0
    var future: Future<*>? = null

    var onStart: (() -> Unit)? = null
    var onRetry: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    var onProgress: ((Int) -> Unit)? = null
    var onCompleted: DownloadListener? = null
}
