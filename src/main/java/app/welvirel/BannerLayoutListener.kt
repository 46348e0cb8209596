/*
 * Defers banner setup to a global layout callback. The first pass sets the ad unit id from
 * resources and the given AdSize, then loads the shared ad request.
 */
package app.welvirel

import android.view.ViewTreeObserver
import app.ads.InterstitialManager
import com.meltario.neightyfive.currentmod.CurrentModFragment
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import kotlin.jvm.internal.Ref
import ru.ieronio.modern.houses.R

class BannerLayoutListener(
	val layoutComplete: Ref.BooleanRef,
	val adView: AdView,
	val fragment: CurrentModFragment,
	val adSize: AdSize
) : ViewTreeObserver.OnGlobalLayoutListener {

	override fun onGlobalLayout() {
		// The banner is set up and loaded on the first layout pass only
		if (!layoutComplete.element) {
			// Set before loading so later layout passes skip the block.
			layoutComplete.element = true
			adView.adUnitId = fragment.getString(R.string.id_banner_ad)
			adView.adSize = adSize
			adView.loadAd(InterstitialManager.adRequest.value)
		}
	}

}
