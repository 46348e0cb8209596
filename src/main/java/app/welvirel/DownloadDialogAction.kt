/*
 * Dialog callback that calls InterstitialManager.showAdIfDue with the host activity, then
 * re-enables the fragment's download button.
 */
package app.welvirel

import app.ads.InterstitialManager
import com.afollestad.materialdialogs.MaterialDialog
import com.meltario.neightyfive.currentmod.CurrentModFragment

class DownloadDialogAction(val fragment: CurrentModFragment) : (MaterialDialog) -> Unit {

	override fun invoke(dialog: MaterialDialog) {
		InterstitialManager.showAdIfDue(fragment.requireActivity())
		fragment.binding.modDownloadBtn.isEnabled = true
	}
}
