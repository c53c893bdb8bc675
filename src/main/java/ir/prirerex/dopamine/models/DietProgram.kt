/*
 * Holds one diet program's nutrient totals, note, creation stamp, optional PDF link and optional
 * lists of sections and supplements. It is built either from a server JSON object by fromJson or
 * from a Parcel by CREATOR. writeToParcel and createFromParcel must read and write the fields in
 * the same order, and the nested sections and supplements use their own parcel code in between.
 * createdAtReadable formats the stored creation string each time it is read rather than keeping a
 * second value.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import ir.prirerex.dopamine.helpers.HelperDateTime
import org.json.JSONException
import org.json.JSONObject

/**
 * Immutable DietProgram.
 * When instance is created data should come from valid server response
 *
 * @property id Program unique id
 * @property note Program note
 * @property calorie Diet program calorie
 * @property protein Diet program protein
 * @property carbs Diet program carbs
 * @property fat Diet program fat
 * @property createdAt Diet program creation time and date, parsed with [HelperDateTime]
 */
data class DietProgram(
    val id: Int,
    val note: String?,
    val calorie: Double,
    val protein: Double,
    val carbs: Double,
    val fat: Double,
    val createdAt: String,
    val pdfLink: String?,
    val days: ArrayList<DietProgramSection>?,
    val supplements: ArrayList<DietProgramSupplement>?
) : Parcelable {

    /**
     * Computed on each access: an empty createdAt, which fromJson produces when created_at is null
     * or missing, returns an empty string instead of being passed to HelperDateTime.
     */
    val createdAtReadable: String
        get() {
            if (this.createdAt.isEmpty())
                return ""

            return HelperDateTime.fromDateTime(this.createdAt).readable
        }

    /**
     * The field order here is the wire format that CREATOR.createFromParcel reads back, so adding,
     * removing or reordering a write without the matching read shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(note)
        parcel.writeDouble(calorie)
        parcel.writeDouble(protein)
        parcel.writeDouble(carbs)
        parcel.writeDouble(fat)
        parcel.writeString(createdAt)
        parcel.writeString(pdfLink)
        // A leading 0/1 flag marks whether each list is present
        if (days == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Example: two sections write 1, then 2, then the two section records back to back;
            // the count is what lets the reader find where the supplements flag starts.
            parcel.writeInt(days.size)
            for (it in days)
                it.writeToParcel(parcel, flags)
        }
        if (supplements == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(supplements.size)
            for (it in supplements)
                it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DietProgram> = object : Parcelable.Creator<DietProgram> {
            override fun createFromParcel(parcel: Parcel): DietProgram {
                val id = parcel.readInt()
                val note = parcel.readString()
                val calorie = parcel.readDouble()
                val protein = parcel.readDouble()
                val carbs = parcel.readDouble()
                val fat = parcel.readDouble()
                // createdAt is non-null in the constructor, so a null string here throws;
                // writeToParcel always writes a non-null value for it.
                val createdAt = parcel.readString()!!
                val pdfLink = parcel.readString()
                // A 0 flag restores null; otherwise the count sizes the list and exactly that many
                // section records are consumed, so the supplements flag is read at the right
                // position.
                val days =
                    if (parcel.readInt() == 0) null
                    else {
                        val size = parcel.readInt()
                        val data = ArrayList<DietProgramSection>(size)
                        for (i in 0 until size)
                            data.add(DietProgramSection.CREATOR.createFromParcel(parcel))
                        data
                    }
                val supplements =
                    if (parcel.readInt() == 0) null
                    else {
                        val size = parcel.readInt()
                        val data = ArrayList<DietProgramSupplement>(size)
                        for (i in 0 until size)
                            data.add(DietProgramSupplement.CREATOR.createFromParcel(parcel))
                        data
                    }

                return DietProgram(
                    id,
                    note,
                    calorie,
                    protein,
                    carbs,
                    fat,
                    createdAt,
                    pdfLink,
                    days,
                    supplements
                )
            }

            override fun newArray(size: Int): Array<DietProgram?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Missing or JSON-null keys fall back to defaults instead of throwing, but a present value
         * of the wrong type, or an array element that is not an object, raises JSONException.
         */
        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): DietProgram {
            // Both lists start empty and are always passed to the constructor, so a program built
            // here has empty rather than null days and supplements; the JSON key for days is
            // sections.
            val sections = ArrayList<DietProgramSection>()
            val supplements = ArrayList<DietProgramSupplement>()

            if (!obj.isNull("sections")) {
                val jArray = obj.getJSONArray("sections")
                val l = jArray.length()

                for (i in 0 until l) {
                    val jItem = jArray.getJSONObject(i)
                    sections.add(DietProgramSection.fromJson(jItem))
                }
            }
            
            if (!obj.isNull("supplements")) {
                val jArray = obj.getJSONArray("supplements")
                val l = jArray.length()

                for (i in 0 until l) {
                    val jItem = jArray.getJSONObject(i)
                    supplements.add(DietProgramSupplement.fromJson(jItem))
                }
            }

            // Numeric fields default to 0 or 0.0 when absent, so after parsing a real zero cannot
            // be told apart from a missing value.
            val id = if(!obj.isNull("id")) obj.getInt("id") else 0
            val note = if(!obj.isNull("note")) obj.getString("note") else null
            val calorie = if(!obj.isNull("calorie")) obj.getDouble("calorie") else 0.0
            val protein = if(!obj.isNull("protein")) obj.getDouble("protein") else 0.0
            val carbs = if(!obj.isNull("carbs")) obj.getDouble("carbs") else 0.0
            val fat = if(!obj.isNull("fat")) obj.getDouble("fat") else 0.0
            val createdAt = if (!obj.isNull("created_at")) obj.getString("created_at") else ""
            val pdfLink = if(!obj.isNull("pdf_link")) obj.getString("pdf_link") else null

            return DietProgram(
                id,
                note,
                calorie,
                protein,
                carbs,
                fat,
                createdAt,
                pdfLink,
                sections,
                supplements
            )
        }
    }
}
