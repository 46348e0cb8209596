/*
 * Stores the open-ad result as the fragment's navigation flag and moves on only when it is true.
 */
package app.splash

import com.meltario.neightyfive.splash.SplashFragment

class FragmentFlagHandler(
    private val fragment: SplashFragment,
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        fragment.let {
            it.canNavigate = p1
            if (p1) {
                SplashFragment.navigateNext(it)
            }
        }
    }
}
