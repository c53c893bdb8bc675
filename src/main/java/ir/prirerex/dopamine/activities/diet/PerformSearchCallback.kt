/*
 * Drives one food search. While the request runs, it hides the results and shows a progress bar.
 * On reply it fills the activity's shared searchFoods list and redraws the adapter that displays
 * it.
 */
package ir.prirerex.dopamine.activities.diet

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import ir.prirerex.dopamine.adapters.DietProgramMealFoodRecyclerAdapter
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.models.Food
import org.json.JSONObject

class PerformSearchCallback(private val progressBar: ProgressBar, private val recyclerView: RecyclerView, private val activity: DietProgramMealActivity, private val adapter:DietProgramMealFoodRecyclerAdapter) : OnRequestCallback {

    override fun onStart() {
        progressBar.visibility = View.VISIBLE
        recyclerView.visibility = View.INVISIBLE
        // Previous results are cleared at start, so a failed search leaves an empty list rather
        // than stale entries.
        activity.searchFoods.clear()
        adapter.notifyDataSetChanged()
    }

    override fun onSuccess(response: JSONObject) {
        progressBar.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        val `object` = response.getJSONArray("data")
        var i = 0
        // Each element of the "data" array becomes one Food, appended in the order the server sent
        // it.
        while (i < `object`.length()) {
            activity.searchFoods.add(Food.fromJson(`object`.getJSONObject(i)))
            i += 1
        }
        adapter.notifyDataSetChanged()
    }

    override fun onFailed(error: VolleyError) {
        progressBar.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }

}
