/*
 * Stores a date string under the "current_date" key in default shared preferences.
 */
package ir.prirerex.dopamine.helpers

import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager

class HelperUser(val context: Context) {

    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Get Current Date
     */
    fun getCurrentDate(): String {
        // Returns an empty string when no date has been saved.
        return prefs.getString("current_date", "") ?: ""
    }

    /**
     * Set Current Date
     */
    fun setCurrentDate(currentDate: String) {

        // The `edit` block applies the change asynchronously instead of committing it.
        prefs.edit {
            putString("current_date", currentDate)
        }
    }
}
