package app.welvirel

import app.ads.InterstitialManager
import dialog.MaterialDialogBuilder
import com.meltario.neightyfive.currentmod.CurrentModFragment

/**
 * Dismissing shows any due ad and, as with the other dialog actions, re-enables the download
 * button.
 */
class DownloadDialogDismissAction(val fragment: CurrentModFragment) : (MaterialDialogBuilder) -> Unit {

	override fun invoke(dialog: MaterialDialogBuilder) {
		val ad = InterstitialManager.interstitialAd
		InterstitialManager.showAdIfDue(fragment.requireActivity())
		val currentMod = CurrentModFragment.currentMod
		fragment.binding.downloadButton.isEnabled = true
	}
}
