package app.home.ui

import d2.e

// Вспомогательный класс, закрывающий диалог
class DismissDialogLambda : (e) -> Unit {
    override fun invoke(dialog: e) {
        // Only closes the dialog; no flag or preference is touched.
        dialog.dismiss()
    }
}
