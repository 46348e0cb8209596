package app.home.ui

import android.content.Context
import com.meltario.neightyfive.home.HomeFragment
import d2.e

// Вспомогательный класс для диалога предложения оценить приложение
class MarkReviewPromptLambda(private val fragment: HomeFragment) :
    (e) -> Unit {
    override fun invoke(dialog: e) {
        fragment.iarEnabled = false

        // Записываю в настройки активности флаг IAR = false
        val sharedPref = fragment.requireActivity().getPreferences(Context.MODE_PRIVATE)
        // apply() writes asynchronously, into the activity's own preferences file rather than the
        // app-wide one.
        with(sharedPref.edit()) {
            putBoolean("IAR", false)
            apply()
        }
    }
}
