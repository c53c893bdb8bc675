/*
 * Builds a parcelable workout program from a JSON object and formats its creation time for
 * display. fromJson checks each key with isNull, so a missing or null key falls back to 0, an
 * empty string or null. Each element of the exercises array is parsed by
 * WorkoutProgramExercise.fromJson and kept in array order. getCreatedAtReadable calls
 * HelperDateTime only when createdAt is non-empty.
 */
package ir.prirerex.dopamine.models

import android.os.Parcelable
import ir.prirerex.dopamine.helpers.HelperDateTime
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class WorkoutProgram(
    val id: Int,
    val note: String?,
    val createdAt: String,
    val pdfLink: String?,
    val exercises: ArrayList<WorkoutProgramExercise>?,
) : Parcelable {
    companion object {
        fun fromJson(obj: JSONObject): WorkoutProgram {
            val exercises = ArrayList<WorkoutProgramDay>()
            val finalExercises = ArrayList<WorkoutProgramExercise>()
            // When exercises is absent or null, the program still gets an empty list rather than
            // null, so exercises is never null for objects built here.
            if (!obj.isNull("exercises")) {
                val listJson = obj.getJSONArray("exercises")
                for (i in 0 until listJson.length()) {
                    val exerciseObj = listJson.getJSONObject(i)
                    val exercise = WorkoutProgramExercise.fromJson(exerciseObj)
                    finalExercises.add(exercise)
                }
            }

            exercises.sortWith { day1, day2 -> day1.getDayRate() - day2.getDayRate() }

            return WorkoutProgram(
                id = if (!obj.isNull("id")) obj.getInt("id") else 0,
                note = if (!obj.isNull("note")) obj.getString("note") else null,
                createdAt = if (!obj.isNull("created_at")) obj.getString("created_at") else "",
                pdfLink = if (!obj.isNull("pdf_link")) obj.getString("pdf_link") else null,
                exercises = finalExercises,
            )
        }
    }

    fun getCreatedAtReadable(): String {
        return if (createdAt.isEmpty()) {
            ""
        } else {
            HelperDateTime.fromDateTime(createdAt).readable
        }
    }

}
