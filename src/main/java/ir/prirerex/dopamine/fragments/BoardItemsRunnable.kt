/*
 * Builds the five nutrient rows of a board (calorie, carbs, protein, fat, fiber) and hands them to
 * the fragment's board adapter. Each row pairs a label, a ratio read from the fragment's relation
 * and a running sum from the fragment, both truncated to Int, plus an icon string and a color. The
 * fragment's relation must be set before run is called, because each row dereferences it with !!.
 */
package ir.prirerex.dopamine.fragments

import android.content.Context
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.DiaryDayAdapter

internal class BoardItemsRunnable(
    private val context: Context,
    private val fragment: WorkoutIntensityFragment
) : Runnable {
    override fun run() {
        // toInt truncates toward zero, so a ratio of 12.9 shows as 12 and a sum of 0.4 as 0.
        val list = arrayListOf(
            DiaryDayAdapter.Item(
                context.getString(R.string.calorie),
                fragment.relation!!.realCalorieRatio.toInt(),
                fragment.calorieSum.toInt(),
                R.string.fa_burn_solid, R.color.red
            ),
            DiaryDayAdapter.Item(
                fragment.getString(R.string.carbs),
                fragment.relation!!.realCarbsRatio.toInt(),
                fragment.carbsSum.toInt(),
                R.string.fa_bread_slice_solid, R.color.yellow
            ),
            DiaryDayAdapter.Item(
                fragment.getString(R.string.protein),
                fragment.relation!!.realProteinRatio.toInt(),
                fragment.proteinSum.toInt(),
                R.string.fa_egg_solid, R.color.gray
            ),
            DiaryDayAdapter.Item(
                fragment.getString(R.string.fat),
                fragment.relation!!.realFatRatio.toInt(),
                fragment.fatSum.toInt(),
                R.string.fa_hamburger_solid, R.color.blue
            ),
            DiaryDayAdapter.Item(
                fragment.getString(R.string.fiber),
                fragment.relation!!.fiberRatio.toInt(),
                fragment.fiberSum.toInt(),
                R.string.fa_carrot_solid, R.color.orangeLight
            )
        )
        // The rows reach the adapter in this fixed order, calorie first and fiber last.
        fragment.boardAdapter.setItems(list)
    }
}
