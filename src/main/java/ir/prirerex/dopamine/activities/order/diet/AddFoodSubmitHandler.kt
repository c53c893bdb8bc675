/*
 * Reads the quantity typed into the dialog's edit_text field and asks the activity to add the
 * given food with that quantity. An empty field is rejected with a toast.
 */
package ir.prirerex.dopamine.activities.order.diet

import android.widget.EditText
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.models.Food

internal class AddFoodSubmitHandler(
    private val dialog: MaterialDialog,
    private val activity: DietProgramMealActivity,
    private val food: Food
) : Function1<MaterialDialog, Unit> {

    override fun invoke(it: MaterialDialog) {
        // The field is looked up in the dialog's custom view, and the !! throws if that layout has
        // no edit_text.
        val editText = dialog.view.findViewById<EditText>(R.id.edit_text)!!
        if (editText.text.toString() == "") {
            Toast.makeText(activity, activity.getString(R.string.enter_the_value_correctly), Toast.LENGTH_SHORT).show()
            return
        }
        // The field may hold a decimal, which is sent as the quantity for this food.
        editText.text.toString().toFloatOrNull()?.let { activity.requestAddFood(food, it) }
    }
}
