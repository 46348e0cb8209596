/*
 * Checks that a fresh start shows the splash screen, asserting from the block passed to start.
 */
package com.meltario.neightyfive

import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        @get:ClassRule @JvmStatic val server = ServerRule()
    }

    @Test
    fun startsOnTheSplashScreen() {
        AppDriver().start { assertEquals("splashFragment", it.destination()) }
    }
}
