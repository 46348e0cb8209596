/*
 * Shared countdown state written by RefreshTimer and observed in seconds through
 * remainingLiveData.
 */
package app.billing

import androidx.lifecycle.MutableLiveData

object TimerState {

    var running = false
    val remainingLiveData = MutableLiveData<Long>()
    // 30 minutes
    var remainingMillis = 1800000L
}
