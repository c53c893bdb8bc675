/*
 * Parses a support contact from JSON, including an optional nested Media photo, and passes it
 * between Android components as a Parcelable. Unlike the other fields, id and photo_id have no
 * fallback, so getInt throws JSONException when either is missing or not numeric. The parcel
 * layout writes the photo behind a 0/1 presence flag and delegates its contents to Media's own
 * parcel code.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

data class Support(
    var id: Int,
    var photoId: Int,
    var photo: Media?,
    var fullName: String,
    var telegramId: String?,
    var whatsAppNumber: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Support> = Creator()

        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): Support {
            val id = obj.getInt("id")
            val photoId = obj.getInt("photo_id")
            // The nested photo object is parsed only when present; otherwise photo is null while
            // photoId still holds its parsed value.
            val photo = if (!obj.isNull("photo")) Media.fromJson(obj.getJSONObject("photo")) else null
            val fullName = if (!obj.isNull("full_name")) obj.getString("full_name") else ""
            val telegramId = if (!obj.isNull("telegram_id")) obj.getString("telegram_id") else null
            val whatsAppNumber = if (!obj.isNull("whatsapp_number")) obj.getString("whatsapp_number") else null

            return Support(id, photoId, photo, fullName, telegramId, whatsAppNumber)
        }
    }

    class Creator : Parcelable.Creator<Support> {
        override fun createFromParcel(parcel: Parcel): Support {
            // A flag of 1 makes Media.CREATOR read the photo's fields from the same parcel, so the
            // Media layout must stay in step with what photo.writeToParcel wrote.
            return Support(
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else Media.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Support?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(photoId)
        // The presence flag lets the reader skip Media parsing for a null photo; without it, the
        // photo's fields and fullName could not be told apart.
        if (photo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            photo!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(fullName)
        // writeString accepts null, and the matching readString calls keep telegramId and
        // whatsAppNumber nullable without a flag.
        parcel.writeString(telegramId)
        parcel.writeString(whatsAppNumber)
    }
}
