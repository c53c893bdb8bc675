/*
 * Handles the server reply to a request that changes a meal item's value. A loading dialog covers
 * the request, and the server's message is toasted for every reply. A successful reply replaces
 * the item with the same id in the activity's meal, refreshes the list and sets RESULT_OK.
 */
package ir.prirerex.dopamine.activities.order.diet

import android.app.Activity
import android.widget.Toast

import com.android.volley.VolleyError

import ir.prirerex.dopamine.adapters.DietProgramMealListAdapter
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.models.DietProgramSectionMealItem

import org.json.JSONObject

class ChangeValueRequestCallback constructor(
    private val loading: LoadingDialog,
    private val activity: DietProgramMealActivity
) : OnRequestCallback {

    override fun onStart() {
        loading.show()
    }

    override fun onSuccess(response: JSONObject) {
        loading.dismiss()
        val message = response.getString("message")
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        if (response.getBoolean("success")) {
            with(activity) {
                val newItem = DietProgramSectionMealItem.fromJson(response.getJSONObject("item"))
                // Entries are matched by id: a returned item with id 7 overwrites the entry whose
                // id is 7, and the loop stops at the first match.
                for (i in meal.items!!.indices) {
                    if (meal.items!![i].id == newItem.id) {
                        meal.items!![i] = newItem
                        (binding.listView.adapter as DietProgramMealListAdapter).notifyDataSetChanged()
                        break
                    }
                }
                setResult(Activity.RESULT_OK)
            }
        }
    }

    override fun onFailed(error: VolleyError) {
        loading.dismiss()
    }
}
