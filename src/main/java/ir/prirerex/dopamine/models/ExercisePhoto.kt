/*
 * Links an id to a Media photo read from JSON. The id falls back to 0, but a missing or null photo
 * object makes fromJson throw a JSONException instead of returning.
 */
package ir.prirerex.dopamine.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class ExercisePhoto(
    val id: Int,
    val photo: Media
) :
    Parcelable {

    companion object {
        fun fromJson(obj: JSONObject): ExercisePhoto {
            return ExercisePhoto(
                id = if (!obj.isNull("id")) obj.getInt("id") else 0,
                photo = Media.fromJson(obj.getJSONObject("photo")),
            )
        }
    }
}
