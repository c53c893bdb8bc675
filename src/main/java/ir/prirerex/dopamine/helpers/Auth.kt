/*
 * Stores the signed-in user's token and profile fields in the default SharedPreferences, one key
 * per property. Keys that are absent read back as "", 0 or false. Every write uses apply(), so the
 * new value is visible in memory at once while the disk write happens in the background.
 */
package ir.prirerex.dopamine.helpers

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import ir.prirerex.dopamine.models.User

class Auth(val context: Context) {

    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * True whenever a token is stored. After logout the key is gone, so the getter's default ""
     * makes this false.
     */
    val isAuthenticated: Boolean
        get() = this.accessToken != ""

    var accessToken: String?
        get() {
            return prefs.getString("access_token", "")
        }
        set(access_token) {
            prefs.edit().apply {
                putString("access_token", access_token)
            }.apply()
        }

    var id: Int
        get() = prefs.getInt("user_id", 0)
        set(id) {
            prefs.edit().apply {
                putInt("user_id", id)
            }.apply()
        }

    var fullName: String?
        get() = prefs.getString("user_name", "")
        set(full_name) {
            prefs.edit().apply {
                putString("user_name", full_name)
            }.apply()
        }

    /**
     * Writes name, id and SMS preference in one edit so they land together. A null user leaves the
     * stored values unchanged.
     */
    fun setUser(user: User?) {
        if (user == null)
            return
        prefs.edit().apply {
            putString("user_name", user.fullName)
            putInt("user_id", user.id)
            putBoolean("receive_sms", user.receiveSms)
        }.apply()
    }

    var phoneNumber: String?
        get() = prefs.getString("phone_number", "")
        set(phone) {
            prefs.edit().apply {
                putString("phone_number", phone)
            }.apply()
        }

    var receiveSms: Boolean
        get() = prefs.getBoolean("receive_sms", false)
        set(receiveSMS) {
            prefs.edit().apply {
                putBoolean("receive_sms", receiveSMS)
            }.apply()
        }

    var expiresIn: Long
        get() = prefs.getLong("expires_in", 0)
        set(time) {
            prefs.edit().apply {
                putLong("expires_in", time)
            }.apply()
        }

    /**
     * Removes only the token; id, name, phone and the other keys stay stored.
     */
    fun logout() {
        prefs.edit().remove("access_token").apply()
    }
}
