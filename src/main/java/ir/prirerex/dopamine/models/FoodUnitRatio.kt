/*
 * Links two units of one food by a numeric value, read from JSON or carried through a Parcel. Both
 * units are optional. fromJson leaves a unit null when its key is missing or null, and the Parcel
 * form puts an int marker before each unit. Each unit is flattened through FoodUnit's own
 * writeToParcel and CREATOR, so the write order and the read order in createFromParcel must stay
 * in step.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class FoodUnitRatio(
        var id: Int,
        var foodId: Int,
        var primaryUnitId: Int,
        var secondaryUnitId: Int,
        var primaryUnit: FoodUnit?,
        var secondaryUnit: FoodUnit?,
        var value: Double
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(foodId)
        out.writeInt(primaryUnitId)
        out.writeInt(secondaryUnitId)

        // Each unit is preceded by a marker: 0 for absent, 1 when the unit follows
        if (primaryUnit == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The unit is written inline without a class name, so createFromParcel reads it back
            // through FoodUnit.CREATOR rather than readParcelable.
            primaryUnit?.writeToParcel(out, flags)
        }

        if (secondaryUnit == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            secondaryUnit?.writeToParcel(out, flags)
        }

        out.writeDouble(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FoodUnitRatio> = object: Parcelable.Creator<FoodUnitRatio> {
            override fun createFromParcel(source: Parcel): FoodUnitRatio {
                return FoodUnitRatio(
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    if (source.readInt() == 0) null else FoodUnit.CREATOR.createFromParcel(source),
                    if (source.readInt() == 0) null else FoodUnit.CREATOR.createFromParcel(source),
                    source.readDouble()
                )
            }

            override fun newArray(size: Int): Array<FoodUnitRatio?> {
                return arrayOfNulls(size)
            }
        }

        fun fromJson(obj: JSONObject): FoodUnitRatio {
            val id = if (!obj.isNull("id")) obj.getInt("id") else 0
            val foodId = if (!obj.isNull("food_id")) obj.getInt("food_id") else 0
            val primaryUnitId = if (!obj.isNull("primary_unit_id")) obj.getInt("primary_unit_id") else 0
            val secondaryUnitId = if (!obj.isNull("secondary_unit_id")) obj.getInt("secondary_unit_id") else 0

            var primaryUnit: FoodUnit? = null
            if (!obj.isNull("primary_unit")) {
                val pu = obj.getJSONObject("primary_unit")
                primaryUnit = FoodUnit.fromJson(pu)
            }

            var secondaryUnit: FoodUnit? = null
            if (!obj.isNull("secondary_unit")) {
                val su = obj.getJSONObject("secondary_unit")
                secondaryUnit = FoodUnit.fromJson(su)
            }

            // Unlike the other keys, value has no default: getDouble throws JSONException when it
            // is missing, null or not a number.
            val value = obj.getDouble("value")

            return FoodUnitRatio(id, foodId, primaryUnitId, secondaryUnitId, primaryUnit, secondaryUnit, value)
        }
    }
}
