/*
 * Holds a media record that can be built from a JSON object or sent through an Android Parcel,
 * optionally with a nested thumbnail record of the same type. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order, and both recurse into the thumbnail, so
 * a chain of thumbnails is written into one parcel and rebuilt in order.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

data class Media(
    var id: Int,
    var size: Int?,
    var thumbnailId: Int,
    var path: String? = null,
    var absolutePath: String? = null,
    var mimeType: String? = null,
    var thumbnail: Media? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // A 0/1 marker comes before the optional size so the reader knows whether an int follows;
        // a null size writes only the 0.
        if (size == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(size as Int)
        }
        parcel.writeInt(thumbnailId)
        parcel.writeString(path)
        parcel.writeString(absolutePath)
        parcel.writeString(mimeType)
        // The thumbnail's fields are written inline right after its marker, so they sit between
        // this record's fields and whatever the caller writes next.
        if (thumbnail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            thumbnail!!.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Media> = object : Parcelable.Creator<Media> {
            override fun createFromParcel(parcel: Parcel): Media {
                // Kotlin evaluates arguments left to right, so each marker is read before the
                // value it guards, matching the write order.
                return Media(
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else createFromParcel(parcel)
                )
            }

            override fun newArray(i: Int): Array<Media?> {
                return arrayOfNulls(i)
            }
        }

        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): Media {
            val id = obj.getInt("id")
            // A missing or JSON-null size becomes 0 rather than null, so fromJson never yields a
            // null size; only id is required, and getInt throws JSONException when it is absent.
            var size = 0
            if (!obj.isNull("size"))
                size = obj.getInt("size")

            var thumbnailId = 0
            if (!obj.isNull("thumbnail_id"))
                thumbnailId = obj.getInt("thumbnail_id")

            var path: String? = null
            if (!obj.isNull("path"))
                path = obj.getString("path")

            var absolutePath: String? = null
            if (!obj.isNull("absolute_path"))
                absolutePath = obj.getString("absolute_path")

            var mimeType: String? = null
            if (!obj.isNull("mime_type"))
                mimeType = obj.getString("mime_type")

            var thumbnail: Media? = null
            if (!obj.isNull("thumbnail")) {
                val thumbnailObj = obj.getJSONObject("thumbnail")
                thumbnail = fromJson(thumbnailObj)
            }

            return Media(id, size, thumbnailId, path, absolutePath, mimeType, thumbnail)
        }
    }
}
