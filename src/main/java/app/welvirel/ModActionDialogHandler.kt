package app.welvirel

import app.ads.InterstitialManager
import com.meltario.neightyfive.currentmod.CurrentModFragment

class ModActionDialogHandler(private val fragment: CurrentModFragment, private val action: InstallStage) :
    (d2.e) -> Unit {
    override fun invoke(dialog: d2.e) {
        val activity = fragment.requireActivity()

        InterstitialManager.showAdIfDue(activity)

        // Only UNPACK keeps its own stage; every other stage value starts INSTALL progress.
        if (action == InstallStage.UNPACK) {
            fragment.viewModel.startProgress(InstallStage.UNPACK)
        } else {
            fragment.viewModel.startProgress(InstallStage.INSTALL)
        }
    }

}
