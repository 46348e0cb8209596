/*
 * Dismiss callback with the same two steps as DownloadDialogAction: showAdIfDue on the host
 * activity, then re-enabling the download button.
 */
package app.welvirel

import app.ads.InterstitialManager
import com.afollestad.materialdialogs.MaterialDialog
import com.meltario.neightyfive.currentmod.CurrentModFragment

class DownloadDialogDismissAction(val fragment: CurrentModFragment) : (MaterialDialog) -> Unit {

	override fun invoke(dialog: MaterialDialog) {
		InterstitialManager.showAdIfDue(fragment.requireActivity())
		fragment.binding.modDownloadBtn.isEnabled = true
	}
}
