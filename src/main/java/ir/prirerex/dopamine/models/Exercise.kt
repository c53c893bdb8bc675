/*
 * Models one exercise that is parsed from a JSON object and passed between Android components as a
 * Parcelable. fromJson reads the plain fields with fallback values and hands nested objects to the
 * fromJson methods of Video, ExerciseCategory, ExerciseTip and ExercisePhoto. It calls itself to
 * parse alternative exercises. As a Searchable, the exercise shows nameFa as its title in a search
 * dialog.
 */
package ir.prirerex.dopamine.models

import android.os.Parcelable
import ir.mirrajabi.searchdialog.core.Searchable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class Exercise(
    val id: Int,
    val nameFa: String,
    val descriptionFa: String?,
    val video: Video?,
    val thumbnail: String?,
    val category: ExerciseCategory?,
    val alternatives: ArrayList<Exercise>?,
    val photos: ArrayList<ExercisePhoto>?,
    val tips: ArrayList<ExerciseTip>?
) : Parcelable, Searchable {

    companion object {
        /**
         * Each of the three lists starts empty and is filled only when its key is present and not
         * JSON null, so a parsed Exercise holds empty lists, never null ones. For example,
         * {"id":5} gives id 5, nameFa "", thumbnail "", a null description, video and category,
         * and three empty lists.
         */
        fun fromJson(obj: JSONObject): Exercise {
            val alternatives = ArrayList<Exercise>()
            val photos = ArrayList<ExercisePhoto>()
            val tips = ArrayList<ExerciseTip>()
            if (!obj.isNull("alternative_items")) {
                val jsonAlternatives = obj.getJSONArray("alternative_items")
                for (i in 0 until jsonAlternatives.length()) {
                    val jsonAlternative = jsonAlternatives.getJSONObject(i)
                    // Each alternative parses its own alternative_items the same way, so the
                    // nesting goes as deep as the JSON does.
                    alternatives.add(fromJson(jsonAlternative))
                }
            }
            if (!obj.isNull("tips")) {
                val jsonTips = obj.getJSONArray("tips")
                for (i in 0 until jsonTips.length()) {
                    val jsonTip = jsonTips.getJSONObject(i)
                    tips.add(ExerciseTip.fromJson(jsonTip))
                }
            }
            if (!obj.isNull("photos")) {
                val jsonPhotos = obj.getJSONArray("photos")
                for (i in 0 until jsonPhotos.length()) {
                    val jsonPhoto = jsonPhotos.getJSONObject(i)
                    photos.add(ExercisePhoto.fromJson(jsonPhoto))
                }
            }
            return Exercise(
                id = if (!obj.isNull("id")) obj.getInt("id") else 0,
                nameFa = if (!obj.isNull("name_fa")) obj.getString("name_fa") else "",
                descriptionFa = if (!obj.isNull("description_fa")) obj.getString("description_fa") else null,
                video = if (!obj.isNull("video")) Video.fromJson(obj.getJSONObject("video")) else null,
                thumbnail = if (!obj.isNull("thumbnail")) obj.getString("thumbnail") else "",
                category = if (!obj.isNull("category")) ExerciseCategory.fromJson(obj.getJSONObject("category")) else null,
                alternatives = alternatives,
                photos = photos,
                tips = tips
            )
        }
    }

    /**
     * The search dialog's title is nameFa, the same value that the name property returns.
     */
    override fun getTitle(): String {
        return nameFa
    }

    val name: String
        get() = nameFa
}
