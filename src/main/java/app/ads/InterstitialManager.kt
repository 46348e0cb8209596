/*
 * Loads and shows two kinds of full-screen ads, one per ad unit string resource, and caches at
 * most one loaded ad of each kind in a field. When nothing is cached, a show call starts a load
 * and reports false at once. A cached ad is dropped once it is dismissed or fails to show, and
 * after a dismissal the next one is loaded. The isShowing flag is also read and written by
 * YandexAdManager, and it blocks any show while an ad from either network is on screen.
 * showAdIfDue chooses a path from SubsUtil.subscribed and falls back to YandexAdManager when no ad
 * was shown.
 */
package app.ads

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.billing.SubsUtil
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.util.Date
import ru.ieronio.modern.houses.R

object InterstitialManager {

    /**
     * Null until a load succeeds, and null again after the ad is dismissed or fails to show.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * Plays the same role as interstitialAd for the open-ad unit, although it is still loaded as
     * an InterstitialAd.
     */
    var openAd: InterstitialAd? = null
    /**
     * Epoch millis of the last timed attempt in showAdIfDue; the initial 0 lets the first check
     * pass.
     */
    private var lastShownTime = 0L
    /**
     * Toggled by unforced showInterstitial calls and reset to false after any dismissal, including
     * open ads and Yandex ads.
     */
    var firstCallSkipped = false
    /**
     * Set only once the SDK reports the ad on screen and cleared on dismissal, so a call made
     * between show() and that report is not blocked.
     */
    var isShowing = false

    /**
     * Built on first use and reused by both load functions.
     */
    val adRequest = lazy { AdRequest.Builder().build() }

    /**
     * Reports true at once if an ad is already cached; otherwise the result comes later from the
     * SDK load callback.
     */
    fun loadInterstitial(context: Context, adLoaded: (Boolean) -> Unit) {
        if (interstitialAd != null) {
            adLoaded(true)
            return
        }
        InterstitialAd.load(
            context, context.getString(R.string.id_inter_ad),
            adRequest.value, object : InterstitialAdLoadCallback() {

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    interstitialAd = null
                    adLoaded(false)
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    adLoaded(true)
                }
            }
        )
    }

    fun loadOpenAd(context: Context, adLoaded: (Boolean) -> Unit) {
        if (openAd != null) {
            adLoaded(true)
            return
        }
        InterstitialAd.load(
            context, context.getString(R.string.id_open_ad),
            adRequest.value, object : InterstitialAdLoadCallback() {

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    openAd = null
                    adLoaded(false)
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    openAd = ad
                    adLoaded(true)
                }
            }
        )
    }

    fun showInterstitial(
        activity: Activity,
        force: Boolean,
        adShowed: (Boolean) -> Unit,
    ) {
        // Returns without ever calling adShowed, so the caller's fallback does not run either.
        if (isShowing)
            return
        // an unforced call is skipped once before an ad is shown
        if (!force && !firstCallSkipped)
            // Once set, the next unforced call goes on to show. For example, if call 2 finds no
            // ad, the flag stays true, so call 3 tries again; it goes back to false only after a
            // dismissal.
            firstCallSkipped = true
        else {
            // Starts a background load with its result ignored, and reports false so the caller
            // can fall back.
            if (interstitialAd == null) {
                loadInterstitial(activity) { }
                adShowed(false)
                return
            }
            // The callback is attached before show() so that no event from this ad is missed.
            interstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    interstitialAd = null
                    isShowing = false
                    // Resetting here means the first unforced call after an ad is skipped again.
                    firstCallSkipped = false
                    // Preloads the next ad so that a later call can find it cached.
                    loadInterstitial(activity) { }
                    adShowed(true)
                }

                // On a failed show isShowing stays false and the dead ad is dropped, so the next
                // attempt loads a new one.
                override fun onAdFailedToShowFullScreenContent(error: AdError) {
                    interstitialAd = null
                    adShowed(false)
                }
                override fun onAdShowedFullScreenContent() { isShowing = true }
            }
            interstitialAd!!.show(activity)
        }
    }

    /**
     * Shows the open ad without the skip toggle or the force flag, but a dismissal still resets
     * the shared flags.
     */
    fun showOpenAd(
        activity: Activity,
        adShowed: (Boolean) -> Unit,
    ) {
        if (isShowing)
            return
        if (openAd == null) {
            loadOpenAd(activity) { }
            adShowed(false)
            return
        }
        openAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {

            override fun onAdDismissedFullScreenContent() {
                openAd = null
                isShowing = false
                firstCallSkipped = false
                loadOpenAd(activity) { }
                adShowed(true)
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                openAd = null
                adShowed(false)
            }
            override fun onAdShowedFullScreenContent() { isShowing = true }
        }
        openAd!!.show(activity)
    }

    /**
     * Subscribed users get forced shows at most once per 180000 ms; everyone else goes through the
     * unforced skip toggle on every call.
     */
    fun showAdIfDue(activity: FragmentActivity) {
        if (SubsUtil.subscribed) {
            // at most once every 3 minutes
            if (Date().time - lastShownTime >= 180000L) {
                // Updated before the result is known, so even a failed attempt starts the wait.
                // For example, attempts at t=0 and t=180000 pass, but one at t=100000 does not.
                lastShownTime = Date().time
                showInterstitial(activity, force = true) {
                    // A false result means no ad was cached or the show failed, so the Yandex
                    // interstitial is tried instead.
                    if (!it) {
                        YandexAdManager.showInterstitial(activity) { }
                    }
                }
            }
        } else showInterstitial(activity, force = false) {
            if (!it) {
                YandexAdManager.showInterstitial(activity) { }
            }
        }
    }

}
