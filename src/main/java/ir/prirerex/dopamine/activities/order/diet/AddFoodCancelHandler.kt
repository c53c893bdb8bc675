/*
 * Closes the dialog given at construction and ignores the dialog that the click callback passes
 * in.
 */
package ir.prirerex.dopamine.activities.order.diet

import com.afollestad.materialdialogs.MaterialDialog

internal class AddFoodCancelHandler(
    private val dialog: MaterialDialog
) : Function1<MaterialDialog, Unit> {

    override fun invoke(it: MaterialDialog) {
        dialog.dismiss()
    }
}
