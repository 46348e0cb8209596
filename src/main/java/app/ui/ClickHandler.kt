/*
 * Routes clicks by kind: 0 leaves the subscription screen, 1 cancels a dialog, 2 opens the stored
 * update URL.
 */
package app.ui

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View

import app.ads.InterstitialManager
import app.billing.SubsUtil
import app.update.UpdateStore

import com.meltario.neightyfive.subscription.SubsFragment
import com.meltario.neightyfive.update.UpdateFragment

class ClickHandler(
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Target must match kind or the cast throws; other kinds do nothing.
        when (kind) {
            0 -> {
                val fragment = target as SubsFragment
                if (!SubsUtil.subscribed) {
                    InterstitialManager.showInterstitial(
                        fragment.requireActivity(),
                        false,
                        BooleanResultHandler(fragment)
                    )
                }
                // Navigation happens right away, not after the ad finishes.
                fragment.navigateHome()
            }

            1 -> {
                val dialog = target as AlertDialog
                dialog.cancel()
            }

            2 -> {
                val fragment = target as UpdateFragment
                val update = UpdateStore.data
                // With no stored update, the click is ignored.
                if (update != null) {
                    fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(update.url)))
                }
            }

        }
    }
}
