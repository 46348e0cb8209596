/*
 * Click handler for an install dialog button. It may show an interstitial ad, then starts the view
 * model's timed progress for the next stage.
 */
package app.welvirel

import app.ads.InterstitialManager
import com.afollestad.materialdialogs.MaterialDialog
import com.meltario.neightyfive.currentmod.CurrentModFragment

class ModActionDialogHandler(private val fragment: CurrentModFragment, private val action: InstallStage) :
    (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        val activity = fragment.requireActivity()

        InterstitialManager.showAdIfDue(activity)

        // Any action other than UNPACK is treated as INSTALL, and when that run finishes the
        // status becomes COMPLETE.
        if (action == InstallStage.UNPACK) {
            fragment.viewModel.startProgress(InstallStage.UNPACK)
        } else {
            fragment.viewModel.startProgress(InstallStage.INSTALL)
        }
    }

}
