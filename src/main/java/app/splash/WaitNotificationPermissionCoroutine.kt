package app.splash

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.whenStateAtLeast
import com.meltario.neightyfive.splash.SplashFragment

suspend fun waitNotificationPermission(fragment: SplashFragment) {
    val state = Lifecycle.State.STARTED
    val lifecycle = fragment.lifecycle
    if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
        // waitForReady runs once; it is paused while stopped and goes on at the next start.
        lifecycle.whenStateAtLeast(state) {
            waitForReady(fragment)
        }
    }
}
