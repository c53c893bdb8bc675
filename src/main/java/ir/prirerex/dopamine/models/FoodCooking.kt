/*
 * Models one cooking variant of a food: amount text in Persian and English, calorie and time
 * numbers, an optional food and an ordered list of instruction steps. Objects are built from JSON
 * by fromJson or from a Parcel by Creator, and written back by writeToParcel. The parcel layout is
 * positional, so writeToParcel and createFromParcel must handle the same fields in the same order.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import ir.prirerex.dopamine.helpers.LocaleManager
import org.json.JSONException
import org.json.JSONObject

data class FoodCooking(
    var id: Int,
    var amountFa: String, var amountEn: String,
    var calorie: Int,
    var time: Int,
    val food: Food?,
    val instructions: ArrayList<FoodCookingInstruction>
) : Parcelable {

    /**
     * Chosen again on every read: language "fa" gives amountFa, and any other value gives
     * amountEn.
     */
    val amount: String
        get() = if (LocaleManager.getLanguage() == "fa") amountFa else amountEn

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(id)
        writeString(amountFa)
        writeString(amountEn)
        writeInt(calorie)
        writeInt(time)
        // A 0 or 1 marker tells the reader whether the food's own parcel data follows.
        if (food == null) {
            writeInt(0)
        } else {
            writeInt(1)
            food.writeToParcel(out, flags)
        }
        // The count goes first so the reader knows how many records to read; for example, 3
        // followed by three instruction records.
        writeInt(instructions.size)
        for (i in instructions) {
            i.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FoodCooking> = Creator()

        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): FoodCooking {
            val instructions = arrayListOf<FoodCookingInstruction>()
            // isNull is also true when the key is absent, so a missing or null list leaves the
            // list empty. Each field below falls back to 0, an empty string or null in the same
            // way.
            if (!obj.isNull("instructions")) {
                val jsonArray = obj.getJSONArray("instructions")
                val n = jsonArray.length()
                for (i in 0 until n) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    instructions.add(FoodCookingInstruction.fromJson(jsonObject))
                }
            }
            return FoodCooking(
                if (!obj.isNull("id")) obj.getInt("id") else 0,
                if (!obj.isNull("amount_fa")) obj.getString("amount_fa") else "",
                if (!obj.isNull("amount_en")) obj.getString("amount_en") else "",
                if (!obj.isNull("calorie")) obj.getInt("calorie") else 0,
                if (!obj.isNull("time")) obj.getInt("time") else 0,
                if (!obj.isNull("food")) Food.fromJson(obj.getJSONObject("food")) else null,
                instructions
            )
        }
    }

    class Creator : Parcelable.Creator<FoodCooking> {
        override fun createFromParcel(parcel: Parcel): FoodCooking {
            val id = parcel.readInt()
            val textFa = parcel.readString()!!
            val textEn = parcel.readString()!!
            val calorie = parcel.readInt()
            val time = parcel.readInt()
            // Reads the marker written by writeToParcel, where any nonzero value means a food
            // record follows.
            val df = if (parcel.readInt() == 0) null else Food.CREATOR.createFromParcel(parcel)
            val count = parcel.readInt()
            val list = ArrayList<FoodCookingInstruction>(count)
            for (i in 0 until count) {
                list.add(FoodCookingInstruction.CREATOR.createFromParcel(parcel))
            }
            return FoodCooking(id, textFa, textEn, calorie, time, df, list)
        }

        override fun newArray(size: Int): Array<FoodCooking?> {
            return arrayOfNulls(size)
        }
    }
}
