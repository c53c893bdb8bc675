/*
 * Orders meal list items by ascending id, so a sort using it lists lower ids first.
 */
package ir.prirerex.dopamine.fragments

import ir.prirerex.dopamine.adapters.DiaryDayMealListAdapter
import kotlin.comparisons.compareValues

class DiaryDayFragmentAddInitItemComparator : Comparator<DiaryDayMealListAdapter.Item> {
    override fun compare(o1: DiaryDayMealListAdapter.Item, o2: DiaryDayMealListAdapter.Item): Int {
        return compareValues(o1.id, o2.id)
    }
}
