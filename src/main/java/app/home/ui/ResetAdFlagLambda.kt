package app.home.ui

import com.meltario.neightyfive.home.HomeFragment
import d2.e

// Вспомогательный класс для диалога предложения оценить приложение:
// сбрасываем флаг iarEnabled фрагмента
class ResetAdFlagLambda(private val fragment: HomeFragment) :
    (e) -> Unit {
    override fun invoke(dialog: e) {
        // Only the in-memory flag is cleared; the stored IAR preference is left unchanged.
        fragment.iarEnabled = false
    }
}
