/*
 * Cancel handler for the similar-food sheet that closes the sheet it was built with.
 */
package ir.prirerex.dopamine.activities.diet

import com.afollestad.materialdialogs.MaterialDialog

class DietProgramMealSimilarityDismissLambda(
    private val dialog: MaterialDialog
) : (MaterialDialog) -> Unit {
    override fun invoke(it: MaterialDialog) {
        dialog.dismiss()
    }
}
