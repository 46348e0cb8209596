/*
 * Writes each progress value into the progress text using the current_mod_progress format.
 */
package app.welvirel

import com.meltario.neightyfive.currentmod.CurrentModFragment
import ru.ieronio.modern.houses.R

class ProgressTextUpdater(private val fragment: CurrentModFragment) :
    (Int?) -> Unit {
    override fun invoke(newProgress: Int?) {
        // A null value is written as the text "null".
        fragment.binding.progressTextView.text = fragment.getString(R.string.current_mod_progress, newProgress.toString())
    }
}
