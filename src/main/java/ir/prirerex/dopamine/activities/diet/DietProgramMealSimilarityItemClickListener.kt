/*
 * Maps a clicked row position to its food in the shared list and asks the activity to switch the
 * held meal item to that food, passing the open dialog along.
 */
package ir.prirerex.dopamine.activities.diet

import com.afollestad.materialdialogs.MaterialDialog

import ir.prirerex.dopamine.interfaces.OnItemClickListener
import ir.prirerex.dopamine.models.DietProgramDayMealItem
import ir.prirerex.dopamine.models.Food

class DietProgramMealSimilarityItemClickListener(
    private val activity: DietProgramMealActivity,
    private val dialog: MaterialDialog,
    private val item: DietProgramDayMealItem,
    private val foods: ArrayList<Food>
) : OnItemClickListener {
    override fun onClick(position: Int) {
        activity.changeSimilarity(
            dialog,
            item.id,
            foods[position].id
        )
    }
}
