/*
 * Handles the server reply after a food is added to a meal, with a loading dialog covering the
 * request. On success, the returned item is appended to the meal and the list view is refreshed.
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

class RequestAddFoodCallback(private val loadingDialog: LoadingDialog, private val activity: DietProgramMealActivity) : OnRequestCallback {

    override fun onStart() {
        loadingDialog.show()
    }

    override fun onSuccess(response: JSONObject) {
        loadingDialog.dismiss()
        // The server message is shown whether or not the add succeeded.
        val toast = Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT)
        toast.show()
        if (response.getBoolean("success")) {
            val items = activity.meal.items
            items!!.add(DietProgramDayMealItem.fromJson(response.getJSONObject("item")))
            (activity.binding.listView.adapter as DietProgramMealListAdapter).notifyDataSetChanged()
            // Only a successful add sets RESULT_OK. A network failure just closes the loading
            // dialog.
            activity.setResult(Activity.RESULT_OK)
        }
    }

    override fun onFailed(error: VolleyError) {
        loadingDialog.dismiss()
    }

}
