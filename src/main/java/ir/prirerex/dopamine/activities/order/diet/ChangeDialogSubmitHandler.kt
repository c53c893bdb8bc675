/*
 * Submit callback for the change-value dialog: it parses the edit text as a float and passes it,
 * with the meal item, to the activity's requestChangeValue, or shows a toast if the text does not
 * parse.
 */
package ir.prirerex.dopamine.activities.order.diet

import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.databinding.DietProgramMealChangeValueDialogBinding
import ir.prirerex.dopamine.models.DietProgramSectionMealItem

internal class ChangeDialogSubmitHandler(
    private val dialogBinding: DietProgramMealChangeValueDialogBinding,
    private val activity: DietProgramMealActivity,
    private val item: DietProgramSectionMealItem
) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        // Empty or non-numeric input is rejected with a hint
        if (dialogBinding.editText.text.toString().toFloatOrNull() == null) {
            Toast.makeText(
                activity,
                activity.getString(R.string.enter_the_value_correctly),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // Parsing a second time cannot fail here, because the check above already succeeded;
            // for example "2.5" becomes 2.5f. This handler does not dismiss the dialog itself.
            activity.requestChangeValue(
                item,
                dialogBinding.editText.text.toString().toFloat()
            )
        }
    }
}
