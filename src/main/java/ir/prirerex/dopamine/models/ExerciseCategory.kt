/*
 * Holds a category's id and name parsed from JSON. Missing or null fields fall back to 0 and "",
 * and nameFa is the title shown for the category in search dialogs.
 */
package ir.prirerex.dopamine.models

import android.os.Parcelable
import ir.mirrajabi.searchdialog.core.Searchable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class ExerciseCategory(
    val id: Int,
    val nameFa: String
    ) :
    Parcelable, Searchable {

    companion object {
        fun fromJson(obj: JSONObject): ExerciseCategory {
            return ExerciseCategory(
                id = if (!obj.isNull("id")) obj.getInt("id") else 0,
                nameFa = if (!obj.isNull("name_fa")) obj.getString("name_fa") else ""
            )
        }
    }

    override fun getTitle(): String {
        return nameFa
    }
}
