package ir.prirerex.dopamine.activities.program

import android.util.Log
import com.android.volley.VolleyError
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.models.Media
import org.json.JSONObject

/**
 * Reply to deleting an uploaded media. The field is already cleared when the request starts, so
 * the reply is only logged.
 */
class RemoveFileCallback(private val media: Media) : OnRequestCallback {
    override fun onStart() {}

    override fun onSuccess(response: JSONObject) {
        Log.d("RemoveFileCallback", "media ${media.id}: $response")
    }

    override fun onFailed(error: VolleyError?) {
        Log.w("RemoveFileCallback", "media ${media.id} not deleted", error)
    }
}
