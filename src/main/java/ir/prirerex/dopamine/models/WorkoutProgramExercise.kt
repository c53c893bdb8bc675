/*
 * Holds one exercise entry of a workout program, built from a JSON object by fromJson and passed
 * between Android components through a hand-written Parcelable. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, since Parcel values carry no names.
 * Each nullable Int and the nested Exercise is preceded by an int flag, 0 for null and 1 for
 * present, so the reader knows whether a value follows.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import org.json.JSONObject

data class WorkoutProgramExercise(
    val id: Int,
    val description: String?,
    val restTime: Int,
    val rm: Int,
    val rpe: Int,
    val repeatRange0: Int?,
    var repeatRange1: Int?,
    var repeatTime: Int?,
    var sets:Int,
    val type: String?,
    val typeReadableFa: String?,
    val grip: String?,
    val day: String?,
    val gripReadableFa: String?,
    val repeatReadableFa: String?,
    val sort: Int,
    val exercise: Exercise?,
): Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. For each flagged field, the
     * value is read only when the flag is non-zero; for example, the stream 1, 8 yields
     * repeatRange0 = 8, while a lone 0 yields null and consumes nothing more.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        if(parcel.readInt() == 0) null else parcelableCreator<Exercise>().createFromParcel(parcel),
    ) {
    }

    /**
     * Any change to field order or to the flag scheme here must be mirrored in the Parcel
     * constructor, or every later field is read from the wrong position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(description)
        parcel.writeInt(restTime)
        parcel.writeInt(rm)
        parcel.writeInt(rpe)
        // writeInt takes a non-null Int, so null is encoded as the flag 0 with no value written
        // after it.
        if(repeatRange0 == null) parcel.writeInt(0)
            else{
            parcel.writeInt(1)
            parcel.writeInt(repeatRange0)
        }
        if(repeatRange1 == null) parcel.writeInt(0)
            else{
            parcel.writeInt(1)
            // repeatRange1 and repeatTime are var properties, so Kotlin will not smart-cast them
            // after the null check, hence the !!.
            parcel.writeInt(repeatRange1!!)
        }
        if(repeatTime == null) parcel.writeInt(0)
            else{
            parcel.writeInt(1)
            parcel.writeInt(repeatTime!!)
        }
        parcel.writeInt(sets)
        parcel.writeString(type)
        parcel.writeString(typeReadableFa)
        parcel.writeString(grip)
        parcel.writeString(day)
        parcel.writeString(gripReadableFa)
        parcel.writeString(repeatReadableFa)
        parcel.writeInt(sort)
        if(exercise == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The nested Exercise is written inline into the same parcel, right after its flag;
            // the constructor reads it back through parcelableCreator<Exercise>().
            exercise.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WorkoutProgramExercise> {
            override fun createFromParcel(parcel: Parcel): WorkoutProgramExercise {
                return WorkoutProgramExercise(parcel)
            }

            override fun newArray(size: Int): Array<WorkoutProgramExercise?> {
                return arrayOfNulls(size)
            }
        }


        /**
         * JSONObject.isNull is true both for a missing key and for an explicit JSON null, so every
         * field below falls back to a default in either case.
         */
        fun fromJson(obj: JSONObject): WorkoutProgramExercise {
            var days:MutableList<WorkoutProgramDay> = ArrayList<WorkoutProgramDay>()
            var workoutProgramDays:MutableList<WorkoutProgramDay> = ArrayList<WorkoutProgramDay>()

            if (!obj.isNull("days")) {
                val workoutProgramDaysJson = obj.getJSONArray("days")
                for (k in 0 until workoutProgramDaysJson.length()) {
                    days.add(WorkoutProgramDay.fromJson(workoutProgramDaysJson.getJSONObject(k)))
                }
            }

            days.sortWith { day1, day2 -> day1.getDayRate() - day2.getDayRate() }

            // Missing Int fields become 0, so an object without "sets" yields sets = 0 rather than
            // throwing.
            val id: Int = if (!obj.isNull("id")) obj.getInt("id") else 0
            val description: String? = if (!obj.isNull("description")) obj.getString("description") else null
            val restTime: Int = if (!obj.isNull("rest_time")) obj.getInt("rest_time") else 0
            val rm: Int = if (!obj.isNull("rm")) obj.getInt("rm") else 0
            val rpe: Int = if (!obj.isNull("rpe")) obj.getInt("rpe") else 0
            val repeatRange0: Int? = if (!obj.isNull("repeat_range0")) obj.getInt("repeat_range0") else null
            val repeatRange1: Int? = if (!obj.isNull("repeat_range1")) obj.getInt("repeat_range1") else null
            val repeatTime: Int? = if (!obj.isNull("repeat_time")) obj.getInt("repeat_time") else null
            val sets: Int = if (!obj.isNull("sets")) obj.getInt("sets") else 0
            // type, typeReadableFa and day fall back to an empty string, whereas the other String
            // fields fall back to null.
            val type: String? = if (!obj.isNull("type")) obj.getString("type") else ""
            val typeReadableFa: String? = if (!obj.isNull("type_readable_fa")) obj.getString("type_readable_fa") else ""
            val grip: String? = if (!obj.isNull("grip")) obj.getString("grip") else null
            val day: String? = if (!obj.isNull("day")) obj.getString("day") else ""
            val gripReadableFa: String? = if (!obj.isNull("grip_readable_fa")) obj.getString("grip_readable_fa") else null
            val repeatReadableFa: String? = if (!obj.isNull("repeat_readable_fa")) obj.getString("repeat_readable_fa") else null
            val sort: Int = if (!obj.isNull("sort")) obj.getInt("sort") else 0
            // The nested object is parsed by Exercise.fromJson only when present, and otherwise
            // exercise stays null.
            val exercise = if (!obj.isNull("exercise")) Exercise.fromJson(obj.getJSONObject("exercise")) else null

            return WorkoutProgramExercise(
                id,
                description,
                restTime,
                rm,
                rpe,
                repeatRange0,
                repeatRange1,
                repeatTime,
                sets,
                type,
                typeReadableFa,
                grip,
                day,
                gripReadableFa,
                repeatReadableFa,
                sort,
                exercise
            )
        }

    }
}
