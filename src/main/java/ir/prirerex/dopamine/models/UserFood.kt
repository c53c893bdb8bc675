/*
 * Models one food entry in a user's log, with English and Persian names and descriptions,
 * macronutrient values, optional nested food, relation and custom data objects, and a meal label.
 * Instances are built from server JSON by fromJson, copied with the secondary constructor, and
 * passed between Android components as Parcelables. writeToParcel and Creator.createFromParcel
 * must handle the fields in the same order. Getters derive the localized text, a macro-based
 * calorie total, an entry type code and a numeric meal id from the stored fields.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import ir.prirerex.dopamine.helpers.LocaleManager
import org.json.JSONException
import org.json.JSONObject

data class UserFood(
    var id: Int,
    var foodId: Int,
    var relationId: Int,
    var nameEn: String,
    var nameFa: String,
    var calorie: Double,
    var protein: Double,
    var fat: Double,
    var carbs: Double,
    var fiber: Double,
    var food: Food?,
    var relation: UserDateRelation?,
    var meal: String,
    var descriptionFa: String,
    var descriptionEn: String,
    var dataId: Int,
    var data: UserFoodData?,
    var canBeEdited: Boolean
) : Parcelable {

    /**
     * Copies each field one to one, so the nested food, relation and data objects are the same
     * references in both instances, and changing one through either copy changes it for both.
     */
    constructor(userFood: UserFood) : this(
        userFood.id,
        userFood.foodId,
        userFood.relationId,
        userFood.nameEn,
        userFood.nameFa,
        userFood.calorie,
        userFood.protein,
        userFood.fat,
        userFood.carbs,
        userFood.fiber,
        userFood.food,
        userFood.relation,
        userFood.meal,
        userFood.descriptionFa,
        userFood.descriptionEn,
        userFood.dataId,
        userFood.data,
        userFood.canBeEdited
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the parcel format, so any added, removed or moved field must be
     * changed the same way in createFromParcel, or later values are read into the wrong fields.
     * The Boolean is stored as the int 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(foodId)
        parcel.writeInt(relationId)
        parcel.writeString(nameEn)
        parcel.writeString(nameFa)
        parcel.writeDouble(calorie)
        parcel.writeDouble(protein)
        parcel.writeDouble(fat)
        parcel.writeDouble(carbs)
        parcel.writeDouble(fiber)
        parcel.writeParcelable(food, flags)
        parcel.writeParcelable(relation, flags)
        parcel.writeString(meal)
        parcel.writeString(descriptionFa)
        parcel.writeString(descriptionEn)
        parcel.writeInt(dataId)
        parcel.writeParcelable(data, flags)
        parcel.writeInt(if (canBeEdited) 1 else 0)
    }

    class Creator : Parcelable.Creator<UserFood> {
        override fun createFromParcel(parcel: Parcel): UserFood {
            // Reads values back in exactly the order writeToParcel wrote them. The nested objects
            // may come back null, because they were written from nullable fields, and they are
            // loaded with UserFood's class loader.
            return UserFood(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readParcelable(UserFood::class.java.classLoader),
                parcel.readParcelable(UserFood::class.java.classLoader),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readParcelable(UserFood::class.java.classLoader),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<UserFood?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserFood> = Creator()

        /**
         * Every key is optional: a missing key or a JSON null falls back to 0, 0.0, an empty
         * string, false or null. A value that is present but cannot be converted to the needed
         * type throws JSONException.
         */
        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): UserFood {
            return UserFood(
                id = if (!obj.isNull("id")) obj.getInt("id") else 0,
                foodId = if (!obj.isNull("food_id")) obj.getInt("food_id") else 0,
                relationId = if (!obj.isNull("relation_id")) obj.getInt("relation_id") else 0,
                nameEn = if (!obj.isNull("name_en")) obj.getString("name_en") else "",
                nameFa = if (!obj.isNull("name_fa")) obj.getString("name_fa") else "",
                calorie = if (!obj.isNull("calorie")) obj.getDouble("calorie") else 0.0,
                protein = if (!obj.isNull("protein")) obj.getDouble("protein") else 0.0,
                fat = if (!obj.isNull("fat")) obj.getDouble("fat") else 0.0,
                carbs = if (!obj.isNull("carbs")) obj.getDouble("carbs") else 0.0,
                fiber = if (!obj.isNull("fiber")) obj.getDouble("fiber") else 0.0,
                food = if (!obj.isNull("food")) {
                    Food.fromJson(obj.getJSONObject("food"))
                } else null,
                relation = if (!obj.isNull("relation")) {
                    UserDateRelation.fromJson(obj.getJSONObject("relation"))
                } else null,
                meal = if (!obj.isNull("meal")) obj.getString("meal") else "",
                descriptionFa = if (!obj.isNull("description_fa")) obj.getString("description_fa") else "",
                descriptionEn = if (!obj.isNull("description_en")) obj.getString("description_en") else "",
                dataId = if (!obj.isNull("data_id")) obj.getInt("data_id") else 0,
                data = if (!obj.isNull("data")) {
                    UserFoodData.fromJson(obj.getJSONObject("data"))
                } else null,
                canBeEdited = if (!obj.isNull("can_be_edited")) obj.getBoolean("can_be_edited") else false
            )
        }

        /**
         * These are the values returned by the type getter.
         */
        const val TYPE_CUSTOM = 0
        const val TYPE_NORMAL = 1

        /**
         * These are the values returned by the mealId getter.
         */
        const val MEAL_BREAKFAST_ID = 0
        const val MEAL_LUNCH_ID = 1
        const val MEAL_DINNER_ID = 2
        const val MEAL_SNACKS_ID = 3
    }

    /**
     * Returns the Persian name only when LocaleManager reports "fa", and every other language gets
     * the English name.
     */
    val title: String get() {
        return if (LocaleManager.getLanguage() == "fa") nameFa else nameEn
    }

    val description: String get() {
        return if (LocaleManager.getLanguage() == "fa") descriptionFa else descriptionEn
    }

    // Energy from macronutrients: 4 kcal/g protein and carbs, 9 kcal/g fat
    val realCalorie: Double get() {
        // This is computed apart from the stored calorie field and leaves fiber out. For example,
        // 10 g protein, 5 g fat and 20 g carbs give 40 + 45 + 80 = 165.
        return protein * 4 + fat * 9 + carbs * 4
    }

    val type: Int get() {
        // An entry counts as custom only when data exists and has a non-null name, so data with a
        // null name still gives TYPE_NORMAL.
        return if (data != null && data!!.name != null) {
            TYPE_CUSTOM
        } else TYPE_NORMAL
    }

    val mealId: Int get() {
        // The match is exact and case-sensitive.
        when (meal) {
            "breakfast" -> return MEAL_BREAKFAST_ID
            "lunch" -> return MEAL_LUNCH_ID
            "dinner" -> return MEAL_DINNER_ID
        }
        // Any other meal string, including the empty string that fromJson uses when the key is
        // missing, maps to snacks.
        return MEAL_SNACKS_ID
    }
}
