/*
 * Dialog callback that dismisses the dialog captured at construction and ignores the dialog
 * argument it receives.
 */
package ir.prirerex.dopamine.activities.order.diet

import com.afollestad.materialdialogs.MaterialDialog

internal class ChangeDialogCancelHandler(private val dialog: MaterialDialog) :
    (MaterialDialog) -> Unit {
    override fun invoke(it: MaterialDialog) {
        dialog.dismiss()
    }
}
