/*
 * Drives the app to its home screen and checks the mod rows it shows, where each row's button
 * leads for an unpaid user and for a subscriber, and that rebinding a row clears a picture it had
 * loaded. The rows helper turns the on-screen list into pairs of a row's first text and its button
 * label, so whole lists can be compared in one assert.
 */
package com.meltario.neightyfive

import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.home.ui.ModListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.ieronio.modern.houses.R

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    companion object {
        @get:ClassRule @JvmStatic val server = ServerRule()
    }

    private fun rows(driver: AppDriver): List<Pair<String, String>> {
        val list = driver.activity.findViewById<RecyclerView>(R.id.homeRecycler)
        // A 0 spec is UNSPECIFIED with size 0; the explicit 500 by 3000 layout then gives the list
        // room to attach rows beyond the first as children without a real screen.
        list.measure(0, 0)
        list.layout(0, 0, 500, 3000)
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            texts(it).first() to it.findViewById<Button>(R.id.itemButton).text.toString()
        }
    }

    @Test
    fun homeListsTheModsFetchedAtStart() {
        val driver = AppDriver().home()
        assertEquals(listOf("Glass Villa" to "Open", "Forest Cabin" to "Open", "Sky Mansion" to "Details"), rows(driver))
        driver.tap("To subscription")
        driver.until("the subscription screen") { driver.destination() == "subsFragment" }
    }

    @Test
    fun aRowBoundToAModWithNoPictureDropsItsEarlierPicture() {
        val driver = AppDriver().home()
        val list = driver.activity.findViewById<RecyclerView>(R.id.homeRecycler)
        val adapter = list.adapter as ModListAdapter
        val row = list.findViewHolderForAdapterPosition(0) as ModListAdapter.ModViewHolder
        driver.until("the first picture") { row.binding.itemImage.drawable != null }
        // Entry 1 gets an empty image and is bound into row 0, whose picture has already loaded,
        // as recycling would do; the assert expects the old drawable cleared, not left behind.
        adapter.modList[1] = adapter.modList[1].copy(image = "")
        adapter.onBindViewHolder(row, 1)
        assertNull(row.binding.itemImage.drawable)
    }

    @Test
    fun subscribersGetOpenOnEveryModAndTheActivatedBar() {
        val driver = AppDriver().paid().afterSplash()
        driver.until("the mod list") { driver.destination() == "homeFragment" && "Glass Villa" in driver.texts() }
        assertTrue("Subscription activated" in driver.texts())
        assertEquals(listOf("Open", "Open", "Open"), rows(driver).map { it.second })
    }
}
