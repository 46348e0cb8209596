/*
 * Ends the splash wait after the fallback interstitial: if the fragment is still added, it allows
 * navigation and moves on, whatever the Boolean is.
 */
package app.splash

import com.meltario.neightyfive.splash.SplashFragment

class AdAcceptHandler(private val fragment: SplashFragment) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        fragment.let {
            if (it.isAdded) {
                it.canNavigate = true
                SplashFragment.navigateNext(it)
            }
        }
    }
}
