/*
 * Models one day of a diet program, built either from a JSON object or from a Parcel, and gives
 * its weekday in the active language plus a sort position. fromJson puts in a default for each
 * null or missing key and builds each meal through DietProgramDayMeal.fromJson. The parcel
 * constructor and writeToParcel must keep the same field order, with an int flag before the
 * optional program and meal list. The localized name and dayRate read LocaleManager.language on
 * each access.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import ir.prirerex.dopamine.helpers.LocaleManager
import java.util.ArrayList
import java.util.Locale
import org.json.JSONObject

/**
 * A day of a diet program with its meals.
 */
data class DietProgramDay (
        val id: Int,
        val programId: Int,
        val day: String,
        val program: DietProgram?,
        val meals: ArrayList<DietProgramDayMeal>?
): Parcelable {

    /**
     * Only the exact lowercase keys match, so any other value or casing gives an empty string.
     */
    val dayFa: String
        get() = when (day) {
            "saturday" -> "شنبه"
            "sunday" -> "یک شنبه"
            "monday" -> "دوشنبه"
            "tuesday" -> "سه شنبه"
            "wednesday" -> "چهارشنبه"
            "thursday" -> "پنج شنبه"
            "friday" -> "جمعه"
            else -> ""
        }


    /**
     * Example: "monday" or "MONDAY" becomes "Monday"; an empty key stays empty.
     */
    val dayEn: String
        get() =  day.take(1).uppercase(Locale.getDefault()) + day.drop(1).lowercase(Locale.getDefault())

    /**
     * Only the code "fa" selects the Persian name, and any other language shows the English form.
     */
    val dayReadable: String
        get() = if (LocaleManager.language == "fa") dayFa else dayEn

    // Position of the day in the week: the Persian week starts on Saturday, the other one on Monday
    val dayRate: Int get() {
        // Example: "saturday" gives 1 under "fa" but 6 otherwise, and unknown keys give 1 in both
        // orders, so they sort as the first day.
        return if (LocaleManager.language == "fa") {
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
                "saturday" -> 6
                "sunday" -> 7
                "monday" -> 1
                "tuesday" -> 2
                "wednesday" -> 3
                "thursday" -> 4
                "friday" -> 5
                else -> 1
            }
        }
    }

    /**
     * Reads fields in the order writeToParcel writes them, and a flag of 0 means the optional
     * value was null.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            if(parcel.readInt() == 0) null else DietProgram.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else {
                // The list length is written just before the meals, so repeat reads back exactly
                // that many.
                arrayListOf<DietProgramDayMeal>().apply {
                    repeat(parcel.readInt()) { add(DietProgramDayMeal.CREATOR.createFromParcel(parcel)) }
                }
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(programId)
        parcel.writeString(day)
        // Writes 0 for null or 1 followed by the value, so the reader knows whether to unparcel
        // it.
        if(program == null) { parcel.writeInt(0) }
        else {
            parcel.writeInt(1)
            program.writeToParcel(parcel, flags)
        }
        if(meals == null) { parcel.writeInt(0) }
        else{
            parcel.writeInt(1)
            parcel.writeInt(meals.size)
            meals.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DietProgramDay> = object : Parcelable.Creator<DietProgramDay> {
            override fun createFromParcel(parcel: Parcel): DietProgramDay {
                return DietProgramDay(parcel)
            }

            override fun newArray(size: Int): Array<DietProgramDay?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Missing numbers become 0 and a missing day becomes an empty string. Meals is empty here
         * rather than null, while the parcel path can yield null.
         */
        fun fromJson(obj: JSONObject): DietProgramDay {
            val meals = ArrayList<DietProgramDayMeal>()
            if(!obj.isNull("meals")) {
                val mealsJson = obj.getJSONArray("meals")
                val l = mealsJson.length()
                // For a non-empty array the loop parses index i and stops once i reaches the
                // length, so each element is read once.
                if(l > 0) {
                    var i = 0
                    while (true) {
                        meals.add(DietProgramDayMeal.fromJson(mealsJson.getJSONObject(i++)))
                        if (i >= l) break
                    }
                }
            }

            return DietProgramDay(
                    if (!obj.isNull("id")) obj.getInt("id") else 0,
                    if (!obj.isNull("program_id")) obj.getInt("program_id") else 0,
                    if (!obj.isNull("day")) obj.getString("day") else "",
                    if (!obj.isNull("program")) DietProgram.fromJson(obj.getJSONObject("program")) else null,
                    meals
            )
        }

    }


}
