/*
 * Holds one user food entry, built either from a server JSON object through fromJson or rebuilt
 * from a Parcel through the private constructor and CREATOR. writeToParcel and the private
 * constructor must handle fields in the same order: three ints, then a presence flag followed by
 * the optional FoodUnit, then the name.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

data class UserFoodData(
    var id: Int,
    var unitId: Int,
    var number: Int,
    var unit: FoodUnit?,
    var name: String?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserFoodData> {
            override fun createFromParcel(parcel: Parcel) = UserFoodData(parcel)
            override fun newArray(size: Int) = arrayOfNulls<UserFoodData?>(size)
        }

        /**
         * Each key that is absent or JSON null falls back to 0 for the ints and to null for unit
         * and name. A present value of the wrong type makes the getter throw JSONException.
         */
        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): UserFoodData {
            return UserFoodData(
                if (!obj.isNull("id")) obj.getInt("id") else 0,
                if (!obj.isNull("unit_id")) obj.getInt("unit_id") else 0,
                if (!obj.isNull("number")) obj.getInt("number") else 0,
                if (!obj.isNull("unit")) FoodUnit.fromJson(obj.getJSONObject("unit")) else null,
                if (!obj.isNull("name")) obj.getString("name") else null,
            )
        }
    }

    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        when(parcel.readInt()) {
            0 -> null
            else -> FoodUnit.CREATOR.createFromParcel(parcel)
        },
        parcel.readString(),
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(unitId)
        parcel.writeInt(number)
        // Presence flag precedes the optional unit
        when(unit) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                unit!!.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(name)
    }
}
