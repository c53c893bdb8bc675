package ir.prirerex.dopamine.helpers

import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager

class HelperVersion(context: Context) {

    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Get Last Show 'What's New' Version
     */
    fun getLastShownWhatsNewVersion(): String {
        // "1.0" is returned until a value is stored.
        return prefs.getString("whats_new_version", "1.0")!!
    }

    /**
     * Set Last Show 'What's New' Version
     */
    fun setLastShownWhatsNewVersion(value: String) {

        prefs.edit {
            putString("whats_new_version", value)
        }
    }

    /**
     * Get Current Version
     */
    fun getCurrentVersion(): String {

        return prefs.getString("current_version", "1.0")!!
    }

    /**
     * Set Current Version
     */
    fun setCurrentVersion(value: String){

        prefs.edit {
            putString("current_version", value)
        }
    }

    /**
     * Has New Version Installed
     */
    fun hasNewVersion(): Boolean {

        // Compared part by part as numbers: "1.100" counts as newer than "1.38", "1.4" does not.
        // The "1.0" default makes this false when nothing is stored.
        val versionCompare = compareVersions(getCurrentVersion(), "1.38")

        return versionCompare > 0
    }

    companion object {
        fun compareVersions(a: String, b: String): Int {
            val x = a.split(".").map { it.trim().toIntOrNull() ?: 0 }
            val y = b.split(".").map { it.trim().toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(x.size, y.size)) {
                val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
                if (c != 0) return c
            }
            return 0
        }
    }
}
