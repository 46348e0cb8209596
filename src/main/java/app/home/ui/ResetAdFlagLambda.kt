package app.home.ui

import com.meltario.neightyfive.home.HomeFragment
import com.afollestad.materialdialogs.MaterialDialog

// Вспомогательный класс для диалога предложения оценить приложение:
// сбрасываем флаг iarEnabled фрагмента
class ResetAdFlagLambda(private val fragment: HomeFragment) :
    (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        // Only the in-memory flag is cleared; the stored IAR preference is left unchanged.
        fragment.iarEnabled = false
    }
}
