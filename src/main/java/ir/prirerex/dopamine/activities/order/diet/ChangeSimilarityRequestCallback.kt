/*
 * Handles the server reply to a request that swaps a meal item for a similar food. On a successful
 * reply the swap dialog closes. If the server confirmed the swap, the returned item replaces the
 * meal entry with the same id. If it did not confirm, its message is shown in a new dialog, and
 * that dialog's confirm button resends the request with confirmation set. An unsuccessful reply
 * only shows the server's message.
 */
package ir.prirerex.dopamine.activities.order.diet

import android.app.Activity
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.android.volley.VolleyError

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.DietProgramMealListAdapter
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.models.DietProgramSectionMealItem

import org.json.JSONObject

class ChangeSimilarityRequestCallback constructor(
    private val loadingDialog: LoadingDialog,
    private val dialog: MaterialDialog,
    private val activity: DietProgramMealActivity,
    private val itemId: Int,
    private val foodId: Int
) : OnRequestCallback {

    override fun onStart() {
        loadingDialog.show()
    }

    override fun onSuccess(response: JSONObject) {
        loadingDialog.dismiss()
        if (response.getBoolean("success")) {
            dialog.dismiss()
            if (response.getBoolean("confirmed")) {
                val newItem = DietProgramSectionMealItem.fromJson(response.getJSONObject("item"))
                // This is a linear search by id. If no entry matches, the list is left unchanged
                // but RESULT_OK is still set.
                for (i in activity.meal.items!!.indices) {
                    if (activity.meal.items!![i].id == newItem.id) {
                        activity.meal.items!![i] = newItem
                        (activity.binding.listView.adapter as DietProgramMealListAdapter)
                            .notifyDataSetChanged()
                        break
                    }
                }
                activity.setResult(Activity.RESULT_OK)
            } else {
                // Not confirmed yet: ask the user, then resend with confirmation
                dialog.dismiss()
                val dialog2 = MaterialDialog(activity)
                    .title(R.string.change_food)
                    .message(text = response.getString("message"))
                    .positiveButton(click =
                        ChangeSimilarityRetryCallback(activity, itemId, foodId)
                    )
                    .negativeButton(click = ChangeSimilarityDismissCallback)
                dialog2.positiveButton(R.string.confirm)
                dialog2.negativeButton(R.string.cancel)
                dialog2.show()
            }
        } else Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT).show()
    }

    override fun onFailed(error: VolleyError) {
        loadingDialog.dismiss()
    }
}
