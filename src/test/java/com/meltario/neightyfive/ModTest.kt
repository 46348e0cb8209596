/*
 * Covers the mod screen path: the first tap on a mod raises a rating prompt, the stars sent decide
 * whether the dialog stays, closes, or leads to the store page, and a mod that needs a
 * subscription sends an unpaid user to the subscription screen. ratingPrompt brings each rating
 * test to the open dialog, and rate sets the one RatingBar on screen and taps Send. One test calls
 * HtmlImageGetter directly to check that an image load ending after its TextView is gone throws
 * nothing.
 */
package com.meltario.neightyfive

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import app.state.DataStore
import com.meltario.neightyfive.currentmod.CurrentModFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.HtmlImageGetter
import ru.ieronio.modern.houses.R

@RunWith(RobolectricTestRunner::class)
class ModTest {
    companion object {
        @get:ClassRule @JvmStatic val server = ServerRule()
    }

    private fun ratingPrompt(): AppDriver {
        val driver = AppDriver().home()
        driver.tap("Glass Villa")
        driver.until("the rating prompt") { shownDialog() != null }
        return driver
    }

    private fun rate(driver: AppDriver, stars: Float) {
        // single() fails the test unless exactly one RatingBar is on screen.
        screenViews(driver.activity).filterIsInstance<RatingBar>().single().rating = stars
        driver.tap("Send")
        // The short advance lets work queued by the Send tap run before callers assert.
        driver.advance(100)
    }

    @Test
    fun theFirstTapAsksForARatingThenTapsOpenTheMod() {
        val driver = ratingPrompt()
        assertEquals(listOf("Rate the app", "Do you like the app? Please rate it.", "Send", "Close"), texts(shownDialog()!!.window!!.decorView))
        // The default of true would only come back if nothing was written, so false shows the
        // prompt stored IAR as soon as it appeared.
        assertFalse(driver.activity.getPreferences(Context.MODE_PRIVATE).getBoolean("IAR", true))
        driver.tap("Close")
        driver.advance(100)
        assertNull(shownDialog())
        driver.tap("Glass Villa")
        driver.until("the mod screen") { driver.destination() == "currentModFragment" }
        val texts = driver.texts()
        assertEquals("Glass Villa", texts[1])
        assertTrue(texts.any { it.startsWith("A bright villa with glass walls") })
        driver.tap("Back")
        driver.until("home") { driver.destination() == "homeFragment" }
        // The frame must hold one child after the round trip, so returning home does not stack a
        // second banner.
        assertEquals(1, driver.activity.findViewById<FrameLayout>(R.id.bannerFrame).childCount)
    }

    @Test
    fun anImageThatArrivesAfterTheModTextIsGoneIsDropped() {
        val getter = HtmlImageGetter(TextView(RuntimeEnvironment.getApplication()))
        val image = getter.getDrawable("http://127.0.0.1:18095/img/villa_inside.png") as HtmlImageGetter.PlaceholderDrawable
        // Clearing viewRef makes the getter lose its TextView before the load ends; the success
        // and failure callbacks that follow pass only if they throw nothing.
        getter.viewRef.clear()
        image.onResourceReady(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), null)
        image.onLoadFailed(ColorDrawable())
    }

    @Test
    fun fourStarsOpenTheStorePageWhenInAppReviewIsNotAvailable() {
        val driver = ratingPrompt()
        rate(driver, 4f)
        assertNull(shownDialog())
        val app = shadowOf(RuntimeEnvironment.getApplication())
        driver.until("the store page") { app.peekNextStartedActivity() != null }
        assertEquals("market://details?id=ru.ieronio.modern.houses", app.nextStartedActivity.dataString)
    }

    @Test
    fun twoStarsOnlyCloseTheDialogAndNoneKeepIt() {
        val driver = ratingPrompt()
        // Zero stars is expected to keep the dialog open, so Send does nothing until a rating is
        // set; two stars then closes it without starting any activity.
        rate(driver, 0f)
        assertTrue(shownDialog()!!.isShowing)
        rate(driver, 2f)
        assertNull(shownDialog())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun aModThatNeedsASubscriptionShowsItForAnUnpaidUser() {
        val driver = AppDriver().home()
        // The third fetched mod is made current and its screen opened by navigation, not by a row
        // tap that would raise the rating prompt.
        CurrentModFragment.currentMod = DataStore.liveData.value!!.data!![2]
        driver.current()!!.findNavController().navigate(R.id.currentModFragment)
        driver.until("the mod screen") { driver.destination() == "currentModFragment" }
        assertTrue("By subscription" in driver.texts())
        assertEquals(View.VISIBLE, driver.activity.findViewById<View>(R.id.subscriptionRequired).visibility)
        driver.tap("By subscription")
        driver.until("the subscription screen") { driver.destination() == "subsFragment" }
        // Back from the subscription screen returns to the mod screen, whose banner frame is again
        // expected to hold a single view.
        driver.activity.onBackPressedDispatcher.onBackPressed()
        driver.until("the mod screen again") { driver.destination() == "currentModFragment" }
        assertEquals(1, driver.activity.findViewById<FrameLayout>(R.id.bannerFrame).childCount)
    }
}
