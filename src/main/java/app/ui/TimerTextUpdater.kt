/*
 * Writes the remaining minutes and seconds into the subscription timer text.
 */
package app.ui

import android.widget.TextView

import com.meltario.neightyfive.subscription.SubsFragment

import ru.ieronio.modern.houses.R

class TimerTextUpdater(
    private val fragment: SubsFragment
) : (Long) -> Unit {
    override fun invoke(timeLeftSeconds: Long) {
        val timerText: TextView = fragment.binding.timer
        // Whole hours are dropped: 3725 seconds gives 3725 % 3600 = 125, then 125 / 60 = 2
        // minutes, and 3725 % 60 = 5 seconds.
        timerText.text = fragment.getString(
            R.string.subs_timer,
            (timeLeftSeconds % 3600) / 60,
            timeLeftSeconds % 60
        )
    }
}
