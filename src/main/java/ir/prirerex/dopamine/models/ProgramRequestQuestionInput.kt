/*
 * Turns a JSON object describing one question's input field into an immutable value that Android
 * components can pass around as a Parcelable. fromJson puts 0, an empty string or false in place
 * of null or absent keys, but leaves min and max as null. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order, with a 0/1 flag before each
 * nullable bound.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

data class ProgramRequestQuestionInput(
    val id: Int,
    val inputType: String,
    val questionId: Int,
    val min: Int?,
    val max: Int?,
    val required: Boolean,
    val hint: String
) : Parcelable {
    companion object {
        /**
         * These are the known inputType values; fromJson stores the parsed string without checking
         * it against them.
         */
        const val INPUT_TYPE_TEXT = "text"
        const val INPUT_TYPE_NUMBER = "number"
        const val INPUT_TYPE_DATE = "date"
        const val INPUT_TYPE_OPTION = "option"
        const val INPUT_TYPE_UPLOAD_PICTURE = "upload_picture"
        const val INPUT_TYPE_UPLOAD_FILE = "upload_file"

        @JvmField
        val CREATOR: Parcelable.Creator<ProgramRequestQuestionInput> = Creator()

        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): ProgramRequestQuestionInput {
            val id = if (!obj.isNull("id")) obj.getInt("id") else 0
            val inputType = if (!obj.isNull("input_type")) obj.getString("input_type") else ""
            val questionId = if (!obj.isNull("question_id")) obj.getInt("question_id") else 0
            // min and max stay null when missing, so an absent bound stays distinguishable from a
            // bound of 0.
            val min = if (!obj.isNull("min")) obj.getInt("min") else null;
            val max = if (!obj.isNull("max")) obj.getInt("max") else null;
            val required = if (!obj.isNull("required")) obj.getBoolean("required") else false
            val hint = if (!obj.isNull("hint")) obj.getString("hint") else ""

            return ProgramRequestQuestionInput(id, inputType, questionId, min, max, required, hint)
        }
    }

    class Creator : Parcelable.Creator<ProgramRequestQuestionInput> {
        override fun createFromParcel(parcel: Parcel): ProgramRequestQuestionInput {
            // Arguments are evaluated left to right, so the reads follow the write order exactly.
            // For each bound, a flag of 0 gives null and reads no value; for example, the ints 1,
            // 5 give min = 5.
            return ProgramRequestQuestionInput(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ProgramRequestQuestionInput?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(inputType)
        parcel.writeInt(questionId)
        // A flag int comes before each nullable bound so the reader knows whether a value follows;
        // leaving it out would shift every later field.
        if (min == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(min)
        }
        if (max == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(max)
        }
        // The boolean is stored as int 1 or 0, and the Creator treats any nonzero int as true.
        parcel.writeInt(if (required) 1 else 0)
        parcel.writeString(hint)
    }
}
