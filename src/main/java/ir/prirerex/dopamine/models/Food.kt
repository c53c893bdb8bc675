/*
 * Represents a food item with names, units, categories, unit ratios, cooking materials and
 * instructions, built from server JSON by fromJson and carried between Android components as a
 * Parcelable. fromJson parses each nested array into its own model list and uses zero, empty
 * strings, false or null for missing keys. writeToParcel and the private parcel constructor must
 * stay in lockstep: fields go in declaration order, and each list is written as its size followed
 * by its elements.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import ir.prirerex.dopamine.helpers.LocaleManager
import org.json.JSONException
import org.json.JSONObject

data class Food(
    var id: Int,
    var nameEn: String,
    var nameFa: String,
    var pictureId: Int,
    var picture: Media?,
    val defaultUnit: FoodUnit?,
    var units: ArrayList<FoodUnit> = arrayListOf(),
    var categories: ArrayList<FoodCategory> = arrayListOf(),
    var ratios: ArrayList<FoodUnitRatio> = arrayListOf(),
    val showCooking: Boolean,
    val descriptionFa: String,
    var materials: ArrayList<FoodMaterial> = arrayListOf(),
    var instructions: ArrayList<FoodInstruction>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Food> = object : Parcelable.Creator<Food> {
            override fun createFromParcel(parcel: Parcel) = Food(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Food>(size)
        }

        /**
         * Throws JSONException when a present array holds a non-object element or a scalar key
         * holds an unreadable value; a key that is absent or JSON null is treated as empty
         * instead.
         */
        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): Food {
            val units = arrayListOf<FoodUnit>()
            val instructions = arrayListOf<FoodInstruction>()
            // Each list starts empty and stays empty when its key is missing or null, so the built
            // Food never holds a null list.
            if (!obj.isNull("instructions")) {
                val jsonInstructions = obj.getJSONArray("instructions")
                for (i in 0 until jsonInstructions.length()) {
                    instructions.add(FoodInstruction.fromJson(jsonInstructions.getJSONObject(i)))
                }
            }
            if (!obj.isNull("units")) {
                val jsonUnits = obj.getJSONArray("units")
                for (i in 0 until jsonUnits.length()) {
                    units.add(FoodUnit.fromJson(jsonUnits.getJSONObject(i)))
                }
            }
            val categories = arrayListOf<FoodCategory>()
            if (!obj.isNull("categories")) {
                val jsonCategories = obj.getJSONArray("categories")
                for (i in 0 until jsonCategories.length()) {
                    categories.add(
                        FoodCategory.fromJson(jsonCategories.getJSONObject(i))
                    )
                }
            }
            val ratios = arrayListOf<FoodUnitRatio>()
            if (!obj.isNull("ratios")) {
                val jsonRatios = obj.getJSONArray("ratios")
                for (i in 0 until jsonRatios.length()) {
                    ratios.add(FoodUnitRatio.fromJson(jsonRatios.getJSONObject(i)))
                }
            }
            val materials = arrayListOf<FoodMaterial>()
            if (!obj.isNull("materials")) {
                val jsonMaterials = obj.getJSONArray("materials")
                for (i in 0 until jsonMaterials.length()) {
                    materials.add(FoodMaterial.fromJson(jsonMaterials.getJSONObject(i)))
                }
            }
            // cooking is not a constructor parameter, so the apply block assigns it after
            // construction and leaves it null when the key is absent.
            return Food(
                if (obj.isNull("id")) 0 else obj.getInt("id"),
                if (obj.isNull("name_en")) "" else obj.getString("name_en"),
                if (obj.isNull("name_fa")) "" else obj.getString("name_fa"),
                if (obj.isNull("picture_id")) 0 else obj.getInt("picture_id"),
                if (obj.isNull("picture")) null else Media.fromJson(obj.getJSONObject("picture")),
                if (obj.isNull("default_unit")) null else FoodUnit.fromJson(obj.getJSONObject("default_unit")),
                units,
                categories,
                ratios,
                if (obj.isNull("show_cooking")) false else obj.getBoolean("show_cooking"),
                if (obj.isNull("description_fa")) "" else obj.getString("description_fa"),
                materials,
                instructions
            ).apply { if (!obj.isNull("cooking")) cooking = FoodCooking.fromJson(obj.getJSONObject("cooking")) }
        }
    }

    /** Only set from the server's "cooking" object; not parcelled. */
    var cooking: FoodCooking? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each list reads its size first
     * and then that many elements; a size of 0 gives the empty range 1..0, so nothing is read,
     * while a size of 3 reads three items.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readParcelable(Food::class.java.classLoader),
        parcel.readParcelable(Food::class.java.classLoader),
        arrayListOf<FoodUnit>().apply {
            (1..parcel.readInt()).forEach { _ ->
                add(parcel.readParcelable<FoodUnit>(Food::class.java.classLoader)!!)
            }
        },
        arrayListOf<FoodCategory>().apply {
            (1..parcel.readInt()).forEach { _ ->
                add(parcel.readParcelable<FoodCategory>(Food::class.java.classLoader)!!)
            }
        },
        arrayListOf<FoodUnitRatio>().apply {
            (1..parcel.readInt()).forEach { _ ->
                add(parcel.readParcelable<FoodUnitRatio>(Food::class.java.classLoader)!!)
            }
        },
        parcel.readInt() != 0,
        parcel.readString()!!,
        arrayListOf<FoodMaterial>().apply {
            (1..parcel.readInt()).forEach { _ ->
                add(parcel.readParcelable<FoodMaterial>(Food::class.java.classLoader)!!)
            }
        },
        arrayListOf<FoodInstruction>().apply {
            (1..parcel.readInt()).forEach { _ ->
                add(FoodInstruction.CREATOR.createFromParcel(parcel))
            }
        }
    )

    /**
     * Returns nameFa only when LocaleManager reports "fa"; any other language, for example "en",
     * falls back to nameEn even if nameEn is empty.
     */
    val name: String get() {
        return if (LocaleManager.getLanguage() == "fa") nameFa else nameEn
    }

    /**
     * Unlike name, this ignores the current language and always returns descriptionFa.
     */
    val description: String get() {
        return descriptionFa
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any change to the field order here must be mirrored in the private parcel constructor, or
     * every later field is read from the wrong position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(nameEn)
        parcel.writeString(nameFa)
        parcel.writeInt(pictureId)
        // picture and defaultUnit may be null; writeParcelable records the null so readParcelable
        // returns null on the reading side.
        parcel.writeParcelable(picture, flags)
        parcel.writeParcelable(defaultUnit, flags)
        // The size prefix tells the constructor how many elements follow; for example, two units
        // write 2 and then two parcelables.
        parcel.writeInt(units.size)
        for (unit in units) {
            parcel.writeParcelable(unit, flags)
        }
        parcel.writeInt(categories.size)
        for (category in categories) {
            parcel.writeParcelable(category, flags)
        }
        parcel.writeInt(ratios.size)
        for (ratio in ratios) {
            parcel.writeParcelable(ratio, flags)
        }
        // The flag is stored as 1 or 0, and the constructor treats any nonzero int as true.
        parcel.writeInt(if (showCooking) 1 else 0)
        parcel.writeString(descriptionFa)
        parcel.writeInt(materials.size)
        for (material in materials) {
            parcel.writeParcelable(material, flags)
        }
        // Instructions are written inline with writeToParcel rather than writeParcelable, so no
        // class name precedes them and the constructor must read them through
        // FoodInstruction.CREATOR directly.
        parcel.writeInt(instructions.size)
        for (instruction in instructions) {
            instruction.writeToParcel(parcel, flags)
        }
    }
}
