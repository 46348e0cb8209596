/*
 * Polls every 100 ms until notifications are granted, then connects billing, watches SKU details
 * to start ad loading, and launches the 5.5-second fallback.
 */
package app.splash

import androidx.lifecycle.lifecycleScope
import app.billing.SubsUtil
import com.meltario.neightyfive.splash.SplashFragment
import com.meltario.neightyfive.splash.SplashObserver
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun waitForReady(fragment: SplashFragment) {
    while (!fragment.notificationsGranted) {
        delay(100)
    }
    SubsUtil.connect(fragment.requireContext())
    // The observer is bound to the view lifecycle, so SKU updates stop arriving once the
    // fragment's view is destroyed.
    SubsUtil.skuLiveData.observe(fragment.viewLifecycleOwner, SplashObserver(BillingReadyHandler(fragment)))
    // Launched in the fragment scope, so it outlives this function.
    fragment.lifecycleScope.launch {
        loadApp(fragment)
    }
}
