/*
 * Holds a blog category's Persian and English names and returns the one for
 * LocaleManager.language.
 */
package ir.prirerex.dopamine.models

import ir.prirerex.dopamine.helpers.LocaleManager
import org.json.JSONException
import org.json.JSONObject

data class BlogPostCategory(
    var nameFa: String,
    var nameEn: String
) {
    /**
     * Only "fa" picks nameFa; every other language falls back to nameEn.
     */
    val name: String
        get() = if (LocaleManager.language == "fa") nameFa else nameEn

    companion object {
        /**
         * Both name keys are required; a missing one throws JSONException.
         */
        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): BlogPostCategory {
            return BlogPostCategory(
                obj.getString("name_fa"),
                obj.getString("name_en")
            )
        }
    }
}
