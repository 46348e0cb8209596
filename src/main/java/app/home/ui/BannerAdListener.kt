/*
 * When the banner ad fails to load, replaces it with a Yandex banner. In the fragment's lifecycle
 * scope it empties the banner frame, destroys the failed AdView and then shows the replacement in
 * that same frame.
 */
package app.home.ui

import androidx.lifecycle.lifecycleScope
import com.meltario.neightyfive.home.HomeFragment
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import app.ads.YandexAdManager
import kotlinx.coroutines.launch

// Вспомогательный класс для обработки ошибки загрузки баннера
class BannerAdListener(
    private val fragment: HomeFragment,
    private val adView: AdView,
) : AdListener() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)

        fragment.lifecycleScope.launch {
            // The coroutine may run after the fragment has detached, and requireActivity would
            // throw then.
            if (!fragment.isAdded || fragment.activity == null) return@launch

            fragment.binding.bannerFrame.removeAllViews()
            adView.destroy()

            YandexAdManager.showBanner(
                fragment.requireActivity(),
                fragment.binding.bannerFrame
            )
        }
    }
}
