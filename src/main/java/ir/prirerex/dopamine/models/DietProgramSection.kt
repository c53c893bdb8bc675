/*
 * Models one section of a diet program and converts it to and from an Android Parcel and a JSON
 * object. writeToParcel and CREATOR.createFromParcel must use the same field order: id, programId,
 * title, a 0/1 flag with the nested program, then a 0/1 flag, the meal count and each meal. Nested
 * objects are written inline by their own Parcelable code. The reader therefore hands off to
 * DietProgram.CREATOR and DietProgramSectionMeal.CREATOR at the matching points.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

data class DietProgramSection(val id: Int, val programId: Int, val title: String, val program: DietProgram?, val meals: ArrayList<DietProgramSectionMeal>?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeInt(programId)
        writeString(title)
        // A 0/1 marker comes before each nullable field so the reader knows whether nested data
        // follows.
        if (program == null) {
            writeInt(0)
        } else {
            writeInt(1)
            program.writeToParcel(dest, flags)
        }
        if (meals == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The count comes before the meals so the reader can size its list and knows how many
            // meals to read.
            writeInt(meals.size)
            meals.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DietProgramSection> = object : Parcelable.Creator<DietProgramSection> {
            override fun createFromParcel(source: Parcel): DietProgramSection = with(source) {
                val id = readInt()
                val program_id = readInt()
                // The writer always writes title as a non-null string, so the !! holds for parcels
                // made by writeToParcel.
                val title = readString()!!
                val programObj = if (readInt() == 0) null else DietProgram.CREATOR.createFromParcel(source)
                val mealsList = if (readInt() == 0) {
                    null
                } else {
                    val size = readInt()
                    val it = ArrayList<DietProgramSectionMeal>(size)
                    for (i in 0 until size) {
                        it.add(DietProgramSectionMeal.CREATOR.createFromParcel(source))
                    }
                    it
                }
                DietProgramSection(id, program_id, title, programObj, mealsList)
            }

            override fun newArray(size: Int): Array<DietProgramSection?> = arrayOfNulls(size)
        }

        /**
         * Missing or null keys default to 0, "" or null. Meals is never null here, unlike the
         * parcel path. For example, {"id": 5, "title": null} gives id 5, programId 0, title "",
         * program null and an empty meal list.
         */
        fun fromJson(data: JSONObject): DietProgramSection {
            val mealList = ArrayList<DietProgramSectionMeal>()
            if (!data.isNull("meals")) {
                val dataMeals = data.getJSONArray("meals")
                for (i in 0 until dataMeals.length()) {
                    mealList.add(DietProgramSectionMeal.fromJson(dataMeals.getJSONObject(i)))
                }
            }
            return DietProgramSection(
                    if (data.isNull("id")) 0 else data.getInt("id"),
                    if (data.isNull("program_id")) 0 else data.getInt("program_id"),
                    if (data.isNull("title")) "" else data.getString("title"),
                    if (data.isNull("program")) null else DietProgram.fromJson(data.getJSONObject("program")),
                    mealList
            )
        }
    }
}
