/*
 * Sets the banner ad unit and size and loads the ad the first time a global layout pass reaches
 * this listener. Later passes return at once.
 */
package app.home.ui

import android.view.ViewTreeObserver
import app.ads.InterstitialManager
import com.meltario.neightyfive.home.HomeFragment
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import kotlin.jvm.internal.Ref
import ru.ieronio.modern.houses.R

class AdLayoutListener(
    val initialLayoutComplete: Ref.BooleanRef,
    val adView: AdView,
    val fragment: HomeFragment,
    val adSize: AdSize
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // The flag is a shared reference, so it is set before loading and every later pass sees
        // it.
        if (!initialLayoutComplete.element) {
            initialLayoutComplete.element = true
            val adUnitId = fragment.getString(R.string.id_banner_ad)
            adView.adUnitId = adUnitId
            adView.adSize = adSize
            adView.loadAd(InterstitialManager.adRequest.value)
        }
    }
}
