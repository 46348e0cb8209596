/*
 * Holds the install flow's state: status, progress and the chosen file name. startProgress counts
 * from 1 to 100 and then moves status one stage on. Clearing the view model cancels the tasks held
 * by DownloadManager.
 */
package app.welvirel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import downloadexec.AppExecutors
import downloadqueue.DownloadManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import kotlin.random.Random

class WelviRelViewModel : ViewModel() {
    val progress = MutableLiveData<Int>()
    var fileName = ""
    val status = MutableLiveData<InstallStage>()
    var downloadFolder = ""

    companion object {

        fun cancelAllDownloads() {
            with(DownloadManager.instance()) {
                val taskMap = tasks
                for (entry in taskMap) {
                    val task = entry.value
                    // Cancel the request and delete its temporary file
                    task?.let {
                        it.state = 5
                        it.future?.cancel(true)
                        val cancelTaskRunnable = Runnable { it.onCancel?.invoke() }
                        AppExecutors.instance().network.mainThread.execute(cancelTaskRunnable)
                        // The temp file sits next to the target, so directory /d and name a.zip
                        // give /d/a.zip.temp.
                        val fullPath = it.directory + File.separator + it.name
                        val tempFileName = "$fullPath.temp"
                        AppExecutors.instance().network.executor.execute {
                            File(tempFileName).delete()
                        }
                        taskMap.remove(it.key)
                    }
                }
            }
        }
    }

    override fun onCleared() {
        // Stops queued downloads when this view model is destroyed.
        WelviRelViewModel.cancelAllDownloads()
    }

    fun startProgress(newStatus: InstallStage) {
        // IN_PROGRESS shows the progress text, and resetting to 0 hides the previous run's value.
        status.value = InstallStage.IN_PROGRESS
        progress.value = 0
        viewModelScope.launch {
            progress.value = 0
            var progressNumber = 0
            while (progressNumber < 100) {
                progressNumber++
                progress.value = progressNumber
                // Random.nextInt(50) gives 0 to 49, so each step waits 40 to 89 ms and the 100
                // steps take about 4 to 9 seconds.
                delay((Random.nextInt(50) + 40).toLong())
            }

            // Any other stage ends the coroutine and leaves status at IN_PROGRESS.
            val finalStatus = when (newStatus) {
                InstallStage.UNPACK -> InstallStage.INSTALL
                InstallStage.INSTALL -> InstallStage.COMPLETE
                else -> return@launch
            }
            status.value = finalStatus
        }
    }

}
