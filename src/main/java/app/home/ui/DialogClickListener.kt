package app.home.ui

import android.app.AlertDialog
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.ClickHandler
import binding.ViewFinder
import com.meltario.neightyfive.home.HomeFragment
import com.meltario.neightyfive.subscription.SubsFragment
import com.google.android.material.textfield.f_2
import com.google.android.material.textfield.m_2
import com.google.android.material.textfield.v_2
import com.my.target.g7_2
import com.my.target.r3_2
import com.my.target.s_2
import navigation.NavigationLookup
import ru.ieronio.modern.houses.R

/**
 * type selects the action and the class target must have. Each branch casts target, so a mismatch
 * throws ClassCastException.
 */
class DialogClickListener(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> NavigationLookup.findNavController(target as HomeFragment).navigate(R.id.subsFragment)
            1 -> {
                val f = target as SubsFragment
                val v = f.layoutInflater.inflate(R.layout.dialog_cancel_sub, null, false)
                // All four views must exist. missingId tracks the lookup in progress so the
                // exception names the first absent one.
                var missingId = R.id.dialogCancel
                val dc = ViewFinder.findChildView(R.id.dialogCancel, v) as Button?
                if (dc != null) {
                    missingId = R.id.dialogConfirm
                    val dok = ViewFinder.findChildView(R.id.dialogConfirm, v) as TextView?
                    if (dok != null) {
                        missingId = R.id.dialogHeader
                        if (ViewFinder.findChildView(R.id.dialogHeader, v) as TextView? != null) {
                            missingId = R.id.dialogWarningMessage
                            if (ViewFinder.findChildView(R.id.dialogWarningMessage, v) as TextView? != null) {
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
            // When i is null the let is skipped and the click does nothing.
            2 -> (target as f_2).i?.let { ti ->
                ti.text?.clear()
                (target as f_2).q()
                return
            }
            3 -> (target as m_2).u()
            4 -> (target as v_2).let { til ->
                til.f?.let { e ->
                    val s = e.selectionEnd
                    // Toggles between masked and plain text.
                    if (til.f != null && til.f!!.transformationMethod is PasswordTransformationMethod) {
                        e.transformationMethod = null
                    } else {
                        e.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // A negative selectionEnd means no cursor, so nothing is restored.
                    if (s >= 0) e.setSelection(s)
                    (target as v_2).q()
                }
            }
            5 -> g7_2.b(target as g7_2, v)
            6 -> r3_2.a(target as r3_2, v)
            else -> s_2.a(target as s_2, v)
        }
    }
}
