package app.welvirel

import dialog.MaterialDialogBuilder
import com.meltario.neightyfive.currentmod.CurrentModFragment

/**
 * Re-enables the download button without showing an ad.
 */
class DownloadButtonEnableAction(val fragment: CurrentModFragment) : (MaterialDialogBuilder) -> Unit {

	override fun invoke(dialog: MaterialDialogBuilder) {
		val currentMod = CurrentModFragment.currentMod
		fragment.binding.downloadButton.isEnabled = true
	}
}
