/*
 * Fallback timer: after 5.5 seconds, if nothing has allowed navigation, it shows an interstitial
 * whose result goes to InterstitialLoadedHandler.
 */
package app.splash

import app.ads.InterstitialManager
import com.meltario.neightyfive.splash.SplashFragment
import kotlinx.coroutines.delay

suspend fun loadApp(fragment: SplashFragment) {
    delay(5500)
    fragment.let {
        if (!it.canNavigate) {
            // Set before showing, so an open ad that finishes loading late is not shown as a
            // second ad.
            it.isAdLoaded = true
            InterstitialManager.showInterstitial(
                it.requireActivity(),
                true,
                InterstitialLoadedHandler(it),
            )
        }
    }
}
