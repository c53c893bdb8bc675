/*
 * Wraps one Volley string request behind OnRequestCallback. The constructor folds GET parameters
 * into the URL, and start enqueues the request on the shared SingletonQueue. The listeners then
 * report a JSONObject through onSuccess or an error through onFailed. The showNetworkAccessDialog
 * flag ties start, the error listener and the offline dialog together: showing the dialog clears
 * the flag, and the dialog's button sets it again.
 */
package ir.prirerex.dopamine.helpers

import android.content.Context
import android.net.ConnectivityManager
import com.afollestad.materialdialogs.MaterialDialog
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import ir.prirerex.dopamine.R
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class SimpleRequest(
    private val context: Context,
    private val method: Int,
    private var url: String,
    private val params: MutableMap<String, String>
) {

    private val queue: SingletonQueue = SingletonQueue.getInstance(context.applicationContext)
    internal var onRequestCallback: OnRequestCallback? = null
    private var tag:String?=null
    var showNetworkAccessDialog = true
    init {
        // For a GET with parameters, the url's own query pairs are added to the caller's params
        // map, and url values win on equal keys. The whole map is then re-encoded as the query, so
        // "list?page=2" with {q=a b} becomes "list?" plus q=a+b and page=2, in the map's iteration
        // order.
        if (method == METHOD_GET && params.isNotEmpty()) {
            var queries = url.substringAfter("?", "").split("&")
            val params2: MutableMap<String, String> =
                HashMap()
            try {
                for (query in queries) {
                    params2[query.split("=").toTypedArray()[0]] = query.split("=").toTypedArray()[1]
                }
                params.putAll(params2)
            } catch (e: Exception) {
                if (e !is java.lang.ArrayIndexOutOfBoundsException)
                    e.printStackTrace()
            }

            url = url.substringBefore("?") + "?" + MapQuery().urlEncodeUTF8(params)
        }
    }

    class MapQuery {
        private fun urlEncodeUTF8(s: String): String {
            return try {
                URLEncoder.encode(s, "UTF-8")
            } catch (u: UnsupportedEncodingException) {
                throw UnsupportedOperationException(u)
            }
        }

        /**
         * Joins entries as key=value with "&" and UTF-8-encodes each side's toString. A null value
         * is therefore written as "null", and a space becomes "+".
         */
        fun urlEncodeUTF8(map: Map<*, *>): String {
            val sb = StringBuilder()
            for ((k, v) in map) {
                if (sb.isNotEmpty()) {
                    sb.append("&")
                }
                sb.append(
                    String.format(
                        "%s=%s",
                        urlEncodeUTF8(k.toString()),
                        urlEncodeUTF8(v.toString())
                    )
                )
            }
            return sb.toString()
        }
    }

    private fun isNetworkConnected(): Boolean {
        val cm = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager?

        return cm?.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
    }

    /**
     * When the flag is false, the connectivity check is skipped and the request is sent anyway.
     * onStart fires before the request is enqueued.
     */
    fun start() {
        if (!showNetworkAccessDialog || isNetworkConnected()) {
            onRequestCallback?.onStart()
            queue.addToRequestQueue(mainRequest())
        } else {
            showNoNetworkConnectionDialog()
        }
    }

    fun setOnRequestCallback(onAuthSucceedListener: OnRequestCallback?) {
        onRequestCallback = onAuthSucceedListener
    }

    fun setTag(tag: String?) {
        this.tag = tag
    }

    /**
     * Any method value other than METHOD_POST is sent as a GET.
     */
    private fun mainRequest() =
        object : StringRequest(
            if (method == METHOD_POST) Request.Method.POST else Request.Method.GET,
            url,
            Response.Listener { response ->
                if (onRequestCallback != null)
                    try {
                        // A body that is not a JSON object is logged and reported through onFailed.
                        onRequestCallback!!.onSuccess(JSONObject(response))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        onRequestCallback?.onFailed(ParseError(e))
                    }
            },
            Response.ErrorListener { error ->
                if (showNetworkAccessDialog)
                    // Every Volley error, including HTTP error statuses and timeouts, shows the
                    // offline dialog while the flag is set. The error is then passed to onFailed.
                    showNoNetworkConnectionDialog()
                onRequestCallback?.onFailed(error)
                error.printStackTrace()
            }
        ) {
            override fun getPriority(): Priority {
                return Priority.NORMAL
            }

            override fun parseNetworkResponse(response: NetworkResponse): Response<String> {
                return super.parseNetworkResponse(response)
            }

            // POST sends params as the form body. GET uses Volley's default, because its
            // parameters were already moved into url.
            override fun getParams(): MutableMap<String, String>? {
                return if (method == METHOD_POST) {
                    this@SimpleRequest.params
                } else {
                    super.getParams()
                }
            }
        }.apply {
            setTag(this@SimpleRequest.tag ?: "simple")
            // 15-second initial timeout, with Volley's default retry count and backoff multiplier.
            retryPolicy = DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        }


    /**
     * The dialog cannot be cancelled, so its button is the way out: it restores the flag and calls
     * start to check connectivity again. Clearing the flag after show keeps further errors from
     * opening more dialogs.
     */
    private fun showNoNetworkConnectionDialog() {
        MaterialDialog(context).title(R.string.no_network_access_title)
            .message(text = context.getString(R.string.no_network_access_description))
            .cancelable(false)
            .positiveButton(click = {
                showNetworkAccessDialog = true
                start()
            }).positiveButton(R.string.ok)
            .show()
        showNetworkAccessDialog = false
    }

    companion object {
        const val METHOD_POST = 1
        const val METHOD_GET = 2
    }
}
