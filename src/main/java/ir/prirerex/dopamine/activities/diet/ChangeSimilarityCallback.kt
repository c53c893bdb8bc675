/*
 * Handles the server reply when a meal item's food is swapped for a similar one, with a loading
 * dialog shown for the whole request. A confirmed reply replaces the matching item in the
 * activity's meal list and refreshes its list view. An unconfirmed reply asks the user before
 * sending the change again.
 */
package ir.prirerex.dopamine.activities.diet

import android.app.Activity
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.android.volley.VolleyError
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.DietProgramMealListAdapter
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.models.DietProgramDayMealItem
import org.json.JSONObject

class ChangeSimilarityCallback(private val loadingDialog: LoadingDialog, private val dialog: MaterialDialog, private val activity: DietProgramMealActivity, private val itemId:Int, private val foodId:Int) : OnRequestCallback {

    override fun onStart() {
        loadingDialog.show()
    }

    override fun onSuccess(response: JSONObject) {
        loadingDialog.dismiss()
        // A false success flag leaves the selection dialog open and only shows the server message
        // as a toast.
        if (response.getBoolean("success")) {
            dialog.dismiss()
            if (response.getBoolean("confirmed")) {
                val item = DietProgramDayMealItem.fromJson(response.getJSONObject("item"))
                val items = activity.meal.items
                var i = 0
                // This is a linear search by item id, and only the first match is replaced. If
                // nothing matches, the list is untouched but the result is still set to OK. A null
                // items list throws here.
                while (i < items!!.size) {
                    if (items[i].id == item.id) {
                        items[i] = item
                        (activity.binding.listView.adapter as DietProgramMealListAdapter).notifyDataSetChanged()
                        break
                    }
                    i += 1
                }
                activity.setResult(Activity.RESULT_OK)
            } else {
                dialog.dismiss()
                // Server asks for confirmation before replacing the food
                val alert = MaterialDialog(activity)
                        .title(R.string.change_food)
                        .message(null, response.getString("message"))
                        .positiveButton(click = {
                            activity.changeSimilarity(it, itemId,foodId, true)
                        })
                        .negativeButton(click = { it.dismiss() })
                // The labels are set after the click handlers are attached. The positive button
                // re-issues the change for the same item and food, with true as the last argument.
                alert.positiveButton(R.string.confirm)
                alert.negativeButton(R.string.cancel)
                alert.show()
            }
        } else {
            val toast = Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    /**
     * A network failure only hides the loading dialog and shows no message.
     */
    override fun onFailed(error: VolleyError) {
        loadingDialog.dismiss()
    }

}
