package app.download

/**
 * Told once how a download ended.
 */
interface DownloadListener {
    fun onComplete()
    fun onError()
}
