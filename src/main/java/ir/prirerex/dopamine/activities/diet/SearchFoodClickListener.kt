/*
 * Picking a search result closes its dialog and passes the food at that position in searchFoods to
 * the activity's addFood.
 */
package ir.prirerex.dopamine.activities.diet

import com.afollestad.materialdialogs.MaterialDialog
import ir.prirerex.dopamine.interfaces.OnItemClickListener

internal class SearchFoodClickListener(private val dialog: MaterialDialog, private val activity: DietProgramMealActivity) : OnItemClickListener {

    override fun onClick(position: Int) {
        dialog.dismiss()
        activity.addFood(activity.searchFoods[position])
    }
}
