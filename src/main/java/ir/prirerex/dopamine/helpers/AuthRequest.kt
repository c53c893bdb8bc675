/*
 * Sends a POST with a bearer token from Auth through the shared Volley queue and turns the outcome
 * into callback calls or blocking dialogs. start() checks connectivity, calls onStart and enqueues
 * the request built by mainRequest(). JSON replies go to onSuccess, while errors are routed by
 * HTTP status. The canShowDialog flag is shared state: showing any dialog clears it, so later
 * failures of the same instance go to onFailed, and the retry button sets it again before calling
 * start().
 */
package ir.prirerex.dopamine.helpers

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.util.Log

import com.afollestad.materialdialogs.MaterialDialog
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.user.LoginActivity

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

class AuthRequest(private val context: Context,
                  private var url: String,
                  private val params: Map<String, String> = HashMap()){

    private var user: Auth = Auth(context)
    private var queue: SingletonQueue = SingletonQueue.getInstance(this.context.applicationContext)
    private var onAuthSucceedListener: OnRequestCallback? = null
    /**
     * Property view of the same listener. Its setter is renamed on the JVM so it does not clash
     * with the setOnRequestCallback function.
     */
    var onRequestCallback: OnRequestCallback?
        get() = onAuthSucceedListener
        @JvmName("assignOnRequestCallback") set(value) { onAuthSucceedListener = value }
    private var tag: String? = null
    var canShowDialog = true

    private val isNetworkConnected: Boolean
        get() {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
        }

    fun start() {

        // With dialogs disabled the connectivity check is skipped and the request is sent anyway.
        if (canShowDialog && !isNetworkConnected) {
            val title = context.getString(R.string.no_network_access_title)
            val description = context.getString(R.string.no_network_access_description)
            showDialog(title, description)
            return
        }

        if (onAuthSucceedListener != null)
            onAuthSucceedListener!!.onStart()

        queue.addToRequestQueue(mainRequest())
    }

    fun setOnRequestCallback(onAuthSucceedListener: OnRequestCallback?) {
        this.onAuthSucceedListener = onAuthSucceedListener
    }

    private fun mainRequest(): StringRequest {

        Log.d("Api Requested", "Requesting to " + url +
                " \nParams: " + params.toString()
        )

        // A reply that is not a JSON object is reported as onFailed(null), so in that case callers
        // get null rather than a VolleyError.
        val request = object : StringRequest(Request.Method.POST, this.url, Response.Listener { response ->
            if (onAuthSucceedListener != null)
                try {
                    onAuthSucceedListener?.onSuccess(JSONObject(response))
                } catch (e: JSONException) {
                    e.printStackTrace()
                    if (onAuthSucceedListener != null)
                        onAuthSucceedListener?.onFailed(null)
                }
        }, Response.ErrorListener { error ->

            if(error.networkResponse != null && error.networkResponse.statusCode == 401) {
                // A 401 clears the stored token and, whatever canShowDialog is, closes the task's
                // activities and opens LoginActivity. Any exception there, such as a context that
                // is not an Activity, is dropped and no callback is made.
                val user = Auth(context)
                user.logout()
                try {
                    (context as Activity).finishAffinity()
                    context.startActivity<LoginActivity>()
                } catch (e: Exception) {
                }

            } else if (canShowDialog && error.networkResponse != null && error.networkResponse.statusCode == 500) {
                val title = context.getString(R.string.error)
                val description = context.getString(R.string.error_500_description)
                showDialog(title, description, false)

            } else if (canShowDialog && error.networkResponse != null && error.networkResponse.statusCode == 503) {
                val title = context.getString(R.string.maintance_mode_title)
                val description = context.getString(R.string.maintance_mode)
                showDialog(title, description, false)

            } else if (canShowDialog && error.networkResponse != null && error.networkResponse.statusCode == 404) {
                val title = context.getString(R.string.error)
                val description = context.getString(R.string.error_404_description)
                showDialog(title, description, false)
            } else {
                // Reached for other statuses or when there is no response. It is also reached for
                // 500, 503 and 404 when canShowDialog is false: a 500 with dialogs off fails every
                // earlier test and ends in onFailed(error).
                if (canShowDialog) {
                    val title = context.getString(R.string.error)
                    val description = context.getString(R.string.error_unknown)
                    showDialog(title, description)

                } else if (onAuthSucceedListener != null)
                    onAuthSucceedListener?.onFailed(error)
            }
            error.printStackTrace()
        }) {

            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val parm = HashMap<String, String>()
                parm["Accept"] = "application/json"
                // The token is read when Volley asks for headers, so a token saved after
                // construction is still used. With no token stored the value is just "Bearer ".
                parm["Authorization"] = "Bearer " + user.accessToken
                return parm
            }

            override fun getPriority(): Request.Priority {
                return Request.Priority.NORMAL
            }

            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String> {
                return this@AuthRequest.params
            }
        }
        // Requests without a custom tag share the "auth" tag.
        request.tag = if (this.tag == null) "auth" else this.tag
        // 15 s timeout and one retry. With backoff multiplier 1, Volley grows the timeout by its
        // own size, so the retry waits 30 s.
        request.retryPolicy = DefaultRetryPolicy(15000, 1, 1f)
        return request
    }

    private fun showDialog(title: String, description: String, showPositiveButton: Boolean = true) {

        // Not cancelable, so the user must pick a button; the back-out button finishes the hosting
        // Activity.
        val dialog = MaterialDialog(this.context)
                .title(text = title)
                .message(text = description)
                .cancelable(false)
                .negativeButton(R.string.return_back) {
                    (context as Activity).finish()
                }

        if(showPositiveButton){
            // The retry handler re-enables dialogs before calling start() again; otherwise the
            // connectivity check and error dialogs would be skipped on the next try.
            dialog.positiveButton {
                this.canShowDialog = true
                start()
            }
            dialog.positiveButton(R.string.try_again)
        }

        dialog.show()
        // Cleared after show, so further errors from this request object skip dialogs until retry.
        this.canShowDialog = false
    }

    fun setTag(tag: String?) {
        this.tag = tag
    }
}
