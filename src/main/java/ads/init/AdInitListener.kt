package ads.init

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/**
 * The listener is needed to start the ads SDK; no per-adapter status is read.
 */
class AdInitListener : OnInitializationCompleteListener {
    // Nothing is done once the ads SDK reports its status
    override fun onInitializationComplete(status: InitializationStatus) {
    }
}
