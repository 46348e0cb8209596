/*
 * Banner listener that reacts only to a failed load; every other callback, including load and
 * impression, is empty, so a banner that loads is left untouched.
 */
package app.ads

import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

// Releases the banner view as soon as loading fails.
class BannerDestroyOnFailListener(val bannerView: BannerAdView) : BannerAdEventListener {
    override fun onAdLoaded() {}

    override fun onAdFailedToLoad(adRequestError: AdRequestError) {
        bannerView.destroy()
    }

    override fun onAdClicked() {}

    override fun onLeftApplication() {}

    override fun onReturnedToApplication() {}

    override fun onImpression(data: ImpressionData?) {}
}
