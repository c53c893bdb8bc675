package ir.prirerex.dopamine.helpers

import android.content.Context
import com.squareup.picasso.Picasso

/**
 * The app's one Picasso, built on the application context. Certificates are checked against the
 * platform's trust store.
 */
object PicassoTrustSSL {

    @Volatile
    private var picasso: Picasso? = null

    fun getInstance(context: Context): Picasso =
        picasso ?: synchronized(this) {
            picasso ?: Picasso.Builder(context.applicationContext).build().also { picasso = it }
        }
}
