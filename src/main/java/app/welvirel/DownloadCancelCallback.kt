package app.welvirel

/**
 * Called when a download is cancelled; the screen that started it is gone by then.
 */
class DownloadCancelCallback(private val kind: Int) : () -> Unit {
    override fun invoke() {
    }
}
