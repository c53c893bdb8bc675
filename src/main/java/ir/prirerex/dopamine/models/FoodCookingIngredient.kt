/*
 * Holds one ingredient line of a cooking recipe in Persian and English, with an optional link back
 * to its FoodCooking. It exposes name and value in whichever language LocaleManager currently
 * reports. Instances come from server JSON through fromJson or from a Parcel through CREATOR, and
 * writeToParcel writes the fields in the same order CREATOR reads them.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable

import ir.prirerex.dopamine.helpers.LocaleManager

import org.json.JSONObject

data class FoodCookingIngredient(
    var id: Int,
    var cookingId: Int,
    var nameFa: String,
    var valueFa: String,
    var nameEn: String,
    var valueEn: String,
    var cooking: FoodCooking?,
) : Parcelable {

    /**
     * These are computed on every access, so a language change reported by LocaleManager takes
     * effect without rebuilding the object. Any language other than "fa" yields the English text.
     */
    val name: String get() = if (LocaleManager.getLanguage() == "fa") nameFa else nameEn
    val value: String get() = if (LocaleManager.getLanguage() == "fa") valueFa else valueEn

    override fun describeContents(): Int = 0

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeInt(id)
        p.writeInt(cookingId)
        p.writeString(nameFa)
        p.writeString(valueFa)
        p.writeString(nameEn)
        p.writeString(valueEn)
        // 0 marks a missing recipe and 1 means a FoodCooking record follows. The `!!` is needed
        // because cooking is a mutable property and cannot be smart-cast.
        if (cooking == null) { p.writeInt(0) } else { p.writeInt(1); cooking!!.writeToParcel(p, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FoodCookingIngredient> =
            object : Parcelable.Creator<FoodCookingIngredient> {
                // The strings are read back in nameFa, valueFa, nameEn, valueEn order.
                // writeToParcel writes only non-null values for these four fields, so `!!` holds
                // for Parcels produced by this class.
                override fun createFromParcel(p: Parcel) = FoodCookingIngredient(
                    p.readInt(), p.readInt(), p.readString()!!, p.readString()!!,
                    p.readString()!!, p.readString()!!,
                    if (p.readInt() == 0) null else FoodCooking.CREATOR.createFromParcel(p),
                )
                override fun newArray(size: Int) = arrayOfNulls<FoodCookingIngredient>(size)
            }

        /**
         * Missing or null text fields become empty strings and missing ids become 0. As a result,
         * name and value return "" when the server omits a language.
         */
        fun fromJson(obj: JSONObject) = FoodCookingIngredient(
            id        = if (!obj.isNull("id"))        obj.getInt("id")                         else 0,
            cookingId = if (!obj.isNull("cooking_id")) obj.getInt("cooking_id")                else 0,
            nameFa    = if (!obj.isNull("name_fa"))    obj.getString("name_fa")                else "",
            valueFa   = if (!obj.isNull("value_fa"))   obj.getString("value_fa")               else "",
            nameEn    = if (!obj.isNull("name_en"))    obj.getString("name_en")                else "",
            valueEn   = if (!obj.isNull("value_en"))   obj.getString("value_en")               else "",
            cooking   = if (!obj.isNull("cooking"))    FoodCooking.fromJson(obj.getJSONObject("cooking")) else null,
        )
    }
}
