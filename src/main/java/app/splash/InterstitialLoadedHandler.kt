/*
 * Handles the result of the timed interstitial: true navigates at once, and false falls back to
 * the Yandex interstitial.
 */
package app.splash

import app.ads.YandexAdManager
import com.meltario.neightyfive.splash.SplashFragment

class InterstitialLoadedHandler(
    private val fragment: SplashFragment,
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        fragment.let {
            if (it.isAdded) {
                it.canNavigate = p1
                if (p1) {
                    SplashFragment.navigateNext(it)
                } else {
                    YandexAdManager.showInterstitial(
                        it.requireActivity(),
                        AdAcceptHandler(it),
                    )
                }
            }
        }
    }
}
