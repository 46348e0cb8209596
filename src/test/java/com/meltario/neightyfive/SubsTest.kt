/*
 * Covers the subscription screen and the billing client behind it: the plan text built from the
 * product's trial, price and period, a countdown that moves, the two buttons for an unpaid user,
 * formatPeriod on ISO 8601 periods, and a purchase that arrives unacknowledged. For an unpaid user
 * Try for free leaves them unsubscribed on the same screen and Refuse goes home. For a subscriber
 * the screen shows the activated state and a second button that asks before it opens the store's
 * page.
 */
package com.meltario.neightyfive

import android.content.Intent
import app.billing.SubsUtil
import app.purchase.PurchaseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.meltario.neightyfive.subscription.SubsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.ieronio.modern.houses.R

@RunWith(RobolectricTestRunner::class)
class SubsTest {
    companion object {
        @get:ClassRule @JvmStatic val server = ServerRule()
    }

    @Test
    fun theSubscriptionScreenShowsThePlanCountsDownAndBothButtonsWork() {
        val driver = AppDriver().afterSplash()
        assertEquals("subsFragment", driver.destination())
        val details = driver.activity.findViewById<android.widget.TextView>(R.id.details).text.toString()
        // Built from the main_sub product: P3D gives 3 days, $2.99 the price and P1W the singular
        // week.
        assertEquals("Try 3 days for free, then $2.99 per week. Cancel any time.", details)
        val timer = driver.activity.findViewById<android.widget.TextView>(R.id.timer)
        val before = timer.text.toString()
        driver.advance(2000)
        // Two seconds is enough for the timer text to change, showing it counts rather than stays
        // fixed.
        assertNotEquals(before, timer.text.toString())
        driver.tap("Try for free")
        driver.advance(100)
        assertFalse(SubsUtil.subscribed)
        assertEquals("subsFragment", driver.destination())
        driver.tap("Refuse")
        driver.until("home") { driver.destination() == "homeFragment" }
    }

    @Test
    fun formatPeriodReadsSingleAndPluralPeriodsAndRejectsCompoundOnes() {
        val subs = AppDriver().afterSplash().current() as SubsFragment
        // The boolean picks the form: true drops a count of 1 (P1W gives week), false keeps it (1
        // week), plural counts keep the number either way, and a compound period such as P1Y2M
        // gives an empty string.
        assertEquals("week", subs.formatPeriod("P1W", true))
        assertEquals("1 week", subs.formatPeriod("P1W", false))
        assertEquals("2 weeks", subs.formatPeriod("P2W", true))
        assertEquals("month", subs.formatPeriod("P1M", true))
        assertEquals("3 days", subs.formatPeriod("P3D", false))
        assertEquals("", subs.formatPeriod("P1Y2M", false))
    }

    @Test
    fun aPurchasedUnacknowledgedSubscriptionIsAcknowledgedAndSubscribes() {
        val driver = AppDriver().afterSplash()
        // purchaseState 1 is PURCHASED and no acknowledged key is given, so it starts
        // unacknowledged; adding it to the store first lets acknowledgePurchase find its token
        // when the listener asks.
        val purchase = Purchase("""{"productId":"main_sub","purchaseToken":"t1","purchaseState":1}""", "")
        BillingClient.Store.addPurchase(purchase)
        PurchaseListener().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), listOf(purchase))
        // subscribed turns true at once from the update, while the acknowledgement arrives later
        // on the main looper, hence the wait below.
        assertTrue(SubsUtil.subscribed)
        driver.until("the acknowledgement") { purchase.isAcknowledged }
        driver.tap("Refuse")
        driver.until("home") { driver.destination() == "homeFragment" }
        driver.tap("Subscription activated")
        driver.until("the activated state") { driver.destination() == "subsFragment" && "Cancel subscription" in driver.texts() }
        // A subscriber cannot start the free trial again: its button is disabled.
        assertFalse(driver.activity.findViewById<android.widget.Button>(R.id.tryForFreeBtn).isEnabled)
        // the second button asks before it leads to the store's subscription page
        driver.tap("Cancel subscription")
        // Cancel only closes the question and starts nothing.
        driver.tap("Cancel")
        assertNull(shownDialog())
        driver.tap("Cancel subscription")
        // Manage closes it too and starts a VIEW intent whose address names the sku and the
        // package.
        driver.tap("Manage")
        assertNull(shownDialog())
        val page = shadowOf(driver.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://play.google.com/store/account/subscriptions?sku=main_sub&package=ru.ieronio.modern.houses", page.dataString)
    }
}
