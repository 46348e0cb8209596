/*
 * Runs a countdown that ticks every second and publishes the remaining time to TimerState. When it
 * finishes, it starts a fresh 30-minute timer, so the cycle repeats with no end.
 */
package app.billing

import android.os.CountDownTimer

class RefreshTimer(millis: Long) : CountDownTimer(millis, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        TimerState.remainingMillis = millisUntilFinished
        // Whole seconds, truncated; for example, 59999 ms posts 59.
        val secondsValue = millisUntilFinished / 1000
        TimerState.remainingLiveData.postValue(secondsValue)
    }

    override fun onFinish() {
        TimerState.running = false
        // restart with the full 30 minutes
        TimerState.remainingMillis = 1800000L
        if (!TimerState.running) {
            TimerState.running = true
            RefreshTimer(TimerState.remainingMillis).start()
        }
    }
}
