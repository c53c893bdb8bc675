/*
 * Pairs an id and an optional FoodUnit with a numeric value, parsed from JSON or carried as a
 * Parcelable. The parcel layout is id, then a 0 or 1 unit flag with the unit's fields, then the
 * value.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

public data class FoodMaterial(
    var id: Int,
    var materialUnit: FoodUnit?,
    var value: Double
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        if (materialUnit == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            materialUnit!!.writeToParcel(dest, flags)
        }
        // Written after the unit block, so createFromParcel must finish reading the unit before it
        // reads the double.
        dest.writeDouble(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        fun fromJson(obj: JSONObject): FoodMaterial {
            return FoodMaterial(
                id = if (!obj.isNull("id")) obj.getInt("id") else 0,
                materialUnit = if (!obj.isNull("material_unit")) FoodUnit.fromJson(obj.getJSONObject("material_unit")) else null,
                value = obj.getDouble("value")
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<FoodMaterial> = object : Parcelable.Creator<FoodMaterial> {
            override fun createFromParcel(src: Parcel): FoodMaterial {
                return FoodMaterial(
                    id = src.readInt(),
                    materialUnit = if (src.readInt() == 0) null else FoodUnit.CREATOR.createFromParcel(src),
                    value = src.readDouble()
                )
            }

            override fun newArray(size: Int): Array<FoodMaterial?> {
                return arrayOfNulls(size)
            }
        }
    }
}
