/*
 * Holds one supplement prescribed in a diet program, with its amount, unit and optional texts.
 * fromJson parses it from JSON, and it moves between Android components as a Parcelable. The
 * supplement itself is typed as Food and parsed with Food.fromJson. writeToParcel and
 * Creator.createFromParcel share one field order, so the two must change together. program and
 * supplement go through writeParcelable, while unit is written inline behind a presence flag.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class DietProgramSupplement(
        val id: Int,
        val programId: Int,
        val supplementId: Int,
        val unitId: Int,
        val value: Double,
        val program: DietProgram?,
        val supplement: Food?,
        val unit: FoodUnit?,
        val unitText: String?,
        val text: String?) : Parcelable {

        /**
         * The reads in createFromParcel match these writes one for one. The two strings come last,
         * after the unit block.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(id)
                parcel.writeInt(programId)
                parcel.writeInt(supplementId)
                parcel.writeInt(unitId)
                parcel.writeDouble(value)
                parcel.writeParcelable(program, flags)
                parcel.writeParcelable(supplement, flags)
                // The 0 or 1 written first tells the reader whether FoodUnit data follows. Without
                // the flag, a null unit would leave the reader no way to know it should skip the
                // FoodUnit read.
                if (unit == null)
                        parcel.writeInt(0)
                else {
                        parcel.writeInt(1)
                        unit.writeToParcel(parcel, flags)
                }
                // writeString accepts null and readString returns it, so the two texts need no
                // presence flag of their own.
                parcel.writeString(unitText)
                parcel.writeString(text)
        }

        override fun describeContents(): Int {
                return 0
        }

        class Creator : Parcelable.Creator<DietProgramSupplement> {
                /**
                 * Arguments follow both the constructor order and the write order. The flag int is
                 * consumed inside the unit argument before the strings are read, so moving that
                 * argument would desynchronise the two strings.
                 */
                override fun createFromParcel(parcel: Parcel): DietProgramSupplement {
                        return DietProgramSupplement(
                                parcel.readInt(),
                                parcel.readInt(),
                                parcel.readInt(),
                                parcel.readInt(),
                                parcel.readDouble(),
                                parcel.readParcelable(DietProgramSupplement::class.java.classLoader),
                                parcel.readParcelable(DietProgramSupplement::class.java.classLoader),
                                if (parcel.readInt() == 0) null else FoodUnit.CREATOR.createFromParcel(parcel),
                                parcel.readString(),
                                parcel.readString())
                }

                override fun newArray(size: Int): Array<DietProgramSupplement?> {
                        return arrayOfNulls(size)
                }
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<DietProgramSupplement> = Creator()

                /**
                 * Each missing or JSON null key falls back to 0, 0.0 or null, so a partly filled
                 * object still gives an instance. The nested program, supplement and unit are
                 * parsed by their own fromJson. A nested value that is not a JSON object makes
                 * getJSONObject throw JSONException.
                 */
                fun fromJson(obj: JSONObject): DietProgramSupplement {
                        val id =            if (!obj.isNull("id"))           obj.getInt("id")           else 0
                        val programId =     if (!obj.isNull("program_id"))   obj.getInt("program_id")   else 0
                        val supplementId =  if (!obj.isNull("supplement_id")) obj.getInt("supplement_id") else 0
                        val unitId =        if (!obj.isNull("unit_id"))      obj.getInt("unit_id")      else 0
                        val value =         if (!obj.isNull("value"))        obj.getDouble("value")     else 0.0
                        val program =       if (!obj.isNull("program"))    DietProgram.fromJson(obj.getJSONObject("program"))     else null
                        val supplement =    if (!obj.isNull("supplement")) Food.fromJson(obj.getJSONObject("supplement"))         else null
                        val unit =          if (!obj.isNull("unit"))         FoodUnit.fromJson(obj.getJSONObject("unit"))               else null
                        val unitText =      if (!obj.isNull("unit_text")) obj.getString("unit_text")       else null
                        val text =          if (!obj.isNull("text")) obj.getString("text")       else null

                        return DietProgramSupplement(
                                id,
                                programId,
                                supplementId,
                                unitId,
                                value,
                                program,
                                supplement,
                                unit,
                                unitText,
                                text
                        )
                }
        }
}
