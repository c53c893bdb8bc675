/*
 * Pairs an id with an exercise read from JSON. A missing id becomes 0, but a missing or null
 * alternative object makes getJSONObject throw a JSONException.
 */
package ir.prirerex.dopamine.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class ExerciseAlternative(
    val id: Int,
    val alternative: Exercise
) :
    Parcelable {

    companion object {
        fun fromJson(obj: JSONObject): ExerciseAlternative {
            return ExerciseAlternative(
                id = if (!obj.isNull("id")) obj.getInt("id") else 0,
                alternative = Exercise.fromJson(obj.getJSONObject("alternative")),
            )
        }
    }
}
