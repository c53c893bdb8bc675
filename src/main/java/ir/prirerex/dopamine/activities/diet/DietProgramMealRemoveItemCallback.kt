/*
 * Handles the server reply to removing a meal item. Loading shows at the start and closes on
 * either outcome, and the server message is toasted on any reply. A successful reply removes the
 * list entry whose id matches the held item's, refreshes the adapter and sets the activity result
 * to OK.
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

class DietProgramMealRemoveItemCallback(
    private val loading: LoadingDialog,
    private val activity: DietProgramMealActivity,
    private val item: DietProgramDayMealItem
) : OnRequestCallback {
    override fun onStart() {
        loading.show()
    }

    override fun onSuccess(response: JSONObject) {
        loading.dismiss()

        Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT).show()

        if (!response.getBoolean("success")) {
            return
        }

        activity.meal.items!!.let { items ->
            for (i in 0 until items.size) {
                if (activity.meal.items!![i].id == item.id) {
                    activity.meal.items!!.remove(activity.meal.items!![i])
                    (activity.binding.listView.adapter as DietProgramMealListAdapter).notifyDataSetChanged()
                    // Breaking right after the removal keeps the loop from indexing past the now
                    // shorter list.
                    break
                }
            }
        }

        activity.setResult(Activity.RESULT_OK)
    }

    override fun onFailed(error: VolleyError) {
        loading.dismiss()
    }
}
