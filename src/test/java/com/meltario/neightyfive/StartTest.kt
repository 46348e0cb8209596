package com.meltario.neightyfive

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.stop()

    @Test
    fun startsOnTheSplashScreen() {
        driver.start()
        assertEquals("splashFragment", driver.destination())
    }
}
