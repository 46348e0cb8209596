package app.splash

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.meltario.neightyfive.splash.SplashFragment

suspend fun waitNotificationPermission(fragment: SplashFragment) {
    val state = Lifecycle.State.STARTED
    val lifecycle = fragment.lifecycle
    if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
        // waitForReady is cancelled on stop and rerun in full on each start.
        lifecycle.repeatOnLifecycle(state) {
            waitForReady(fragment)
        }
    }
}
