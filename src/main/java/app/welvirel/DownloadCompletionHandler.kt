/*
 * Turns a download's outcome into a status change on the view model, which the screen's status
 * observer then reacts to.
 */
package app.welvirel

import app.download.DownloadListener
import com.meltario.neightyfive.data.DownloadFile

class DownloadCompletionHandler(
    private val viewModel: WelviRelViewModel,
    private val file: DownloadFile
) : DownloadListener {

    override fun onComplete() {
        val fileNameWithExt = file.name
        viewModel.fileName = fileNameWithExt
        viewModel.status.value = InstallStage.UNPACK
    }

    override fun onError() {
        // FAIL makes ModStateObserver enable the download button again.
        viewModel.fileName = ""
        viewModel.status.value = InstallStage.FAIL
    }

}
