/*
 * Holds one Volley RequestQueue for the process, created on the first getInstance call. The queue
 * uses a disk cache in the app's cache directory and is started at once. Callers pass requests to
 * addToRequestQueue.
 */
package ir.prirerex.dopamine.helpers

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import java.io.File

/**
 * The app's one Volley queue, on HurlStack (Volley.newRequestQueue needs Apache HttpClient,
 * which recent Android lacks).
 */
class SingletonQueue private constructor(context: Context) {

    /**
     * start() launches the cache and network dispatchers; without it, added requests would never
     * run.
     */
    private val requestQueue =
        RequestQueue(DiskBasedCache(File(context.cacheDir, "volley")), BasicNetwork(HurlStack())).apply { start() }

    fun <T> addToRequestQueue(request: Request<T>) {
        requestQueue.add(request)
    }

    companion object {
        @Volatile
        private var instance: SingletonQueue? = null

        /**
         * Uses double-checked locking on a volatile field. The first check skips the lock once the
         * queue exists; the second stops two threads from both building one. Only the application
         * context is passed, so the singleton holds no activity.
         */
        fun getInstance(context: Context): SingletonQueue =
            instance ?: synchronized(this) {
                instance ?: SingletonQueue(context.applicationContext).also { instance = it }
            }
    }
}
