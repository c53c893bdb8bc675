/*
 * Holds one exercise tip with an id plus titleFa and textFa strings, built from server JSON
 * through fromJson and passed between Android components as a Parcelable. The parcel constructor
 * reads id, title and text in the same order writeToParcel writes them.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

data class ExerciseTip(
    val id: Int,
    val titleFa: String,
    val textFa: String,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExerciseTip> = object : Parcelable.Creator<ExerciseTip> {
            override fun createFromParcel(parcel: Parcel) = ExerciseTip(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ExerciseTip>(size)
        }

        /**
         * A key that is absent or JSON null gives 0 or an empty string, since isNull is true for
         * both; an id that cannot be read as an int makes getInt throw JSONException.
         */
        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): ExerciseTip =
            ExerciseTip(
                id = if (obj.isNull("id")) 0 else obj.getInt("id"),
                titleFa = if (obj.isNull("title_fa")) "" else obj.getString("title_fa"),
                textFa = if (obj.isNull("text_fa")) "" else obj.getString("text_fa")
            )
    }

    /**
     * The !! assertions hold for parcels from writeToParcel, which writes only the non-null
     * titleFa and textFa.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!
    )

    fun getText(): String {
        return textFa
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(titleFa)
        parcel.writeString(textFa)
    }
}
