/*
 * Keeps the targeting screen's rows in step with a delegated mode property. Kotlin calls
 * afterChange after each assignment, and a changed value rewrites the mode label, the target row
 * in thirdItems and the body fat row, either for "weight" or for any other mode. Both adapters
 * then redraw, and the calorie figures are recomputed last.
 */
package ir.prirerex.dopamine.activities

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.KeyValueListAdapter
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ModeObserver(initialValue: String, val activity: TargetingActivity) :
    ObservableProperty<String>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
        // Assigning the current mode again changes nothing, so no rows are rewritten and the body
        // fat row is not inserted a second time.
        if (oldValue != newValue) {
            // Switching to weight mode drops the body fat row; any other mode inserts it again
            if (newValue == "weight") {
                activity.primaryItems[activity.modeIndex]
                    .value = activity.getString(R.string.based_on_weight)
                activity.primaryItems[activity.modeValueIndex]
                    .key = activity.getString(R.string.weight_in_kg)
                // A weight of 0.0 counts as not entered, so the row keeps whatever text it already
                // shows; the same rule holds for targetWeight.
                if (activity.weight != 0.0) {
                    activity.primaryItems[activity.modeValueIndex]
                        .value = activity.weight.toString()
                }
                activity.thirdItems[activity.targetModeIndex]
                    .key = activity.getString(R.string.target_weight)
                if (activity.targetWeight != 0.0) {
                    activity.thirdItems[activity.targetModeIndex]
                        .value = activity.targetWeight.toString()
                }
                activity.primaryItems.removeAt(activity.modeValueIndex)

            }else {
                activity.primaryItems[activity.modeIndex]
                    .value = activity.getString(R.string.based_on_fat_percentage)
                activity.thirdItems[activity.targetModeIndex]
                    .key = activity.getString(R.string.target_fat_percentage)
                // A target fat percentage of 0 counts as unset and leaves the row's current value
                // in place.
                if (activity.targetFatPercentage != 0) {
                    activity.thirdItems[activity.targetModeIndex]
                        .value = activity.targetFatPercentage.toString()
                }
                // Inserting at modeValueIndex puts the body fat row back at its original position,
                // so that index again points at it.
                activity.primaryItems.add(activity.modeValueIndex,
                        KeyValueListAdapter.Item(
                                activity.getString(R.string.body_fat_percentage),
                                if (activity.initFatPercentage == 0) "-" else activity.initFatPercentage.toString(),
                                true,
                                true))
            }
            // Both adapters are refreshed because each branch edits both primaryItems and
            // thirdItems.
            activity.primaryAdapter.notifyDataSetChanged()
            activity.thirdAdapter.notifyDataSetChanged()
            activity.resetCalorieAndOperateAgain()
        }
    }
}
