/*
 * Checks that a failed fetch of the mod list reaches the user as a toast carrying the HTTP status.
 */
package com.meltario.neightyfive

import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeErrorTest {
    companion object {
        /**
         * The setup block deletes mods.json from the served folder, so the test expects the list
         * request to fail with 404.
         */
        @get:ClassRule @JvmStatic val server = ServerRule { File(it, "mods.json").delete() }
    }

    @Test
    fun aFailedListShowsTheErrorToast() {
        val driver = AppDriver().afterSplash()
        driver.tap("Refuse")
        driver.until("the error toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Loading error: 404", ShadowToast.getTextOfLatestToast())
    }
}
