/*
 * Handles the server reply that lists foods similar to a meal item. On success the foods are
 * parsed and shown in a bottom-sheet dialog. Clicking one passes the dialog, the item's id and the
 * chosen food's id to the activity's changeSimilarity, while the negative button only closes the
 * sheet. An unsuccessful reply shows the server message instead, and a request failure only closes
 * the loading dialog.
 */
package ir.prirerex.dopamine.activities.diet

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
import ir.prirerex.dopamine.models.DietProgramDayMealItem
import ir.prirerex.dopamine.models.Food

import org.json.JSONObject

class DietProgramMealSimilaritiesCallback(
    private val loading: LoadingDialog,
    private val activity: DietProgramMealActivity,
    private val item: DietProgramDayMealItem
) : OnRequestCallback {
    override fun onStart() {
        loading.show()
    }

    override fun onSuccess(response: JSONObject) {
        loading.dismiss()

        if (response.getBoolean("success")) {
            val foods: ArrayList<Food> = ArrayList()
            val array = response.getJSONArray("foods")

            // Foods are added in array order, and the adapter and the listener share this one
            // list, so a clicked position picks the same food in both.
            for (i in 0 until array.length()) {
                foods.add(Food.fromJson(array.getJSONObject(i)))
            }

            // WRAP_CONTENT lets the bottom sheet size itself to the list it holds.
            val dialog = MaterialDialog(activity, BottomSheet(LayoutMode.WRAP_CONTENT))
                .title(R.string.select_food)

            val adapter = DietProgramMealFoodRecyclerAdapter(activity, foods)

            adapter.setListener(
                DietProgramMealSimilarityItemClickListener(
                    activity, dialog, item, foods
                )
            )

            dialog.customListAdapter(adapter)
            dialog.negativeButton(R.string.cancel)
            dialog.negativeButton(click = DietProgramMealSimilarityDismissLambda(dialog))
            dialog.show()

        } else {
            Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onFailed(error: VolleyError) {
        loading.dismiss()
    }
}
