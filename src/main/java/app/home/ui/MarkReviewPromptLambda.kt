package app.home.ui

import android.content.Context
import com.meltario.neightyfive.home.HomeFragment
import com.afollestad.materialdialogs.MaterialDialog

// Вспомогательный класс для диалога предложения оценить приложение
class MarkReviewPromptLambda(private val fragment: HomeFragment) :
    (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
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
