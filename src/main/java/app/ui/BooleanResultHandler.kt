/*
 * Shows a Yandex interstitial when the preceding ad attempt reports failure.
 */
package app.ui

import app.ads.YandexAdManager
import com.meltario.neightyfive.subscription.SubsFragment

class BooleanResultHandler(
    private val fragment: SubsFragment
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (!success) {
            YandexAdManager.showInterstitial(fragment.requireContext(), NoOpBooleanCallback)
        }
    }
}
