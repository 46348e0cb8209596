/*
 * Shows Yandex banner and interstitial ads; InterstitialManager calls it as a fallback network. A
 * single interstitial is cached in a private field. loadInterstitial creates and loads it, and
 * loadingInProgress lets only one load run at a time. showInterstitial either shows the cached ad
 * or starts a load and reports false. On show and dismissal it writes
 * InterstitialManager.isShowing and firstCallSkipped, so the on-screen lock and the skip toggle
 * are shared with the other network.
 */
package app.ads

import android.content.Context
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.util.BannerUtils
import com.yandex.mobile.ads.banner.AdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import ru.ieronio.modern.houses.R

object YandexAdManager {

    private var yandexInterstitial: InterstitialAd? = null

    private val adRequest = lazy { AdRequest.Builder().build() }

    var loadingInProgress = false

    /**
     * Clears the container and adds a new banner view on each call, so repeated calls replace the
     * banner instead of stacking banners.
     */
    fun showBanner(activity: FragmentActivity, adContainer: FrameLayout) {
        val bannerAdView = BannerAdView(activity)
        adContainer.apply {
            removeAllViews()
            addView(bannerAdView)
        }
        // The width is computed after the view is attached to the container.
        val width = BannerUtils.getBannerWidth(activity, adContainer)
        val adSize = AdSize.stickySize(width)
        val eventListener = BannerDestroyOnFailListener(bannerAdView)
        bannerAdView.apply {
            setAdSize(adSize)
            setAdUnitId(activity.getString(R.string.y_id_banner_ad))
            setBannerAdEventListener(eventListener)
            loadAd(adRequest.value)
        }
    }

    fun loadInterstitial(context: Context) {
        // A new load starts only if no ad is loaded and no load is running. For example, two quick
        // calls make only the first one load, because the second one sees the flag set.
        if ((yandexInterstitial == null || yandexInterstitial?.isLoaded != true)
            && !loadingInProgress
        ) {
            // Set before loadAd and cleared in both the loaded and failed callbacks.
            loadingInProgress = true
            yandexInterstitial = InterstitialAd(context).apply {
                setAdUnitId(context.getString(R.string.y_id_inter_ad))
                setInterstitialAdEventListener(object : InterstitialAdEventListener {

                    override fun onAdLoaded() {
                        loadingInProgress = false
                    }

                    override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                        loadingInProgress = false
                        // Dropping the failed ad makes the next check create a fresh one.
                        yandexInterstitial = null
                    }

                    override fun onAdShown() { }
                    override fun onAdDismissed() { }
                    override fun onAdClicked() { }
                    override fun onLeftApplication() { }
                    override fun onReturnedToApplication() { }
                    override fun onImpression(impressionData: ImpressionData?) { }
                })
                loadAd(adRequest.value)
            }
        }
    }

    fun showInterstitial(context: Context, adShowed: (Boolean) -> Unit) {
        // Skips without calling adShowed while any ad is on screen.
        if (InterstitialManager.isShowing)
            return
        if (yandexInterstitial == null || yandexInterstitial?.isLoaded != true) {
            loadInterstitial(context)
            adShowed(false)
            return
        }
        // Replaces the load listener, so this one handles only show and dismissal events.
        yandexInterstitial!!.setInterstitialAdEventListener(object : InterstitialAdEventListener {

            override fun onAdShown() {
                InterstitialManager.isShowing = true
            }

            override fun onAdDismissed() {
                InterstitialManager.isShowing = false
                InterstitialManager.firstCallSkipped = false
                // Destroys the shown ad and clears the field before the reload, so
                // loadInterstitial sees no ad and starts a new load.
                yandexInterstitial!!.destroy()
                yandexInterstitial = null
                loadInterstitial(context)
                adShowed(true)
            }

            override fun onAdFailedToLoad(adRequestError: AdRequestError) { }
            override fun onAdLoaded() { }
            override fun onAdClicked() { }
            override fun onLeftApplication() { }
            override fun onReturnedToApplication() { }
            override fun onImpression(impressionData: ImpressionData?) { }
        })
        yandexInterstitial!!.show()
    }

}
