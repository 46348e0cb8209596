package ads

import com.yandex.mobile.ads.common.InitializationListener

/**
 * The listener is needed to start the Yandex ads SDK; nothing is done once it is ready.
 */
class YandexInitListener(private val kind: Int) : InitializationListener {
    override fun onInitializationCompleted() {
    }
}
