/*
 * Parses one selectable option of a question from JSON and carries it across Android components as
 * a Parcelable. Missing or null JSON values become 0 or an empty string, so both string fields are
 * never null. The Creator reads the four fields in the order writeToParcel writes them.
 * getCreatedAtReadable formats the stored timestamp through HelperDateTime.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable

import ir.prirerex.dopamine.helpers.HelperDateTime

import org.json.JSONException
import org.json.JSONObject

data class ProgramRequestQuestionOption(
    val id: Int,
    val option: String,
    val questionId: Int,
    val createdAt: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProgramRequestQuestionOption> = Creator()

        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): ProgramRequestQuestionOption {
            val id = if (!obj.isNull("id")) obj.getInt("id") else 0
            val option = if (!obj.isNull("option")) obj.getString("option") else ""
            val questionId = if (!obj.isNull("question_id")) obj.getInt("question_id") else 0
            // createdAt stays the raw server string; it is only formatted when
            // getCreatedAtReadable is called.
            val createdAt = if (!obj.isNull("created_at")) obj.getString("created_at") else ""

            return ProgramRequestQuestionOption(id, option, questionId, createdAt)
        }
    }

    class Creator : Parcelable.Creator<ProgramRequestQuestionOption> {
        override fun createFromParcel(parcel: Parcel): ProgramRequestQuestionOption {
            // readString()!! assumes writeToParcel wrote non-null strings, which holds because
            // both string fields are non-null types.
            return ProgramRequestQuestionOption(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ProgramRequestQuestionOption?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * An empty createdAt returns "" directly instead of being passed to
     * HelperDateTime.fromDateTime.
     */
    fun getCreatedAtReadable(): String {
        if (createdAt.isEmpty()) return ""
        return HelperDateTime.fromDateTime(createdAt).getReadable()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(option)
        parcel.writeInt(questionId)
        parcel.writeString(createdAt)
    }
}
