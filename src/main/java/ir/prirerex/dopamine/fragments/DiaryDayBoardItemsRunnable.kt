/*
 * Builds the five nutrient summary rows (calorie, carbs, protein, fat and fiber) from the
 * fragment's relation ratios and running sums, then hands them to the fragment's board adapter. As
 * a Runnable, it can be posted to run later, once those values are in place.
 */
package ir.prirerex.dopamine.fragments

import android.content.Context
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.DiaryDayAdapter

class DiaryDayBoardItemsRunnable(
    private val context: Context,
    private val fragment: DiaryDayFragment
) : Runnable {
    override fun run() {
        // Each item pairs a ratio with a sum, and toInt truncates both toward zero, so 12.9 shows
        // as 12; relation must already be non-null, because every entry applies !! to it.
        val items = arrayListOf(
            DiaryDayAdapter.Item(
                context.getString(R.string.calorie),
                fragment.relation!!.realCalorieRatio.toInt(),
                fragment.calorieSum.toInt(),
                R.string.fa_burn_solid,
                R.color.red
            ),
            DiaryDayAdapter.Item(
                fragment.getString(R.string.carbs),
                fragment.relation!!.realCarbsRatio.toInt(),
                fragment.carbsSum.toInt(),
                R.string.fa_bread_slice_solid,
                R.color.yellow
            ),
            DiaryDayAdapter.Item(
                fragment.getString(R.string.protein),
                fragment.relation!!.realProteinRatio.toInt(),
                fragment.proteinSum.toInt(),
                R.string.fa_egg_solid,
                R.color.gray
            ),
            DiaryDayAdapter.Item(
                fragment.getString(R.string.fat),
                fragment.relation!!.realFatRatio.toInt(),
                fragment.fatSum.toInt(),
                R.string.fa_hamburger_solid,
                R.color.blue
            ),
            DiaryDayAdapter.Item(
                fragment.getString(R.string.fiber),
                fragment.relation!!.fiberRatio.toInt(),
                fragment.fiberSum.toInt(),
                R.string.fa_carrot_solid,
                R.color.orangeLight
            ),
        )
        fragment.boardAdapter.setItems(items)
    }
}
