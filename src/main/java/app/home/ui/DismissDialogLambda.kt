/*
 * Dialog callback that only dismisses the dialog passed to it.
 */
package app.home.ui

import com.afollestad.materialdialogs.MaterialDialog

// Вспомогательный класс, закрывающий диалог
class DismissDialogLambda : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }
}
