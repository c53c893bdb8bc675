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

        // String comparison, not numeric: "1.4" counts as newer than "1.38", but "1.100" does not.
        // The "1.0" default makes this false when nothing is stored.
        val versionCompare = getCurrentVersion().compareTo("1.38")

        return versionCompare > 0
    }
}
