/*
 * Stateless singleton button handler that dismisses whichever dialog invoked it.
 */
package ir.prirerex.dopamine.activities.diet

import com.afollestad.materialdialogs.MaterialDialog

internal object DismissDialogCallback : (MaterialDialog) -> Unit {

    override fun invoke(it: MaterialDialog) {
        it.dismiss()
    }
}
