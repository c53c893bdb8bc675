/*
 * Context helpers for launching an activity with extras and for short toasts. startActivity stores
 * each pair by its runtime type, testing Parcelable first. A value of any other type is skipped
 * silently, and a null value is stored as a null String extra.
 */
package ir.prirerex.dopamine.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.widget.Toast
import androidx.annotation.StringRes

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)

    // Add extras to the intent
    for ((key, value) in params) {
        when (value) {
            is Parcelable -> intent.putExtra(key, value)
            is String -> intent.putExtra(key, value)
            is Int -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            null -> intent.putExtra(key, null as String?)
        }
    }

    startActivity(intent)
}

fun Context.toast(message: CharSequence) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun Context.toast(@StringRes messageRes: Int) {
    Toast.makeText(this, getString(messageRes), Toast.LENGTH_SHORT).show()
}

/**
 * JvmName is required because this function and the CharSequence extension would otherwise compile
 * to the same static JVM signature.
 */
@JvmName("toastWithContext")
fun toast(context: Context, message: CharSequence) {
    context.toast(message)
}
