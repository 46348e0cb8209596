/*
 * Starts downloading the mod file picked in a dialog, using the selected index. It marks the view
 * model IN_PROGRESS at zero and prepares and stores the target folder. It then builds a
 * DownloadTask with its callbacks and a key, registers it with DownloadManager and submits a
 * DownloadWorker to the network executor.
 */
package app.welvirel

import android.os.Build
import android.os.Environment
import app.ads.InterstitialManager
import callbacks.DownloadRetryCallback
import com.afollestad.materialdialogs.MaterialDialog
import downloader.DownloadRequest
import downloader.DownloadTask
import downloadexec.AppExecutors
import downloadqueue.DownloadManager
import downloadqueue.DownloadWorker
import listeners.DownloadProgressCallback
import com.meltario.neightyfive.MyApp
import com.meltario.neightyfive.currentmod.CurrentModFragment
import com.meltario.neightyfive.data.Mod
import java.io.File
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class DownloadStartAction(
	val fragment: CurrentModFragment,
	val mod: Mod) : (MaterialDialog, Int, CharSequence) -> Unit {

	override fun invoke(dialog: MaterialDialog, id: Int, label: CharSequence) {
		InterstitialManager.showAdIfDue(fragment.requireActivity())
		val viewModel = fragment.viewModel
		val file = mod.files.all[id]

		viewModel.status.value = InstallStage.IN_PROGRESS
		viewModel.progress.value = 0

		// From Android 11 (R) the public Downloads folder is used. Earlier versions use the app's
		// external Downloads folder, and !! throws if that returns null.
		val directory = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			val mDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
			mDirectory.path
		} else {
			val mDirectory = MyApp.INSTANCE.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
			mDirectory!!.path
		}

		// Only from R on is a subfolder emptied and made, with a .nomedia file so media scanners
		// skip it. createNewFile leaves an existing file alone.
		val directoryRecreate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			val mDirectory = File(directory, "samplemod")
			if (mDirectory.exists()) {
				// Earlier downloads are cleared out; the folder is made again whatever the outcome
				mDirectory.walkBottomUp().fold(true) { deleted, entry ->
					(entry.delete() || !entry.exists()) && deleted
				}
				mDirectory.mkdir()
			} else {
				mDirectory.mkdir()
			}
			val noMedia = File(mDirectory, ".nomedia")
			noMedia.createNewFile()
			mDirectory.path
		} else {
			directory
		}

		// Stored before the request is built, because the request reads the folder back from the
		// view model.
		viewModel.downloadFolder = directoryRecreate

		val request = DownloadRequest(file.url, viewModel.downloadFolder, file.name)
		val task = DownloadTask(request)
		task.onStart = DownloadBeginCallback(0)
		task.onRetry = DownloadRetryCallback(1)
		task.onCancel = DownloadCancelCallback(0)
		task.onProgress = DownloadProgressCallback(viewModel, 1)
		task.onCompleted = DownloadCompletionHandler(viewModel, file)

		val url = task.url
		val dir = task.directory
		val name = task.name
		// With separator /, url u, folder d and name n give u/d/n.
		val identifier = "$url${File.separator}$dir${File.separator}$name"

		// The task key is the hash of the hex MD5 of url, directory and file name
		val digest: ByteArray = try {
			MessageDigest.getInstance("MD5").digest(identifier.toByteArray(Charsets.UTF_8))
		} catch (e: NoSuchAlgorithmException) {
			throw RuntimeException("NoSuchAlgorithmException", e)
		} catch (e: UnsupportedEncodingException) {
			throw RuntimeException("UnsupportedEncodingException", e)
		}
		val hex = StringBuilder(digest.size * 2)
		for (b in digest) {
			// Masking maps a signed byte to 0..255, so -1 becomes ff. Values under 16 get a
			// leading 0, so 10 becomes 0a and each byte is two digits.
			val value = b.toInt() and 0xff
			if (value < 16) {
				hex.append("0")
			}
			hex.append(Integer.toHexString(value))
		}
		// String.hashCode folds the 32 hex digits of the 16-byte MD5 into an Int.
		val key = hex.toString().hashCode()

		task.key = key

		val manager = DownloadManager.instance()
		manager.tasks[task.key] = task

		task.state = 1

		// The manager's counter gives each started task the next id.
		task.id = manager.counter.incrementAndGet()
		task.future = AppExecutors.instance().network.executor.submit(DownloadWorker(task))
	}

}
