package app.home.ui

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.meltario.neightyfive.data.Mod
import com.meltario.neightyfive.subscription.SubsFragment

/**
 * Click listener whose action is picked by [type]: `0` hands a mod to its holder's click callback,
 * any other value closes a dialog and opens the store's subscription page.
 */
class SubscriptionClickListener(val type: Int, val target: Any, val payload: Any) : View.OnClickListener {
    /**
     * target and payload are cast by type; a mismatch throws ClassCastException.
     */
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                (target as ModListAdapter.ModViewHolder).onClick(payload as Mod)
            }
            else -> {
                (target as AlertDialog).dismiss()
                // With no app able to open the page, the exception is swallowed and the click only
                // closes the dialog.
                try {
                    val f = payload as SubsFragment
                    f.requireActivity()
                        .startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku=main_sub&package=${f.requireActivity().packageName}")))
                } catch (ignored: ActivityNotFoundException) {
                }
            }
        }
    }
}
