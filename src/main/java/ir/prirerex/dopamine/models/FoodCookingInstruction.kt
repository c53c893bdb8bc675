/*
 * Models one cooking step with Persian and English text and an optional FoodCooking it belongs to.
 * It is built from JSON by fromJson or from a Parcel by Creator. The parcel layout is id, the two
 * texts, then a 0/1 flag and, after a 1, the cooking in FoodCooking's own layout.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import ir.prirerex.dopamine.helpers.LocaleManager
import org.json.JSONException
import org.json.JSONObject

data class FoodCookingInstruction(var id: Int, var textFa: String, var textEn: String, var cooking: FoodCooking?): Parcelable {

    /**
     * Recomputed on each read: "fa" selects textFa, and any other language selects textEn.
     */
    val title: String
        get() {
            return if (LocaleManager.getLanguage() == "fa") textFa else textEn
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int): Unit = with(out) {
        writeInt(id)
        writeString(textFa)
        writeString(textEn)
        if (cooking == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // Writes the whole nested cooking, including its instruction list.
            cooking!!.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FoodCookingInstruction> = Creator()

        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): FoodCookingInstruction {
            return FoodCookingInstruction(
                if (!obj.isNull("id")) obj.getInt("id") else 0,
                if (!obj.isNull("text_fa")) obj.getString("text_fa") else "",
                if (!obj.isNull("text_en")) obj.getString("text_en") else "",
                if (!obj.isNull("cooking")) FoodCooking.fromJson(obj.getJSONObject("cooking")) else null
            )
        }
    }

    class Creator: Parcelable.Creator<FoodCookingInstruction> {
        override fun createFromParcel(parcel: Parcel): FoodCookingInstruction {
            // Arguments are evaluated left to right, so the reads match the write order: id,
            // textFa, textEn, then the flag.
            return FoodCookingInstruction(parcel.readInt(),
                parcel.readString()!!, parcel.readString()!!,
                if(parcel.readInt() == 0) null else FoodCooking.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<FoodCookingInstruction?> {
            return arrayOfNulls(size)
        }
    }
}
