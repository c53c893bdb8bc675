/*
 * Maps a tap in a meal item's action list to an activity operation on the item at the stored
 * position. Every handled index first dismisses the stored dialog, not the invoking one. It then
 * reads meal.items, which must be non-null and hold that position.
 */
package ir.prirerex.dopamine.activities.diet

import android.content.Intent
import com.afollestad.materialdialogs.MaterialDialog
import ir.prirerex.dopamine.activities.food.FoodCookingActivity

internal class MealItemActionListener(private val thisShow: MaterialDialog, private val activity: DietProgramMealActivity, private val position: Int) : (MaterialDialog, Int, CharSequence) -> Unit {

    override fun invoke( dialog: MaterialDialog, index: Int,  text: CharSequence) {
        // Index 0 requests similar foods, 1 opens the change dialog, 2 starts the cooking screen
        // with the item's food as the "food" extra, and 3 removes the item. Any other index does
        // nothing.
        when (index) {
            // similar foods
            0 -> {
                thisShow.dismiss()
                val items = activity.meal.items
                activity.requestSimilarities(items!![position])
            }
            // change item
            1 -> {
                thisShow.dismiss()
                val items = activity.meal.items
                activity.showChangeDialog(items!![position])
            }
            // cooking instructions
            2 -> {
                thisShow.dismiss()
                val intent = Intent(activity, FoodCookingActivity::class.java)
                val items = activity.meal.items
                intent.putExtra("food", items!![position].food)
                activity.startActivity(intent)
            }
            // remove item
            3 -> {
                thisShow.dismiss()
                val items = activity.meal.items
                activity.removeItem(items!![position])
            }
        }
    }

}
