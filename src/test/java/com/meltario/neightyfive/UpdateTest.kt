/*
 * Checks the update screen shown after an update answer and its button, and that leaving the
 * splash while that answer is still on its way throws nothing.
 */
package com.meltario.neightyfive

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    companion object {
        const val ADDRESS = "http://127.0.0.1:18095/files/glass_villa.mcpack"

        /**
         * Writes an answer for this package under update/ with status false, a version and
         * ADDRESS, so the splash is expected to open updateFragment and its button to open
         * ADDRESS.
         */
        @get:ClassRule @JvmStatic val server = ServerRule {
            File(it, "update/ru.ieronio.modern.houses").writeText("""{"status": false, "version": "2.0", "url": "$ADDRESS"}""")
        }
    }

    @Test
    fun anUpdateAnswerOpensTheUpdateScreenWhoseButtonOpensItsAddress() {
        val driver = AppDriver().afterSplash()
        assertEquals("updateFragment", driver.destination())
        driver.tap("Update")
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(ADDRESS, opened.dataString)
    }

    @Test
    fun leavingTheSplashBeforeTheUpdateAnswerArrivesIsNoCrash() {
        val driver = AppDriver()
        // Built by hand and only created, so the splash sends its check without the activity being
        // started.
        driver.controller = Robolectric.buildActivity(MainActivity::class.java).create()
        driver.advance(0)
        // the splash sends the update check, then the user leaves before its answer
        driver.controller.start().stop().destroy()
        // Twenty rounds of real sleep and looper advance give the answer about a second to reach
        // the destroyed activity; the test passes if nothing throws.
        repeat(20) { Thread.sleep(50); driver.advance(50) }
    }
}
