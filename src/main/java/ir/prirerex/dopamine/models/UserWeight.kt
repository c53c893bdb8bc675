/*
 * Records a user's weight on a given date, parsed from JSON via fromJson or carried through a
 * Parcel in the order id, userId, weight, date. dateReadable hands the stored date string to
 * HelperDateTime for display.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import ir.prirerex.dopamine.helpers.HelperDateTime
import org.json.JSONException
import org.json.JSONObject

data class UserWeight(
    val id: Int,
    val userId: Int,
    val weight: Float,
    val date: String,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserWeight> {
            override fun createFromParcel(parcel: Parcel) = UserWeight(parcel)
            override fun newArray(size: Int) = arrayOfNulls<UserWeight?>(size)
        }

        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): UserWeight {
            return UserWeight(
                if (!obj.isNull("id")) obj.getInt("id") else 0,
                if (!obj.isNull("user_id")) obj.getInt("user_id") else 0,
                if (!obj.isNull("weight")) obj.getDouble("weight").toFloat() else 0f,
                if (!obj.isNull("date")) obj.getString("date") else "",
            )
        }
    }

    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readString()!!,
    )

    fun dateReadable(): String = HelperDateTime.fromDate(date).readable

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(userId)
        parcel.writeFloat(weight)
        parcel.writeString(date)
    }
}
