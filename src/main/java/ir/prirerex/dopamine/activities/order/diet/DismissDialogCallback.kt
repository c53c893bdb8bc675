/*
 * Click callback that closes the dialog whose button was pressed and does nothing else.
 */
package ir.prirerex.dopamine.activities.order.diet

import com.afollestad.materialdialogs.MaterialDialog

internal object DismissDialogCallback : Function1<MaterialDialog, Unit> {

    override fun invoke(it: MaterialDialog) {
        it.dismiss()
    }
}
