/*
 * Request callback that fetches foods similar to a meal item and lets the user pick one. A loading
 * dialog covers the request. On success the "foods" array becomes Food objects shown in a bottom
 * sheet, and a tap hands the sheet, the item id and the chosen food id to the activity's
 * changeSimilarity.
 */
package ir.prirerex.dopamine.activities.order.diet

import android.widget.Toast
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.list.customListAdapter
import com.android.volley.VolleyError
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.DietProgramMealFoodRecyclerAdapter
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.interfaces.OnItemClickListener
import ir.prirerex.dopamine.models.DietProgramSectionMealItem
import ir.prirerex.dopamine.models.Food
import org.json.JSONObject

internal class SimilaritiesRequestCallback(
    private val loading: LoadingDialog,
    private val activity: DietProgramMealActivity,
    private val item: DietProgramSectionMealItem
) : OnRequestCallback {

    override fun onStart() {
        loading.show()
    }

    override fun onSuccess(response: JSONObject) {
        loading.dismiss()

        // A missing "success" key, or a missing "foods" key when success is true, makes the getter
        // throw JSONException.
        val success = response.getBoolean("success")
        if (success) {
            // An empty foods array still opens the sheet, just with no entries.
            val list = ArrayList<Food>()
            val jsonArray = response.getJSONArray("foods")
            for (i in 0 until jsonArray.length()) {
                // The list keeps the array's order, so a clicked position indexes straight into
                // it.
                list.add(Food.fromJson(jsonArray.getJSONObject(i)))
            }

            val dialog = MaterialDialog(activity, BottomSheet(LayoutMode.WRAP_CONTENT)).title(R.string.select_food)
            val adapter = DietProgramMealFoodRecyclerAdapter(activity, list)
            adapter.listener = (object : OnItemClickListener {
                override fun onClick(position: Int) {
                    // The sheet stays open after a tap unless changeSimilarity closes the dialog
                    // it is given.
                    activity.changeSimilarity(
                        dialog,
                        item.id,
                        list[position].id
                    )
                }
            })
            dialog.customListAdapter(adapter)
            // Cancel only closes the sheet and sends no request.
            dialog.negativeButton(R.string.cancel) { it.dismiss() }
            dialog.show()
        } else {
            Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A network failure shows the user no message; it only closes the loading dialog.
     */
    override fun onFailed(error: VolleyError) {
        loading.dismiss()
    }
}
