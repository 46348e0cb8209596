/*
 * Dialog callback that only re-enables the fragment's download button and ignores the dialog
 * argument.
 */
package app.welvirel

import com.afollestad.materialdialogs.MaterialDialog
import com.meltario.neightyfive.currentmod.CurrentModFragment

class DownloadButtonEnableAction(val fragment: CurrentModFragment) : (MaterialDialog) -> Unit {

	override fun invoke(dialog: MaterialDialog) {
		fragment.binding.modDownloadBtn.isEnabled = true
	}
}
