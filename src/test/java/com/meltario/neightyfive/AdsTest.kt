/*
 * Robolectric tests of the ads and the daily reminder. AppDriver runs the app, and advance moves
 * the main looper through simulated time. Most checks compare ad objects by identity: the same
 * object means nothing was shown, and a different one means the ad was shown and a fresh one
 * loaded. Private fields are reached through reflection.
 */
package com.meltario.neightyfive

import android.app.AlarmManager
import android.app.NotificationManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.InterstitialManager
import app.ads.YandexAdManager
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.meltario.neightyfive.utils.ads.AppOpenManager
import com.yandex.mobile.ads.banner.BannerAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.ieronio.modern.houses.R

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    companion object {
        /**
         * As a ClassRule, the stub server starts once before this class's tests and stops after
         * the last one.
         */
        @get:ClassRule @JvmStatic val server = ServerRule()
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Reads the private yandexInterstitial field of the YandexAdManager object, returning the
     * instance it holds so tests can compare identity.
     */
    private fun yandexAd(): Any? = YandexAdManager::class.java.getDeclaredField("yandexInterstitial")
        .apply { isAccessible = true }.get(YandexAdManager)

    @Test
    fun theDailyAlarmPostsTheReminderThatOpensTheApp() {
        AppDriver().start()
        // Starting the app schedules a repeating alarm. Its interval must be exactly one day.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        // Sending the alarm's PendingIntent delivers its broadcast. Idling the looper lets the
        // receiver post the notification.
        alarm.operation!!.send()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("channel_1", notification.channelId)
        // The content intent must target MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun unpaidUsersSkipOneAdThenSeeItAndYandexStandsInForAMissingOne() {
        val driver = AppDriver()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        InterstitialManager.loadInterstitial(activity) { }
        YandexAdManager.loadInterstitial(activity)
        // 100 simulated ms are enough for both stub ads to load.
        driver.advance(100)
        val admob = InterstitialManager.interstitialAd!!
        // For an unpaid user, calls alternate: the first is skipped, so the same ad is still held.
        InterstitialManager.showAdIfDue(activity)
        driver.advance(100)
        assertSame(admob, InterstitialManager.interstitialAd)
        // The second call shows the ad, and it is replaced by a newly loaded one.
        InterstitialManager.showAdIfDue(activity)
        driver.advance(100)
        assertNotSame(admob, InterstitialManager.interstitialAd)
        // skipped once more, then no AdMob ad is loaded: Yandex shows instead
        InterstitialManager.showAdIfDue(activity)
        // With no AdMob ad, the next due call falls back to Yandex. A new Yandex instance
        // afterwards shows the old one was shown and reloaded.
        InterstitialManager.interstitialAd = null
        val yandex = yandexAd()!!
        InterstitialManager.showAdIfDue(activity)
        driver.advance(100)
        assertNotSame(yandex, yandexAd())
    }

    @Test
    fun anAdThatFailsToShowIsDroppedSoAFreshOneIsLoaded() {
        val driver = AppDriver()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        InterstitialManager.loadInterstitial(activity) { }
        driver.advance(100)
        // Showing this ad here, outside the manager, uses it up before the manager tries it.
        val used = InterstitialManager.interstitialAd!!
        used.show(activity)
        var shown: Boolean? = null
        // force asks for an ad to be shown now. The used ad fails to show, so the callback gets
        // false.
        InterstitialManager.showInterstitial(activity, force = true) { shown = it }
        driver.advance(100)
        assertEquals(false, shown)
        InterstitialManager.showInterstitial(activity, force = true) { }
        driver.advance(100)
        // After the failure the held ad is dropped, so a different one is loaded.
        assertNotSame(used, InterstitialManager.interstitialAd!!)
    }

    @Test
    fun subscribersSeeAForcedAdAtMostEveryThreeMinutes() {
        // A paid user; 1000 ms lets the first ad load.
        val driver = AppDriver().paid().afterSplash()
        val activity = driver.activity
        driver.advance(1000)
        val first = InterstitialManager.interstitialAd!!
        InterstitialManager.showAdIfDue(activity)
        driver.advance(100)
        val second = InterstitialManager.interstitialAd!!
        // A subscriber's first call shows at once; there is no skip as for unpaid users.
        assertNotSame(first, second)
        InterstitialManager.showAdIfDue(activity)
        driver.advance(100)
        // A second call right away shows nothing.
        assertSame(second, InterstitialManager.interstitialAd)
        val lastShown = InterstitialManager::class.java.getDeclaredField("lastShownTime").apply { isAccessible = true }
        // Moving lastShownTime back 180000 ms, three minutes, stands for the wait, so the next
        // call shows again.
        lastShown.setLong(InterstitialManager, lastShown.getLong(InterstitialManager) - 180_000L)
        InterstitialManager.showAdIfDue(activity)
        driver.advance(100)
        assertNotSame(second, InterstitialManager.interstitialAd)
    }

    @Test
    fun aFailedAdMobBannerIsReplacedByYandexInTheSameFrame() {
        val driver = AppDriver().home()
        val frame = driver.activity.findViewById<FrameLayout>(R.id.bannerFrame)
        val admob = frame.getChildAt(0) as AdView
        // Error code 3 with "no fill" stands for an empty load. The frame must then hold exactly
        // one view, the Yandex banner, so the AdMob view was replaced, not joined.
        admob.adListener.onAdFailedToLoad(LoadAdError(3, "no fill"))
        driver.advance(100)
        assertTrue(frame.getChildAt(0) is BannerAdView)
        assertEquals(1, frame.childCount)
    }

    @Test
    fun theOpenAdShowsOnReturnToTheAppButNeverOverTheSplash() {
        val driver = AppDriver().afterSplash()
        driver.advance(1000)
        // 1000 ms after the splash the open ad has loaded.
        val openAd = InterstitialManager.openAd!!
        // Built directly, so the test controls which activity it tracks and when ON_START arrives.
        val manager = AppOpenManager(app)
        manager.onActivityStarted(driver.activity)
        AppOpenManager.isSplashShowing = true
        manager.onStateChanged(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_START)
        driver.advance(100)
        assertSame(openAd, InterstitialManager.openAd)
        // The flag is shared by every test in the JVM, so it is set back to false here.
        AppOpenManager.isSplashShowing = false
        manager.onStateChanged(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_START)
        driver.advance(100)
        assertNotSame(openAd, InterstitialManager.openAd)
    }
}
