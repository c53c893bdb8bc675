/*
 * Copies a delegated Int into the primaryItems row at modeValueIndex after every assignment, even
 * an unchanged one, then redraws the list and recomputes the calorie figures.
 */
package ir.prirerex.dopamine.activities

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ModeValueObserver(initialValue: Int, val activity: TargetingActivity) :
    ObservableProperty<Int>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        // The index must be valid in primaryItems at the moment of assignment.
        activity.primaryItems[activity.modeValueIndex]
            .value = newValue.toString()
        activity.primaryAdapter.notifyDataSetChanged()
        activity.resetCalorieAndOperateAgain()
    }
}
