package ir.prirerex.dopamine.activities.diet

import android.widget.EditText
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.models.Food

internal class AddFoodConfirmCallback(private val dialog: MaterialDialog, private val activity: DietProgramMealActivity, private val food: Food) : (MaterialDialog) -> Unit {

    override fun invoke( it: MaterialDialog) {
        val text = dialog.view.findViewById<EditText>(R.id.edit_text)
        // Only empty text is rejected. This callback never dismisses the dialog, so the user can
        // correct the value.
        if (text.text.toString() == "") {
            val toast = Toast.makeText(activity, activity.getString(R.string.enter_the_value_correctly), Toast.LENGTH_SHORT)
            toast.show()
        } else {
            // toInt() throws NumberFormatException for non-digit text or values beyond Int range.
            activity.requestAddFood(food, text.text.toString().toInt())
        }
    }
}
