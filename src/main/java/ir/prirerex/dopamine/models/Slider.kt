/*
 * Links a picture, given as an id plus an optional Media object, to an optional url, and is built
 * from JSON or rebuilt from a Parcel. The parcel layout is id, pictureId, a 0/1 flag with the
 * Media data after it only when the flag is 1, then url. createFromParcel reads the fields back in
 * that same order.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

data class Slider(
    var id: Int,
    var pictureId: Int,
    var picture: Media?,
    var url: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(pictureId)
        // The flag lets createFromParcel skip Media parsing when no picture was written, so a null
        // picture stays null.
        if (picture == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            picture!!.writeToParcel(out, flags)
        }
        // The url goes last, after any Media bytes, and a null url is read back as null by
        // readString.
        out.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Slider> = object : Parcelable.Creator<Slider> {
            override fun createFromParcel(parcel: Parcel): Slider {
                return Slider(
                    parcel.readInt(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else Media.CREATOR.createFromParcel(parcel),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Slider?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Unlike picture and url, the id and picture_id keys are required: getInt throws
         * JSONException when either one is missing or null.
         */
        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): Slider {
            return Slider(
                obj.getInt("id"),
                obj.getInt("picture_id"),
                if (!obj.isNull("picture")) Media.fromJson(obj.getJSONObject("picture")) else null,
                if (!obj.isNull("url")) obj.getString("url") else null
            )
        }
    }
}
