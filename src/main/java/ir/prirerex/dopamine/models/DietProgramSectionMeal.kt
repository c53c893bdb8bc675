/*
 * Models one meal within a diet program section, with a display name that depends on the locale
 * and an icon name resolved to a string resource. It also converts the meal to and from an Android
 * Parcel and a JSON object. The parcel layout is id, programId, sectionId and the three strings,
 * then a 0/1 flag with the nested DietProgramSection, then a 0/1 flag, an item count and each
 * DietProgramSectionMealItem. createFromParcel reads these back in exactly that order. fromJson
 * fills the day field from the "section" key and items from "items".
 */
package ir.prirerex.dopamine.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.helpers.LocaleManager

import org.json.JSONObject

data class DietProgramSectionMeal(val id: Int, val programId: Int, val sectionId: Int, val nameFa: String, val nameEn: String, val icon: String, val day: DietProgramSection?, val items: ArrayList<DietProgramSectionMealItem>?) : Parcelable {
    // Resolves the icon name to a string resource id, falling back to the spoon icon
    fun getIconResource(context: Context): Int {
        // An empty icon skips the resource lookup and goes straight to the spoon icon.
        if (icon == "") {
            return R.string.fa_utensil_spoon_solid
        }
        return try {
            // getIdentifier returns 0 when no string resource has that name, so takeIf turns 0
            // into null and the elvis falls back to the spoon icon. For example, an icon name with
            // no matching resource yields R.string.fa_utensil_spoon_solid.
            context.resources.getIdentifier(icon, "string", context.packageName).takeIf { it != 0 } ?: R.string.fa_utensil_spoon_solid
        } catch (e: Exception) {
            R.string.fa_utensil_spoon_solid
        }
    }

    /**
     * Only the language "fa" selects nameFa. Every other language returns nameEn, even when it is
     * the empty default that fromJson assigns.
     */
    val name: String
        get() {
            return when (LocaleManager.getLanguage()) {
                "fa" -> nameFa
                else -> nameEn
            }
        }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int): Unit = with(dest) {
        writeInt(id)
        writeInt(programId)
        writeInt(sectionId)
        writeString(nameFa)
        writeString(nameEn)
        writeString(icon)
        if (day == null) {
            writeInt(0)
        } else {
            writeInt(1)
            day.writeToParcel(dest, flags)
        }
        if (items == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(items.size)
            items.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DietProgramSectionMeal> = object : Parcelable.Creator<DietProgramSectionMeal> {
            override fun createFromParcel(source: Parcel): DietProgramSectionMeal = with(source) {
                val id = readInt()
                val program_id = readInt()
                val section_id = readInt()
                // The !! matches the writer, which always writes these three strings as non-null
                // values.
                val name_fa = readString()!!
                val name_en = readString()!!
                val icon = readString()!!
                // This flag pairs with the one written before day. Reading the nested section here
                // keeps every later field aligned, and a mismatch would shift all following reads.
                val dayObj = if (readInt() == 0) null else DietProgramSection.CREATOR.createFromParcel(source)
                val mealsList = if (readInt() == 0) {
                    null
                } else {
                    val size = readInt()
                    val it = ArrayList<DietProgramSectionMealItem>(size)
                    for (i in 0 until size) {
                        it.add(DietProgramSectionMealItem.CREATOR.createFromParcel(source))
                    }
                    it
                }
                DietProgramSectionMeal(id, program_id, section_id, name_fa, name_en, icon, dayObj, mealsList)
            }

            override fun newArray(size: Int): Array<DietProgramSectionMeal?> = arrayOfNulls(size)
        }

        /**
         * Each element of "items" must be a JSON object, because getJSONObject throws on any other
         * type.
         */
        fun fromJson(data: JSONObject): DietProgramSectionMeal {
            val mealItemsList = ArrayList<DietProgramSectionMealItem>()
            if (!data.isNull("items")) {
                val dataMealItems = data.getJSONArray("items")
                for (i in 0 until dataMealItems.length()) {
                    mealItemsList.add(DietProgramSectionMealItem.fromJson(dataMealItems.getJSONObject(i)))
                }
            }
            // Missing or null keys become 0 or "", and a missing "section" gives a null day. Items
            // is always a list here, empty when "items" is absent or null, while the parcel path
            // can yield null items.
            return DietProgramSectionMeal(
                    if (data.isNull("id")) 0 else data.getInt("id"),
                    if (data.isNull("program_id")) 0 else data.getInt("program_id"),
                    if (data.isNull("section_id")) 0 else data.getInt("section_id"),
                    if (data.isNull("name_fa")) "" else data.getString("name_fa"),
                    if (data.isNull("name_en")) "" else data.getString("name_en"),
                    if (data.isNull("icon")) "" else data.getString("icon"),
                    if (data.isNull("section")) null else DietProgramSection.fromJson(data.getJSONObject("section")),
                    mealItemsList
            )
        }
    }
}
