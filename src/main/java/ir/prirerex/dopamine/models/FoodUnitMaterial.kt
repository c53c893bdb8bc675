/*
 * Holds a named quantity tied to a unit, filled either from a JSON object through fromJson or
 * rebuilt from a Parcel through CREATOR. writeToParcel and createFromParcel must handle the fields
 * in the same order. The optional unit is written as an int flag followed, only when present, by
 * the FoodUnit's own parcel data. getName chooses between the two names based on the current
 * locale.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import ir.prirerex.dopamine.helpers.LocaleManager
import org.json.JSONException
import org.json.JSONObject

data class FoodUnitMaterial(
    var id: Int,
    var nameEn: String,
    var nameFa: String,
    var value: Double,
    var unitId: Int,
    var unit: FoodUnit?
) : Parcelable {

    /**
     * Returns nameFa only when LocaleManager reports "fa"; any other language gets nameEn.
     */
    fun getName(): String {
        return if (LocaleManager.getLanguage() == "fa") nameFa else nameEn
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(nameEn)
        out.writeString(nameFa)
        out.writeDouble(value)
        out.writeInt(unitId)
        // A 0/1 marker comes before the optional unit so the reader can tell whether FoodUnit data
        // follows; createFromParcel checks this same int.
        if (unit == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            unit!!.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FoodUnitMaterial> = object : Parcelable.Creator<FoodUnitMaterial> {
            override fun createFromParcel(parcel: Parcel): FoodUnitMaterial {
                // Arguments are read in exactly the order writeToParcel writes them, so reordering
                // either side shifts every later field; the !! on each name throws if a null
                // string was parcelled.
                return FoodUnitMaterial(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readDouble(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else FoodUnit.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<FoodUnitMaterial?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Every key is optional: a missing or JSON-null field becomes 0, 0.0, "" or a null unit,
         * while a present value of the wrong type still throws JSONException.
         */
        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): FoodUnitMaterial {
            return FoodUnitMaterial(
                if (!obj.isNull("id")) obj.getInt("id") else 0,
                if (!obj.isNull("name_en")) obj.getString("name_en") else "",
                if (!obj.isNull("name_fa")) obj.getString("name_fa") else "",
                if (!obj.isNull("value")) obj.getDouble("value") else 0.0,
                if (!obj.isNull("unit_id")) obj.getInt("unit_id") else 0,
                if (!obj.isNull("unit")) FoodUnit.fromJson(obj.getJSONObject("unit")) else null
            )
        }
    }
}
