package com.meltario.neightyfive

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    companion object {
        @get:ClassRule @JvmStatic val server = ServerRule { File(it, "update/ru.ieronio.modern.houses").writeText("true") }
    }

    @Test
    fun anUpdateAnswerOpensTheUpdateScreen() {
        val driver = AppDriver().afterSplash()
        assertEquals("updateFragment", driver.destination())
        // no update address is held, so the button opens nothing
        driver.tap("Update")
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
