/*
 * Replaces a banner that failed to load. On the fragment's lifecycle scope it clears the banner
 * container, destroys the failed AdView and asks YandexAdManager to show a banner in the same
 * container.
 */
package app.welvirel

import androidx.lifecycle.lifecycleScope
import app.ads.YandexAdManager
import com.meltario.neightyfive.currentmod.CurrentModFragment
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import kotlinx.coroutines.launch

class BannerAdListener(private val fragment: CurrentModFragment, private val adView: AdView) : AdListener() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        fragment.lifecycleScope.launch {
            // The fragment may be detached by the time this runs, and requireActivity would then
            // throw, so in that case nothing is touched.
            if (fragment.isAdded && fragment.activity != null) {
                fragment.binding.bannerFrame.removeAllViews()
                adView.destroy()

                val activity = fragment.requireActivity()
                val bannerContainer = fragment.binding.bannerFrame
                YandexAdManager.showBanner(activity, bannerContainer)
            }
        }
    }
}
