/*
 * Holds a localized instruction text and an optional Food, built from JSON or restored from a
 * Parcel. writeToParcel writes textFa before textEn, and CREATOR reads them back in that order. A
 * 0 or 1 int flag tells the reader whether nested Food fields follow.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import ir.prirerex.dopamine.helpers.LocaleManager
import org.json.JSONObject

public data class FoodInstruction(
    var id: Int,
    var textFa: String,
    var textEn: String,
    var food: Food?
) : Parcelable {

    /**
     * Returns textFa only when LocaleManager.language is exactly "fa", otherwise textEn, and is
     * recomputed on each access.
     */
    val title: String
        get() = if (LocaleManager.language == "fa") {
            textFa
        } else textEn

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(textFa)
        dest.writeString(textEn)
        // Without this flag the reader could not tell whether Food data follows, and every later
        // read would shift.
        if (food == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            food!!.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Missing or null keys default to 0, an empty string or a null food, and the nested object
         * is delegated to Food.fromJson.
         */
        fun fromJson(obj: JSONObject): FoodInstruction {
            return FoodInstruction(
                id = if (!obj.isNull("id")) obj.getInt("id") else 0,
                textFa = if (!obj.isNull("text_fa")) obj.getString("text_fa") else "",
                textEn = if (!obj.isNull("text_en")) obj.getString("text_en") else "",
                food = if (!obj.isNull("food")) Food.fromJson(obj.getJSONObject("food")) else null
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<FoodInstruction> =
            object : Parcelable.Creator<FoodInstruction> {
                override fun createFromParcel(src: Parcel): FoodInstruction {
                    return FoodInstruction(
                        id = src.readInt(),
                        textFa = src.readString()!!,
                        textEn = src.readString()!!,
                        food = if (src.readInt() == 0) null else Food.CREATOR.createFromParcel(src)
                    )
                }

                override fun newArray(size: Int): Array<FoodInstruction?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
