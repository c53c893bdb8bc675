/*
 * Holds an application's names plus its current and minimum version names parsed from JSON;
 * fromJson has no defaults, so any missing key makes getString throw JSONException.
 */
package ir.prirerex.dopamine.models

import org.json.JSONObject

data class Application(
    var nameFa: String,
    var nameEn: String,
    var currentVersionName: String,
    var minVersionName: String
) {

    companion object {
        fun fromJson(`object`: JSONObject): Application {
            return Application(
                `object`.getString("name_fa"),
                `object`.getString("name_en"),
                `object`.getString("current_version_name"),
                `object`.getString("min_version_name")
            )
        }
    }
}
