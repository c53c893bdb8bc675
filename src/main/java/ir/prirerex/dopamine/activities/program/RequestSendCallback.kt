/*
 * Handles the reply to submitting a program request. The loading dialog spans the call, and a
 * successful reply broadcasts that the profile changed before closing the activity.
 */
package ir.prirerex.dopamine.activities.program

import android.content.Intent
import android.widget.Toast

import com.android.volley.VolleyError

import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.helpers.OnRequestCallback

import org.json.JSONObject

class RequestSendCallback(
    private val loading: LoadingDialog,
    private val activity: ProgramRequestActivity
) : OnRequestCallback {
    override fun onStart() {
        loading.show()
    }

    override fun onSuccess(response: JSONObject) {
        loading.dismiss()

        if (response.getBoolean("success")) {
            // The extra key is built from the activity's "type" extra, so type "sport" yields
            // can_request_sport_program set to false.
            activity.sendBroadcast(Intent("profile_changed")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(
                    "can_request_${activity.intent.getStringExtra("type")}_program",
                    false
                ))
            activity.finish()
        }

        // The server message is shown for both outcomes.
        Toast.makeText(
            activity,
            response.getString("message"),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onFailed(error: VolleyError) {
        loading.dismiss()
    }
}
