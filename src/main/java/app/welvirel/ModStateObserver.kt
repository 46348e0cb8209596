package app.welvirel

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.internal.list.DialogRecyclerView
import com.meltario.neightyfive.currentmod.CurrentModFragment
import com.meltario.neightyfive.data.Mod
import r7.a0_2
import ru.ieronio.modern.houses.R
import x9.x

class ModStateObserver(private val fragment: CurrentModFragment, private val mod: Mod) :
    (InstallStage?) -> Unit {
    override fun invoke(newStatus: InstallStage?) {
        // The progress text is hidden on every update; only IN_PROGRESS shows it again.
        fragment.binding.progressText.visibility = View.GONE

        when (newStatus) {
            InstallStage.DOWNLOAD -> {
                // The button stays disabled until a later COMPLETE or FAIL status enables it
                // again.
                fragment.binding.playButton.isEnabled = false
                // The list items are the file titles, in the mod's own file order.
                val files = mod.files.all.map {
                    it.title
                }.toList()

                val dialog = d2.e(fragment.requireContext())
                x.n(dialog, DownloadDialogAction(fragment))
                d2.e.e(dialog, R.string.current_mod_select_title)
                // The cover is passed only once a drawable has loaded.
                if (fragment.binding.coverImage.drawable != null) {
                    d2.e.a(dialog, fragment.binding.coverImage.drawable)
                }
                val selection = DownloadStartAction(fragment, mod)
                // If the dialog already holds a list adapter, its items and callback are replaced,
                // so no second list is added.
                if (h2.a_2.a(dialog) != null) {
                    Log.w(
                        "MaterialDialogs",
                        "Prefer calling updateListItemsSingleChoice(...) over listItemsSingleChoice(...) again."
                    )
                    val adapter = h2.a_2.a(dialog)
                    if (adapter !is f2.c_2) {
                        throw IllegalStateException(
                            "updateListItemsSingleChoice(...) can't be used before you've created a single choice list dialog."
                        )
                    }
                    // Reuse the existing single choice adapter with the new items
                    adapter.l = files
                    adapter.n = selection
                    adapter.notifyDataSetChanged()
                } else {
                    a0_2.D(dialog, 1).isEnabled = false
                    val adapter = f2.c_2(dialog, files, null, -1, true, selection, -1, -1)
                    val contentLayout = dialog.h.contentLayout
                    if (contentLayout.h == null) {
                        // Inflate the list view into the dialog content on first use
                        val recyclerView = com.vungle.warren.utility.e.q(
                            contentLayout, R.layout.md_dialog_stub_recyclerview, contentLayout
                        ) as DialogRecyclerView
                        recyclerView.i = f2.b_2(dialog)
                        recyclerView.layoutManager = LinearLayoutManager(dialog.o)
                        contentLayout.h = recyclerView
                        contentLayout.addView(recyclerView)
                    }
                    // The adapter is set on every call, whether the list view was just inflated or
                    // was already there.
                    contentLayout.h?.adapter = adapter
                }
                d2.e.d(dialog, R.string.current_mod_select_btn, null, 6)
                dialog.show()
            }

            // UNPACK and INSTALL both hand off to the fragment's install dialog for that stage.
            InstallStage.UNPACK -> fragment.showInstallDialog(InstallStage.UNPACK)

            InstallStage.INSTALL -> fragment.showInstallDialog(InstallStage.INSTALL)

            InstallStage.COMPLETE -> {
                fragment.binding.progressText.visibility = View.GONE
                fragment.binding.playButton.isEnabled = true
                fragment.binding.playButton.setText(R.string.current_mod_play_btn)
                fragment.binding.playButton.setBackgroundColor(c0.f_2.b(fragment.resources, R.color.secondary))
                // This replaces any earlier click listener on the play button.
                fragment.binding.playButton.setOnClickListener(ModFileShareListener(fragment, 1))
            }

            InstallStage.IN_PROGRESS -> {
                fragment.binding.progressText.visibility = View.VISIBLE
            }

            // FAIL only re-enables the button and leaves its text and listener unchanged.
            InstallStage.FAIL -> fragment.binding.playButton.isEnabled = true
            // A null status changes nothing beyond hiding the progress text.
            null -> {}
        }}
}
