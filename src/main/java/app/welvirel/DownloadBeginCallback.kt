package app.welvirel

/**
 * Called when a download starts; the view model has already shown its progress then.
 */
class DownloadBeginCallback(private val kind: Int) : () -> Unit {
    override fun invoke() {
    }
}
