/*
 * Handles clicks by an integer type. Type 0 moves a home fragment to the subscription screen. Type
 * 1 builds and shows a dialog asking to cancel the subscription. Any other value does nothing. In
 * that dialog, the confirm button gets a listener that dismisses the dialog and opens the store's
 * subscription page, and the cancel button gets a handler given the dialog.
 */
package app.home.ui

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.ClickHandler
import com.meltario.neightyfive.home.HomeFragment
import com.meltario.neightyfive.subscription.SubsFragment
import androidx.navigation.fragment.findNavController
import ru.ieronio.modern.houses.R

class DialogClickListener(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> (target as HomeFragment).findNavController().navigate(R.id.subsFragment)
            1 -> {
                val fragment = target as SubsFragment
                val view = fragment.layoutInflater.inflate(R.layout.dialog_cancel_sub, null, false)
                // missingId always names the view about to be looked up, so when a lookup fails,
                // the thrown exception reports which view id the layout lacks.
                var missingId = R.id.dialogCancel
                val cancelButton = view.findViewById<Button>(R.id.dialogCancel)
                if (cancelButton != null) {
                    missingId = R.id.dialogConfirm
                    val confirmButton = view.findViewById<TextView>(R.id.dialogConfirm)
                    if (confirmButton != null) {
                        missingId = R.id.dialogHeader
                        if (view.findViewById<TextView>(R.id.dialogHeader) != null) {
                            missingId = R.id.dialogWarningMessage
                            if (view.findViewById<TextView>(R.id.dialogWarningMessage) != null) {
                                val layout = view as ConstraintLayout
                                val builder = AlertDialog.Builder(fragment.requireContext())
                                builder.setView(layout)
                                val dialog = builder.create()
                                // Clears the default window background so only the inflated layout
                                // is drawn.
                                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                                confirmButton.setOnClickListener(SubscriptionClickListener(1, dialog, fragment))
                                cancelButton.setOnClickListener(ClickHandler(dialog, 1))
                                dialog.show()
                                return
                            }
                        }
                    }
                }
                // Reached only when one of the four lookups returned null.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }
}
