/*
 * Checks what the splash screen does with ads before it moves on: an unpaid user ends on the
 * subscription screen, an open ad that has loaded is held back while the splash waits for
 * loadApp's interstitial, and returning to the app during the splash leaves a single waiting
 * coroutine.
 */
package com.meltario.neightyfive

import androidx.lifecycle.lifecycleScope
import app.ads.InterstitialManager
import app.billing.SubsUtil
import com.meltario.neightyfive.splash.SplashFragment
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    companion object {
        @get:ClassRule @JvmStatic val server = ServerRule()
    }

    @Test
    fun anUnpaidUserGoesFromTheSplashToTheSubscriptionScreen() {
        val driver = AppDriver().afterSplash()
        assertEquals("subsFragment", driver.destination())
    }

    @Test
    fun theOpenAdIsNotShownOnceLoadAppHasStartedItsInterstitial() {
        // isAdLoaded is set from the start block, before the splash goes on, so the splash takes
        // its path where an ad has loaded.
        val driver = AppDriver().start { (it.current() as SplashFragment).isAdLoaded = true }
        driver.until("billing and the open ad") { SubsUtil.skuLiveData.value != null && InterstitialManager.openAd != null }
        driver.advance(1000)
        // loaded, not shown: the splash stays until loadApp's interstitial
        assertNotNull(InterstitialManager.openAd)
        assertEquals("splashFragment", driver.destination())
        driver.advance(5500)
        driver.until("the interstitial") { driver.destination() == "subsFragment" }
    }

    @Test
    fun returningToTheAppOnTheSplashLeavesOneWaitForItsInterstitial() {
        val driver = AppDriver().start { (it.current() as SplashFragment).isAdLoaded = true }
        driver.until("billing") { SubsUtil.skuLiveData.value != null }
        // Pause, stop, restart and resume act as leaving and returning; counting the children of
        // the lifecycleScope job shows the return added no second wait.
        driver.controller.pause().stop().restart().resume()
        driver.advance(200)
        val splash = driver.current() as SplashFragment
        assertEquals(1, splash.lifecycleScope.coroutineContext.job.children.count())
    }
}
