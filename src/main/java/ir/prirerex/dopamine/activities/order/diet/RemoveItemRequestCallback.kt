/*
 * Request callback for removing a meal item. It shows a loading dialog while the request runs. On
 * a successful response it drops the item with the matching id from the activity's meal list,
 * refreshes the list view and sets RESULT_OK. The server message is toasted either way, and a
 * failure only hides the loading dialog.
 */
package ir.prirerex.dopamine.activities.order.diet

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.VolleyError
import ir.prirerex.dopamine.adapters.DietProgramMealListAdapter
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.models.DietProgramSectionMealItem
import org.json.JSONObject

internal class RemoveItemRequestCallback(
    private val loading: LoadingDialog,
    private val activity: DietProgramMealActivity,
    private val item: DietProgramSectionMealItem
) : OnRequestCallback {

    override fun onStart() {
        loading.show()
    }

    override fun onSuccess(response: JSONObject) {
        loading.dismiss()

        // The response must carry "message" and "success" keys, or the getters throw
        // JSONException.
        Toast.makeText(
            activity,
            response.getString("message"),
            Toast.LENGTH_SHORT
        ).show()
        if (response.getBoolean("success")) {
            // Only the first item with the same id is removed. The break right after removal stops
            // the loop before it reads past the shortened list.
            for (i in 0 until activity.meal.items!!.size) {
                if (activity.meal.items!![i].id == item.id) {
                    activity.meal.items!!.remove(activity.meal.items!![i])
                    (activity.binding.listView.adapter!! as DietProgramMealListAdapter).notifyDataSetChanged()
                    break
                }
            }

            // The result is set on any successful response, even if no item with that id was in
            // the list.
            activity.setResult(AppCompatActivity.RESULT_OK)
        }
    }

    override fun onFailed(error: VolleyError) {
        loading.dismiss()
    }
}
