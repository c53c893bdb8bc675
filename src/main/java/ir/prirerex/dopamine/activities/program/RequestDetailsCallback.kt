/*
 * Drives the loading dialog around the request that fetches a program request's questions, then
 * fills the activity's question list from the reply. On success it rebuilds
 * ProgramRequestActivity.questions and then calls act(); when the server refuses, it shows the
 * message and closes the activity.
 */
package ir.prirerex.dopamine.activities.program

import android.widget.Toast

import com.android.volley.VolleyError

import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.models.ProgramRequestQuestion

import org.json.JSONObject

class RequestDetailsCallback(
    private val loading: LoadingDialog,
    private val activity: ProgramRequestActivity
) : OnRequestCallback {
    override fun onStart() {
        loading.show()
    }

    override fun onSuccess(response: JSONObject) {
        loading.dismiss()
        // The list is cleared before the success check, so a refusal leaves it empty rather than
        // stale.
        activity.questions.clear()

        if (response.getBoolean("success")) {
            val questions = response.getJSONArray("questions")
            for (index in 0 until questions.length()) {
                val question = questions.getJSONObject(index)
                activity.questions.add(ProgramRequestQuestion.fromJson(question))
            }

            activity.act()
        } else {
            Toast.makeText(
                activity,
                response.getString("message"),
                Toast.LENGTH_SHORT
            ).show()
            activity.finish()
        }

    }

    override fun onFailed(error: VolleyError) {
        loading.dismiss()
    }
}
