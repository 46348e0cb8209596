package app.billing

import androidx.lifecycle.v_2

/**
 * Shared by every RefreshTimer; remainingMillis holds the latest tick's value.
 */
object TimerState {

    var running = false
    val remainingLiveData = v_2<Long>()
    // 30 minutes
    var remainingMillis = 1800000L
}
