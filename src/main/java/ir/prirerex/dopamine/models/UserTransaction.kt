/*
 * Describes the result of one payment transaction, parsed from JSON via fromJson or passed between
 * Android components as a Parcel. All fields are non-null, so missing JSON values become 0, false
 * or an empty token. Because the token is never null, the parcel constructor can assert it with
 * !!.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

data class UserTransaction(
    val id: Int,
    val success: Boolean,
    val token: String,
    val referenceId: Int,
    val traceNumber: Int,
    val price: Int,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserTransaction> {
            override fun createFromParcel(parcel: Parcel) = UserTransaction(parcel)
            override fun newArray(size: Int) = arrayOfNulls<UserTransaction?>(size)
        }

        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): UserTransaction {
            return UserTransaction(
                if (!obj.isNull("id")) obj.getInt("id") else 0,
                if (!obj.isNull("success")) obj.getBoolean("success") else false,
                if (!obj.isNull("token")) obj.getString("token") else "",
                if (!obj.isNull("reference_id")) obj.getInt("reference_id") else 0,
                if (!obj.isNull("trace_number")) obj.getInt("trace_number") else 0,
                if (!obj.isNull("price")) obj.getInt("price") else 0,
            )
        }
    }

    /**
     * Field order must mirror writeToParcel: id, success flag, token, reference, trace number,
     * then price.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        when(parcel.readInt()) { 0 -> false; else -> true },
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(when(success) { true -> 1; false -> 0 })
        parcel.writeString(token)
        parcel.writeInt(referenceId)
        parcel.writeInt(traceNumber)
        parcel.writeInt(price)
    }
}
