/*
 * Handles a tap on a search result. It closes the search dialog and passes the food at that
 * position in the activity's searchFoods to addFood.
 */
package ir.prirerex.dopamine.activities.order.diet

import com.afollestad.materialdialogs.MaterialDialog

import ir.prirerex.dopamine.interfaces.OnItemClickListener

class SearchResultClickListener(
    private val dialog: MaterialDialog,
    private val activity: DietProgramMealActivity
) : OnItemClickListener {

    override fun onClick(position: Int) {
        dialog.dismiss()
        activity.addFood(activity.searchFoods[position])
    }
}
