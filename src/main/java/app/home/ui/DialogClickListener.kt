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

/**
 * type selects the action and the class target must have. Each branch casts target, so a mismatch
 * throws ClassCastException.
 */
class DialogClickListener(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> (target as HomeFragment).findNavController().navigate(R.id.subsFragment)
            1 -> {
                val f = target as SubsFragment
                val v = f.layoutInflater.inflate(R.layout.dialog_cancel_sub, null, false)
                // All four views must exist. missingId tracks the lookup in progress so the
                // exception names the first absent one.
                var missingId = R.id.dialogCancel
                val dc = v.findViewById<View>(R.id.dialogCancel) as Button?
                if (dc != null) {
                    missingId = R.id.dialogConfirm
                    val dok = v.findViewById<View>(R.id.dialogConfirm) as TextView?
                    if (dok != null) {
                        missingId = R.id.dialogHeader
                        if (v.findViewById<View>(R.id.dialogHeader) as TextView? != null) {
                            missingId = R.id.dialogWarningMessage
                            if (v.findViewById<View>(R.id.dialogWarningMessage) as TextView? != null) {
                                val layout = v as ConstraintLayout
                                val ad = AlertDialog.Builder(f.requireContext())
                                ad.setView(layout)
                                val nD = ad.create()
                                // Clears the default dialog background so only the inflated layout
                                // is drawn.
                                nD.window?.setBackgroundDrawableResource(android.R.color.transparent)
                                // Confirm closes this dialog and opens the subscription page.
                                // Cancel goes to ClickHandler with type 1.
                                dok.setOnClickListener(SubscriptionClickListener(1, nD, f))
                                dc.setOnClickListener(ClickHandler(nD, 1))
                                nD.show()
                                return
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(missingId))
            }
        }
    }
}
