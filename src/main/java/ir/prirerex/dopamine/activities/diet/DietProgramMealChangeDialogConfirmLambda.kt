/*
 * Checks the number typed into the meal value dialog. If it parses, the value goes with the held
 * meal item to the activity's requestChangeValue; if not, a short toast asks for a correct value
 * and nothing is sent.
 */
package ir.prirerex.dopamine.activities.diet

import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.databinding.DietProgramMealChangeValueDialogBinding
import ir.prirerex.dopamine.models.DietProgramDayMealItem

class DietProgramMealChangeDialogConfirmLambda(
    private val dialogBinding: DietProgramMealChangeValueDialogBinding,
    private val activity: DietProgramMealActivity,
    private val item: DietProgramDayMealItem
) : (MaterialDialog) -> Unit {
    override fun invoke(it: MaterialDialog) {
        // Text that does not convert to a float, including an empty field, is rejected here.
        val value = dialogBinding.editText.text.toString().toFloatOrNull()
        if (value == null) {
            Toast.makeText(
                activity, activity.getString(R.string.enter_the_value_correctly), Toast.LENGTH_SHORT
            ).show()
            return
        }

        activity.requestChangeValue(
            item,
            value
        )
    }
}
