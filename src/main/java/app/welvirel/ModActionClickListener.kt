/*
 * One click listener that picks its behaviour from action and casts target and data to match.
 * Action 0 takes a CurrentModFragment with a Mod, 1 takes a ModListAdapter.ModViewHolder with a
 * Mod, and 2 takes a SubsFragment with SkuDetails. A mismatched pair throws ClassCastException on
 * click, and any other action value does nothing.
 */
package app.welvirel

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import app.ads.InterstitialManager
import app.billing.SubsUtil
import app.home.ui.ModListAdapter
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import com.meltario.neightyfive.currentmod.CurrentModFragment
import com.meltario.neightyfive.data.Mod
import com.meltario.neightyfive.subscription.SubsFragment
import ru.ieronio.modern.houses.R

class ModActionClickListener(
	val action: Int,
	val target: Any,
	val data: Any
) : View.OnClickListener {

	override fun onClick(view: View) {
		when (action) {
			0 -> {
				val fragment = target as CurrentModFragment
				val mod = data as Mod
				val permissionCheck = ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)

				// Either storage permission is enough; both are asked for only when neither is granted
				var permissions = true
				if (permissionCheck != PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(fragment.requireActivity(), arrayOf(
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE
					), 1)
					// The click ends here, so the user must tap again after granting.
					permissions = false
				}

				if (permissions) {
					// Subscriber-only mods send non-subscribers to the subscription screen.
					// Otherwise an ad may show and the view model status becomes DOWNLOAD.
					if (mod.needSubs && !SubsUtil.subscribed) {
						fragment.findNavController().navigate(R.id.subsFragment)
					} else {
                        InterstitialManager.showAdIfDue(fragment.requireActivity())
						fragment.viewModel.status.value = InstallStage.DOWNLOAD
					}
				}
			}
			1 -> {
				val holder = target as ModListAdapter.ModViewHolder
				val mod = data as Mod
				holder.onClick(mod)
			}
			2 -> {
				val fragment = target as SubsFragment
				val skuDetails = data as SkuDetails
				// Users who are already subscribed go home. Others start the billing flow for
				// these SkuDetails, which is skipped when SubsUtil.client is null.
				if (!SubsUtil.subscribed) {
					fragment.requireActivity().let {
						val billingResult = SubsUtil.client?.launchBillingFlow(it, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build())
						billingResult?.responseCode
					}
				} else {
					fragment.navigateHome()
				}
			}
		}
	}
}
