/*
 * Handles the server reply to an add-food request for DietProgramMealActivity. A loading dialog is
 * shown while the request runs. A successful reply appends the returned item to the activity's
 * meal, redraws the list and sets RESULT_OK on the activity.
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

class AddFoodRequestCallback constructor(
    private val loadingDialog: LoadingDialog,
    private val activity: DietProgramMealActivity
) : OnRequestCallback {

    override fun onStart() {
        loadingDialog.show()
    }

    override fun onSuccess(response: JSONObject) {
        loadingDialog.dismiss()
        // The server's message is shown whether or not the request succeeded.
        Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT).show()
        if (response.getBoolean("success")) {
            activity.meal.items!!.add(
                DietProgramSectionMealItem.fromJson(response.getJSONObject("item"))
            )
            (activity.binding.listView.adapter as DietProgramMealListAdapter).notifyDataSetChanged()
            // RESULT_OK is set only after an item has been added, so the activity's caller sees a
            // change.
            activity.setResult(Activity.RESULT_OK)
        }
    }

    override fun onFailed(error: VolleyError) {
        // A failed request only closes the loading dialog and shows no message.
        loadingDialog.dismiss()
    }
}
