/*
 * Copies a delegated Double weight into the primaryItems row at weightIndex after every
 * assignment, even an unchanged one, then redraws the list and recomputes the calorie figures.
 */
package ir.prirerex.dopamine.activities

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class WeightObserver(initialValue: Double, val activity: TargetingActivity) :
        ObservableProperty<Double>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Double, newValue: Double) {
        activity.primaryItems[activity.weightIndex]
                .value = newValue.toString()
        activity.primaryAdapter.notifyDataSetChanged()
        activity.resetCalorieAndOperateAgain()
    }
}
