/*
 * Holds a food category parsed from a JSON object and passed between Android components as a
 * Parcelable, with an optional nested Media picture. fromJson fills defaults for absent fields.
 * writeToParcel and CREATOR must handle the same fields in the same order, with a 0 or 1 int flag
 * placed before the nested picture.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import ir.prirerex.dopamine.helpers.LocaleManager
import org.json.JSONObject

data class FoodCategory(
    var id: Int,
    var nameEn: String,
    var nameFa: String,
    var pictureId: Int,
    var foodsCount: Int,
    var picture: Media?
) : Parcelable {

    /**
     * Computed on every read: returns nameFa only when LocaleManager.language equals "fa", and
     * nameEn for any other value.
     */
    val name: String
        get() = if (LocaleManager.language == "fa") {
            nameFa
        } else nameEn

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(nameEn)
        dest.writeString(nameFa)
        dest.writeInt(pictureId)
        dest.writeInt(foodsCount)
        // createFromParcel reads this flag first and only reads the picture's fields when it is 1.
        if (picture == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            picture!!.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        /**
         * Absent or JSON-null keys become 0, an empty string or a null picture. A present value
         * that cannot be converted makes getInt or getString throw JSONException.
         */
        fun fromJson(obj: JSONObject): FoodCategory {
            return FoodCategory(
                id = if (!obj.isNull("id")) obj.getInt("id") else 0,
                nameEn = if (!obj.isNull("name_en")) obj.getString("name_en") else "",
                nameFa = if (!obj.isNull("name_fa")) obj.getString("name_fa") else "",
                pictureId = if (!obj.isNull("picture_id")) obj.getInt("picture_id") else 0,
                foodsCount = if (!obj.isNull("foods_count")) obj.getInt("foods_count") else 0,
                picture = if (!obj.isNull("picture")) Media.fromJson(obj.getJSONObject("picture")) else null
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<FoodCategory> = object : Parcelable.Creator<FoodCategory> {
            // Reads follow writeToParcel's order exactly, and the names were written from non-null
            // properties, which keeps the !! reads from failing.
            override fun createFromParcel(src: Parcel): FoodCategory {
                return FoodCategory(
                    id = src.readInt(),
                    nameEn = src.readString()!!,
                    nameFa = src.readString()!!,
                    pictureId = src.readInt(),
                    foodsCount = src.readInt(),
                    picture = if (src.readInt() == 0) null else Media.CREATOR.createFromParcel(src)
                )
            }

            override fun newArray(size: Int): Array<FoodCategory?> {
                return arrayOfNulls(size)
            }
        }
    }

}
