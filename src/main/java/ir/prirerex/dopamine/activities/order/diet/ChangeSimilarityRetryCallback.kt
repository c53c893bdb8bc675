/*
 * Confirm-button callback that asks the activity to repeat the swap of itemId to foodId. It passes
 * true and the pressed dialog.
 */
package ir.prirerex.dopamine.activities.order.diet

import com.afollestad.materialdialogs.MaterialDialog

internal class ChangeSimilarityRetryCallback(
    private val activity: DietProgramMealActivity,
    private val itemId: Int,
    private val foodId: Int
) : Function1<MaterialDialog, Unit> {

    override fun invoke(it: MaterialDialog) {
        activity.changeSimilarity(it, itemId, foodId, true)
    }
}
