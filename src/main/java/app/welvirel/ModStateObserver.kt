/*
 * Drives the mod screen from the view model's status, and each new stage updates the download
 * button and progress text or opens a dialog. DOWNLOAD offers a single-choice list of the mod's
 * files, and UNPACK and INSTALL open the install dialog. COMPLETE turns the button into a play
 * button.
 */
package app.welvirel

import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.meltario.neightyfive.currentmod.CurrentModFragment
import com.meltario.neightyfive.data.Mod
import ru.ieronio.modern.houses.R

class ModStateObserver(private val fragment: CurrentModFragment, private val mod: Mod) :
    (InstallStage?) -> Unit {
    override fun invoke(newStatus: InstallStage?) {
        // Hidden first on every update, so only IN_PROGRESS leaves the progress text visible.
        fragment.binding.progressTextView.visibility = View.GONE

        when (newStatus) {
            InstallStage.DOWNLOAD -> {
                // Disabled so a second download cannot be started; FAIL or COMPLETE enable it
                // again.
                fragment.binding.modDownloadBtn.isEnabled = false
                // List items are the file titles, in the order of mod.files.all.
                val files = mod.files.all.map {
                    it.title
                }.toList()

                val dialog = MaterialDialog(fragment.requireContext())
                dialog.onDismiss(DownloadDialogAction(fragment))
                dialog.title(R.string.current_mod_select_title)
                if (fragment.binding.modImage.drawable != null) {
                    dialog.icon(drawable = fragment.binding.modImage.drawable)
                }
                // With a positive button set, material-dialogs calls this selection only when that
                // button is pressed.
                val selection = DownloadStartAction(fragment, mod)
                dialog.listItemsSingleChoice(items = files, selection = selection)
                dialog.positiveButton(R.string.current_mod_select_btn)
                dialog.show()
            }

            InstallStage.UNPACK -> CurrentModFragment.showInstallDialog(fragment, InstallStage.UNPACK)

            InstallStage.INSTALL -> CurrentModFragment.showInstallDialog(fragment, InstallStage.INSTALL)

            InstallStage.COMPLETE -> {
                fragment.binding.progressTextView.visibility = View.GONE
                fragment.binding.modDownloadBtn.isEnabled = true
                fragment.binding.modDownloadBtn.setText(R.string.current_mod_play_btn)
                fragment.binding.modDownloadBtn.setBackgroundColor(ResourcesCompat.getColor(fragment.resources, R.color.secondary, null))
                // From here a click goes to ModFileShareListener instead of starting a download.
                fragment.binding.modDownloadBtn.setOnClickListener(ModFileShareListener(fragment, 1))
            }

            InstallStage.IN_PROGRESS -> {
                fragment.binding.progressTextView.visibility = View.VISIBLE
            }

            InstallStage.FAIL -> fragment.binding.modDownloadBtn.isEnabled = true
            // A null status leaves the screen as it is, apart from hiding the progress text.
            null -> {}
        }}
}
