/*
 * Models one food entry inside a diet-program meal. It holds the ids of its meal, food and unit,
 * an amount, and optionally the full meal, food and unit objects. It is built from server JSON
 * through fromJson or rebuilt from a Parcel through CREATOR, and flattened with writeToParcel. The
 * Parcel reader must consume values in exactly the order that writeToParcel emits them.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

data class DietProgramDayMealItem(
    val id: Int,
    val mealId: Int,
    val foodId: Int,
    val unitId: Int,
    val value: Double,
    val meal: DietProgramDayMeal?,
    val food: Food?,
    val unit: FoodUnit?,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeInt(id)
        p.writeInt(mealId)
        p.writeInt(foodId)
        p.writeInt(unitId)
        p.writeDouble(value)
        // Each nested object is preceded by an int flag, 0 for absent and 1 for present, so the
        // reader knows whether a nested record follows. The food and unit below use the same
        // scheme.
        if (meal == null) { p.writeInt(0) } else { p.writeInt(1); meal.writeToParcel(p, flags) }
        if (food == null) { p.writeInt(0) } else { p.writeInt(1); food.writeToParcel(p, flags) }
        if (unit == null) { p.writeInt(0) } else { p.writeInt(1); unit.writeToParcel(p, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DietProgramDayMealItem> =
            object : Parcelable.Creator<DietProgramDayMealItem> {
                // Kotlin evaluates the arguments left to right, so the four ints and the double
                // are read in write order. Each flag is read just before deciding whether to parse
                // the nested object that follows it.
                override fun createFromParcel(p: Parcel) = DietProgramDayMealItem(
                    p.readInt(), p.readInt(), p.readInt(), p.readInt(), p.readDouble(),
                    if (p.readInt() == 0) null else DietProgramDayMeal.CREATOR.createFromParcel(p),
                    if (p.readInt() == 0) null else Food.CREATOR.createFromParcel(p),
                    if (p.readInt() == 0) null else FoodUnit.CREATOR.createFromParcel(p),
                )
                override fun newArray(size: Int) = arrayOfNulls<DietProgramDayMealItem>(size)
            }

        /**
         * isNull is true both for a missing key and for a JSON null, so absent ids and value
         * become 0 and absent nested objects become null. A present but non-numeric id still makes
         * getInt throw JSONException.
         */
        fun fromJson(obj: JSONObject) = DietProgramDayMealItem(
            id     = if (!obj.isNull("id"))     obj.getInt("id")         else 0,
            mealId = if (!obj.isNull("meal_id")) obj.getInt("meal_id")   else 0,
            foodId = if (!obj.isNull("food_id")) obj.getInt("food_id")   else 0,
            unitId = if (!obj.isNull("unit_id")) obj.getInt("unit_id")   else 0,
            value  = if (!obj.isNull("value"))   obj.getDouble("value")  else 0.0,
            meal   = if (!obj.isNull("meal")) DietProgramDayMeal.fromJson(obj.getJSONObject("meal")) else null,
            food   = if (!obj.isNull("food")) Food.fromJson(obj.getJSONObject("food"))               else null,
            unit   = if (!obj.isNull("unit")) FoodUnit.fromJson(obj.getJSONObject("unit"))           else null,
        )
    }
}
