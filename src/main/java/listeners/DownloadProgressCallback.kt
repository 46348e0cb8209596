package listeners

import app.welvirel.WelviRelViewModel

/**
 * Shows a download's progress, in percent, through the view model.
 */
class DownloadProgressCallback(private val viewModel: WelviRelViewModel, private val kind: Int) : (Int) -> Unit {
    override fun invoke(percent: Int) {
        viewModel.progress.value = percent
    }
}
