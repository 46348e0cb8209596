/*
 * Reacts to SKU details by starting ad loading once per fragment, using isPaused as the once-only
 * flag.
 */
package app.splash

import app.ads.InterstitialManager
import app.ads.YandexAdManager
import com.android.billingclient.api.SkuDetails
import com.meltario.neightyfive.splash.SplashFragment

class BillingReadyHandler(
    private val fragment: SplashFragment,
) : (SkuDetails) -> Unit {
    override fun invoke(p1: SkuDetails) {
        fragment.let {
            // The flag is set before any loading, so a repeated SKU emission does not load the ads
            // a second time.
            if (!it.isPaused) {
                it.isPaused = true
                InterstitialManager.loadInterstitial(
                    it.requireContext(),
                    NoOpBooleanHandler,
                )
                YandexAdManager.loadInterstitial(it.requireContext())
                // The open-ad load result goes to InterstitialShowHandler, which decides whether
                // to show it.
                InterstitialManager.loadOpenAd(it.requireContext(), InterstitialShowHandler(it))
            }
        }
    }
}
