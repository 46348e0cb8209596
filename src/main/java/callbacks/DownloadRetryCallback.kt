package callbacks

/**
 * Called when a download is tried again; nothing on screen changes.
 */
class DownloadRetryCallback(private val kind: Int) : () -> Unit {
    override fun invoke() {
    }
}
