/*
 * Holds one change note for an app version, with Persian and English text, and shows the text for
 * the current language. It is built from JSON by fromJson or rebuilt from a Parcel by CREATOR.
 * writeToParcel and createFromParcel must use the same field order: id, versionId, textFa, textEn.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import ir.prirerex.dopamine.helpers.LocaleManager
import org.json.JSONException
import org.json.JSONObject

data class ApplicationVersionChange(
    var id: Int,
    var versionId: Int,
    var textFa: String,
    var textEn: String
) : Parcelable {
    /**
     * Only the exact value "fa" selects textFa; any other language gets textEn.
     */
    val text: String
        get() = if (LocaleManager.language == "fa") textFa else textEn

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(versionId)
        out.writeString(textFa)
        out.writeString(textEn)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApplicationVersionChange> =
            object : Parcelable.Creator<ApplicationVersionChange> {
                override fun createFromParcel(parcel: Parcel): ApplicationVersionChange {
                    // Reads the fields back in writeToParcel's order. The !! relies on both
                    // strings having been written from non-null fields.
                    return ApplicationVersionChange(
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<ApplicationVersionChange?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * A key that is missing or JSON null falls back to 0 for ids and "" for texts. A key that
         * is present with an unconvertible type still throws JSONException.
         */
        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): ApplicationVersionChange {
            return ApplicationVersionChange(
                if (!obj.isNull("id")) obj.getInt("id") else 0,
                if (!obj.isNull("version_id")) obj.getInt("version_id") else 0,
                if (!obj.isNull("text_fa")) obj.getString("text_fa") else "",
                if (!obj.isNull("text_en")) obj.getString("text_en") else ""
            )
        }
    }
}
