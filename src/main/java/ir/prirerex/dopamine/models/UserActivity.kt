/*
 * Holds one activity entry that can be passed between Android components as a Parcelable, built
 * from a JSON object by fromJson and showing its name in the app's current language.
 */
package ir.prirerex.dopamine.models

import android.os.Parcelable
import ir.prirerex.dopamine.helpers.LocaleManager
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class UserActivity(
    val id: Int,
    val relationId: Int,
    val nameFa: String,
    val nameEn: String,
    val minutes: Int,
    val calorieRatio: Int,
    val relation: UserDateRelation?
) : Parcelable {
    /**
     * Picks nameFa only when LocaleManager.language equals "fa"; every other language gets nameEn.
     */
    val name: String
        get() = if (LocaleManager.language == "fa")
            nameFa else nameEn

    companion object {
        /**
         * Null or absent keys default to 0, an empty string or a null relation, while a value of
         * the wrong type makes getInt or getString throw JSONException.
         */
        fun fromJson(obj: JSONObject): UserActivity {
            return UserActivity(
                if (obj.isNull("id")) 0 else obj.getInt("id"),
                if (obj.isNull("relation_id")) 0 else obj.getInt("relation_id"),
                if (obj.isNull("name_fa")) "" else obj.getString("name_fa"),
                if (obj.isNull("name_en")) "" else obj.getString("name_en"),
                if (obj.isNull("minutes")) 0 else obj.getInt("minutes"),
                if (obj.isNull("calorie_ratio")) 0 else obj.getInt("calorie_ratio"),
                if (obj.isNull("relation")) null else UserDateRelation.fromJson(
                    obj.getJSONObject(
                        "relation"
                    )
                )
            )
        }
    }
}
