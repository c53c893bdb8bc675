/*
 * Holds one food entry of a diet program meal. Instances are built from a server JSON object by
 * fromJson and passed between Android components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must write and read the same fields in the same order, with an int flag
 * in front of the nullable unit and userRate. The sticker property turns the user's rating into a
 * face drawable.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import ir.prirerex.dopamine.R
import org.json.JSONObject

data class DietProgramSectionMealItem (
    val id: Int,
    val mealId: Int,
    val foodId: Int,
    val unitId: Int,
    val value: Double,
    val meal: DietProgramSectionMeal?,
    val food: Food?,
    val unit: FoodUnit?,
    var userRate: Int?) : Parcelable {

    /**
     * The order of these writes is the parcel format. If it changes without the same change in
     * createFromParcel, every later read gets shifted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(mealId)
        parcel.writeInt(foodId)
        parcel.writeInt(unitId)
        parcel.writeDouble(value)
        parcel.writeParcelable(meal, flags)
        parcel.writeParcelable(food, flags)
        // unit is written by its own writeToParcel behind a 0/1 flag rather than by
        // writeParcelable. The reader therefore checks the flag and then calls FoodUnit.CREATOR
        // directly.
        if (unit == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            unit.writeToParcel(parcel, flags)
        }
        // A primitive int cannot carry null, so 0 marks a missing rating and 1 is followed by the
        // value. A stored rating of 0 is written as 1 and then 0, so it stays apart from null.
        if (userRate == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(userRate!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only ratings 0 through 4 get their own face. null or any other number, for example 7, falls
     * through to ic_face_unknown. The value is worked out on each read and is not put in the
     * parcel.
     */
    val sticker: Int
        get() = when (userRate) {
            0 -> R.drawable.ic_face0
            1 -> R.drawable.ic_face1
            2 -> R.drawable.ic_face2
            3 -> R.drawable.ic_face3
            4 -> R.drawable.ic_face4
            else -> R.drawable.ic_face_unknown
        }

    class Creator : Parcelable.Creator<DietProgramSectionMealItem> {
        override fun createFromParcel(parcel: Parcel): DietProgramSectionMealItem {
            return DietProgramSectionMealItem(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readParcelable(DietProgramSectionMealItem::class.java.classLoader),
                parcel.readParcelable(DietProgramSectionMealItem::class.java.classLoader),
                if (parcel.readInt() == 0) null else FoodUnit.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<DietProgramSectionMealItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DietProgramSectionMealItem> = Creator()

        /**
         * A key that is missing or holds JSON null gives 0 for the ids, 0.0 for value and null for
         * the nested objects and userRate. A present value of the wrong type makes the getter
         * throw JSONException.
         */
        fun fromJson(obj: JSONObject): DietProgramSectionMealItem {
            val id =          if (!obj.isNull("id"))      obj.getInt("id")      else 0
            val mealId =      if (!obj.isNull("meal_id")) obj.getInt("meal_id") else 0
            val foodId =      if (!obj.isNull("food_id")) obj.getInt("food_id") else 0
            val unitId =      if (!obj.isNull("unit_id")) obj.getInt("unit_id") else 0
            val value =       if (!obj.isNull("value"))   obj.getDouble("value") else 0.0
            val meal =        if (!obj.isNull("meal")) DietProgramSectionMeal.fromJson(obj.getJSONObject("meal")) else null
            val food =        if (!obj.isNull("food"))    Food.fromJson(obj.getJSONObject("food"))             else null
            val unit =        if (!obj.isNull("unit"))    FoodUnit.fromJson(obj.getJSONObject("unit"))         else null
            val userRate =    if (!obj.isNull("user_rate")) obj.getInt("user_rate") else null

            return DietProgramSectionMealItem(
                id,
                mealId,
                foodId,
                unitId,
                value,
                meal,
                food,
                unit,
                userRate
            )
        }
    }
}
