package ir.prirerex.dopamine.activities.diet

import android.widget.EditText
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.models.Food

internal class AddFoodConfirmCallback(private val dialog: MaterialDialog, private val activity: DietProgramMealActivity, private val food: Food) : (MaterialDialog) -> Unit {

    override fun invoke( it: MaterialDialog) {
        val text = dialog.view.findViewById<EditText>(R.id.edit_text)
        // Text that is not a number, empty included, is rejected. This callback never dismisses the dialog, so the user can
        // correct the value.
        val amount = text.text.toString().toFloatOrNull()
        if (amount == null) {
            val toast = Toast.makeText(activity, activity.getString(R.string.enter_the_value_correctly), Toast.LENGTH_SHORT)
            toast.show()
        } else {
            activity.requestAddFood(food, amount)
        }
    }
}
