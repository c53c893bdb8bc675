/*
 * Models one meal of a diet program day, with names in two languages, an icon key and its items,
 * built from JSON or a Parcel. fromJson puts in a default for each missing field, parses items
 * through DietProgramDayMealItem.fromJson and nests a DietProgramDay when a "day" object is
 * present. The parcel constructor and writeToParcel share one field order with 0/1 flags before
 * the optional day and item list. A nested day is parceled by its own writeToParcel, so the
 * layouts of both classes must change together.
 */
package ir.prirerex.dopamine.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.helpers.LocaleManager
import java.util.ArrayList
import org.json.JSONObject

/**
 * A meal of a diet program day with its items.
 */
data class DietProgramDayMeal (
        val id: Int,
        val programId: Int,
        val dayId: Int,
        val nameFa: String,
        val nameEn: String,
        val icon: String,
        val day: DietProgramDay?,
        val items: ArrayList<DietProgramDayMealItem>?
): Parcelable {

    /**
     * Returns nameFa only when the language code is "fa"; any other code gives nameEn.
     */
    val name: String
        get() {
            return if (LocaleManager.language == "fa") nameFa else nameEn
        }

    /**
     * Looks up the icon key as a string resource name in the app's own package. An empty key, a
     * name that resolves to 0 or a thrown exception all give the spoon fallback resource.
     */
    fun getIconResource(context: Context): Int {
        if(icon == "") return R.string.fa_utensil_spoon_solid
        return try {
            context.resources.getIdentifier(icon, "string", context.packageName)
                    .takeIf { it != 0 } ?: R.string.fa_utensil_spoon_solid
        } catch (e: Exception) {
            R.string.fa_utensil_spoon_solid
        }
    }
    /**
     * Reads three ints and three strings, then the flagged day and the flagged item list with its
     * length prefix, in the order writeToParcel writes them.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            if(parcel.readInt() == 0) null else DietProgramDay.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else {
                arrayListOf<DietProgramDayMealItem>().apply {
                    repeat(parcel.readInt()) { add(DietProgramDayMealItem.CREATOR.createFromParcel(parcel)) }
                }
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(programId)
        parcel.writeInt(dayId)
        parcel.writeString(nameFa)
        parcel.writeString(nameEn)
        parcel.writeString(icon)
        // The flag of 0 or 1 lets the reader skip unparceling a null day or a null item list.
        if(day == null) { parcel.writeInt(0) }
        else {
            parcel.writeInt(1)
            day.writeToParcel(parcel, flags)
        }
        if(items == null) { parcel.writeInt(0) }
        else{
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            items.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DietProgramDayMeal> = object : Parcelable.Creator<DietProgramDayMeal> {
            override fun createFromParcel(parcel: Parcel): DietProgramDayMeal {
                return DietProgramDayMeal(parcel)
            }

            override fun newArray(size: Int): Array<DietProgramDayMeal?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Items is always non-null here and is empty when the key is missing or null. Numbers
         * default to 0 and strings to "".
         */
        fun fromJson(obj: JSONObject): DietProgramDayMeal {
            val items = ArrayList<DietProgramDayMealItem>()
            if(!obj.isNull("items")) {
                val itemsJson = obj.getJSONArray("items")
                val l = itemsJson.length()
                // The guard keeps an empty array from running the loop; otherwise each index from
                // 0 to length minus 1 is read once.
                if(l > 0) {
                    var i = 0
                    while (true) {
                        items.add(DietProgramDayMealItem.fromJson(itemsJson.getJSONObject(i++)))
                        if (i >= l) break
                    }
                }
            }
            return DietProgramDayMeal(
                    if (!obj.isNull("id")) obj.getInt("id") else 0,
                    if (!obj.isNull("program_id")) obj.getInt("program_id") else 0,
                    if (!obj.isNull("day_id")) obj.getInt("day_id") else 0,
                    if (!obj.isNull("name_fa")) obj.getString("name_fa") else "",
                    if (!obj.isNull("name_en")) obj.getString("name_en") else "",
                    if (!obj.isNull("icon")) obj.getString("icon") else "",
                    if (!obj.isNull("day")) DietProgramDay.fromJson(obj.getJSONObject("day")) else null,
                    items
            )
        }

    }


}
