/*
 * Orders meal-list items by their id in ascending order, using compareValues.
 */
package ir.prirerex.dopamine.fragments

import ir.prirerex.dopamine.adapters.DiaryDayMealListAdapter

internal class ItemIdComparator<T> : Comparator<DiaryDayMealListAdapter.Item> {
    override fun compare(o1: DiaryDayMealListAdapter.Item, o2: DiaryDayMealListAdapter.Item): Int {
        return compareValues(o1.id, o2.id)
    }
}
