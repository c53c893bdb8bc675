/*
 * Button handler that dismisses the dialog given at construction, ignoring the dialog argument it
 * is invoked with.
 */
package ir.prirerex.dopamine.activities.diet

import com.afollestad.materialdialogs.MaterialDialog

internal class AddFoodDismissCallback(private val dialog: MaterialDialog) : (MaterialDialog) -> Unit {

    override fun invoke( it: MaterialDialog) {
        dialog.dismiss()
    }
}
