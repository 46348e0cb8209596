/*
 * Shows the open ad when its load succeeded, unless the fragment is detached or the timed path in
 * loadApp has already set isAdLoaded; FragmentFlagHandler receives the show result.
 */
package app.splash

import app.ads.InterstitialManager
import com.meltario.neightyfive.splash.SplashFragment

class InterstitialShowHandler(
    private val fragment: SplashFragment,
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        fragment.let {
            if (it.isAdded && p1 && !it.isAdLoaded) {
                InterstitialManager.showOpenAd(
                    it.requireActivity(),
                    FragmentFlagHandler(it)
                )
            }
        }
    }
}
