/*
 * Drives one food search. On start it shows the progress bar, then hides and empties the result
 * list. On a reply it fills the activity's searchFoods with the parsed foods and shows them. A
 * generation number captured at construction lets replies from other searches be dropped.
 */
package ir.prirerex.dopamine.activities.order.diet

import android.view.View
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError

import ir.prirerex.dopamine.adapters.DietProgramMealFoodRecyclerAdapter
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.models.Food

import org.json.JSONObject

class SearchRequestCallback constructor(
    private val progressBar: ProgressBar,
    private val recyclerView: RecyclerView,
    private val activity: DietProgramMealActivity,
    private val adapter: DietProgramMealFoodRecyclerAdapter
) : OnRequestCallback {
    /**
     * This is the activity's searchGeneration at the time this callback was built. A reply
     * arriving after that counter has changed is ignored.
     */
    private val generation = activity.searchGeneration

    override fun onStart() {
        progressBar.visibility = View.VISIBLE
        recyclerView.visibility = View.INVISIBLE
        activity.searchFoods.clear()
        adapter.notifyDataSetChanged()
    }

    override fun onSuccess(response: JSONObject) {
        // A stale reply leaves the progress bar, the list and searchFoods as the newer search set
        // them.
        if (generation != activity.searchGeneration) return
        progressBar.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        val items = response.getJSONArray("data")
        for (i in 0 until items.length()) {
            activity.searchFoods.add(Food.fromJson(items.getJSONObject(i)))
        }
        adapter.notifyDataSetChanged()
    }

    override fun onFailed(error: VolleyError) {
        progressBar.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }
}
