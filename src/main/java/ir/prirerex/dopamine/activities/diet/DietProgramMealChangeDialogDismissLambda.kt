/*
 * Negative-button handler that closes the dialog given at construction and ignores the dialog
 * passed to invoke.
 */
package ir.prirerex.dopamine.activities.diet

import com.afollestad.materialdialogs.MaterialDialog

class DietProgramMealChangeDialogDismissLambda(
    private val dialog: MaterialDialog
) : (MaterialDialog) -> Unit {
    override fun invoke(it: MaterialDialog) {
        dialog.dismiss()
    }
}
