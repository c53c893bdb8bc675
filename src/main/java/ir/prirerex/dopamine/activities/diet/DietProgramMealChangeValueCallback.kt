/*
 * Handles the server reply to a change in a meal item's value. The loading dialog shows when the
 * request starts and is dismissed on success or failure. A successful reply carries the updated
 * item, which replaces the matching entry in the activity's meal list; then the adapter redraws
 * and the activity result becomes OK.
 */
package ir.prirerex.dopamine.activities.diet

import android.app.Activity
import android.widget.Toast

import com.android.volley.VolleyError

import ir.prirerex.dopamine.adapters.DietProgramMealListAdapter
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.models.DietProgramDayMealItem

import org.json.JSONObject

class DietProgramMealChangeValueCallback(
    private val loading: LoadingDialog, private val activity: DietProgramMealActivity
) : OnRequestCallback {
    override fun onStart() {
        loading.show()
    }

    override fun onSuccess(response: JSONObject) {
        loading.dismiss()

        // The server message is toasted before success is checked, so failed changes show it too.
        Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT).show()

        if (response.getBoolean("success")) {
            val item = DietProgramDayMealItem.fromJson(response.getJSONObject("item"))

            activity.meal.items!!.let { items ->
                for (i in 0 until items.size) {
                    if (activity.meal.items!![i].id == item.id) {
                        activity.meal.items!![i] = item
                        (activity.binding.listView.adapter as DietProgramMealListAdapter).notifyDataSetChanged()
                        break
                    }
                }
            }

            activity.setResult(Activity.RESULT_OK)
        }
    }

    override fun onFailed(error: VolleyError) {
        loading.dismiss()
    }
}
