/*
 * Models one weekday entry of a workout program, parsed from JSON with an optional nested program.
 * It also gives the day a display name and a rank for ordering days, and both depend on whether
 * LocaleManager reports the language "fa".
 */
package ir.prirerex.dopamine.models

import android.os.Parcelable
import ir.prirerex.dopamine.helpers.LocaleManager
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import java.util.Locale

@Parcelize
data class WorkoutProgramDay(
    val id: Int,
    val programId: Int,
    val day: String,
    val program: WorkoutProgram?
) : Parcelable {
    companion object {
        fun fromJson(obj: JSONObject): WorkoutProgramDay {
            return WorkoutProgramDay(
                id = if (!obj.isNull("id")) obj.getInt("id") else 0,
                programId = if (!obj.isNull("program_id")) obj.getInt("program_id") else 0,
                day = if (!obj.isNull("day")) obj.getString("day") else "",
                program = if (!obj.isNull("program")) {
                    WorkoutProgram.fromJson(obj.getJSONObject("program"))
                } else null,
            )
        }
    }

    fun getDayFa(): String {
        // Matches only lowercase English day names, so "Monday" or any unknown value yields an
        // empty string.
        return when (day) {
            "friday" -> "جمعه"
            "saturday" -> "شنبه"
            "sunday" -> "یک شنبه"
            "monday" -> "دوشنبه"
            "tuesday" -> "سه شنبه"
            "wednesday" -> "چهارشنبه"
            "thursday" -> "پنج شنبه"
            else -> ""
        }
    }

    fun getDayEn(): String {
        // Capitalizes only the first letter, so "monday" gives "Monday". An empty day gives "".
        return day.take(1).uppercase(Locale.getDefault()) + day.drop(1).lowercase(Locale.getDefault())
    }

    fun getDayRate(): Int {
        // Under "fa" the week runs from saturday as 1 to friday as 7; otherwise it runs from
        // monday as 1 to sunday as 7. An unknown day ranks 1 and ties with the first day. For
        // example, outside "fa", friday 5 minus monday 1 gives 4, so monday sorts first.
        return if (LocaleManager.getLanguage() == "fa") {
            when (day) {
                "saturday" -> 1
                "sunday" -> 2
                "monday" -> 3
                "tuesday" -> 4
                "wednesday" -> 5
                "thursday" -> 6
                "friday" -> 7
                else -> 1
            }
        } else {
            when (day) {
                "friday" -> 5
                "saturday" -> 6
                "sunday" -> 7
                "monday" -> 1
                "tuesday" -> 2
                "wednesday" -> 3
                "thursday" -> 4
                else -> 1
            }
        }
    }

    /**
     * Chooses the Persian name only for "fa" and the capitalized English name for every other
     * language.
     */
    fun getDayReadable(): String {
        return if (LocaleManager.getLanguage() == "fa") {
            getDayFa()
        } else {
            getDayEn()
        }
    }

}
