package app.welvirel

import app.ads.InterstitialManager
import dialog.MaterialDialogBuilder
import com.meltario.neightyfive.currentmod.CurrentModFragment

/**
 * Whatever the dialog outcome, a due ad may be shown and the download button is usable again.
 */
class DownloadDialogAction(val fragment: CurrentModFragment) : (MaterialDialogBuilder) -> Unit {

	override fun invoke(dialog: MaterialDialogBuilder) {
		val ad = InterstitialManager.interstitialAd
		InterstitialManager.showAdIfDue(fragment.requireActivity())
		val currentMod = CurrentModFragment.currentMod
		fragment.binding.downloadButton.isEnabled = true
	}
}
