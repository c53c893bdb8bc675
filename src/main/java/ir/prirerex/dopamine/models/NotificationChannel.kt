/*
 * Describes a notification channel with Persian and English texts that can be written to an
 * Android Parcel or built from JSON. The title and description getters pick the language from
 * LocaleManager on every access, so the same object can show different text after a language
 * change. The parcel order is id, titleFa, titleEn, descriptionEn, descriptionFa, importance, and
 * the reader and writer must keep it identical.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import ir.prirerex.dopamine.helpers.LocaleManager
import org.json.JSONException
import org.json.JSONObject

data class NotificationChannel(
    val id: Int,
    val titleFa: String,
    val titleEn: String,
    val descriptionEn: String,
    val descriptionFa: String,
    val importance: String
) : Parcelable {

    /**
     * Returns the Persian text only when the current language code is exactly "fa"; any other code
     * falls back to English.
     */
    val title: String
        get() = if (LocaleManager.getLanguage() == "fa") titleFa else titleEn


    val description: String
        get() = if (LocaleManager.getLanguage() == "fa") descriptionFa else descriptionEn

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(titleFa)
        parcel.writeString(titleEn)
        parcel.writeString(descriptionEn)
        parcel.writeString(descriptionFa)
        parcel.writeString(importance)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationChannel> = object : Parcelable.Creator<NotificationChannel> {
            override fun createFromParcel(parcel: Parcel): NotificationChannel {
                // Every string is asserted non-null; writeToParcel writes only the non-null
                // constructor values, so a parcel it produced satisfies this.
                return NotificationChannel(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<NotificationChannel?> {
                return arrayOfNulls(size)
            }
        }

        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): NotificationChannel {
            // Each key that is missing or JSON null defaults to 0 or an empty string instead of
            // throwing.
            val id = if (!obj.isNull(("id"))) obj.getInt(("id")) else 0
            val titleFa = if (!obj.isNull(("title_fa"))) obj.getString(("title_fa")) else ""
            val titleEn = if (!obj.isNull(("title_en"))) obj.getString(("title_en")) else ""
            val descriptionEn = if (!obj.isNull(("description_en"))) obj.getString(("description_en")) else ""
            val descriptionFa = if (!obj.isNull(("description_fa"))) obj.getString(("description_fa")) else ""
            val importance = if (!obj.isNull(("importance"))) obj.getString(("importance")) else ""

            return NotificationChannel(
                id,
                titleFa,
                titleEn,
                descriptionEn,
                descriptionFa,
                importance
            )
        }
    }

}
