/*
 * Holds a video entry with an optional description and Media, parsed from JSON via fromJson or
 * restored from a Parcel. The private constructor reads in exactly the order writeToParcel writes:
 * two ints, three strings, then a presence flag followed by the Media when the flag is 1. title
 * and createdAt are never null, since fromJson substitutes empty strings. This lets the
 * constructor assert them with !!.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import ir.prirerex.dopamine.helpers.HelperDateTime
import org.json.JSONException
import org.json.JSONObject

data class Video(
    val id: Int,
    val videoId: Int,
    val description: String?,
    val title: String,
    val createdAt: String,
    val video: Media?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Video> {
            override fun createFromParcel(parcel: Parcel) = Video(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Video?>(size)
        }

        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): Video {
            return Video(
                if (!obj.isNull("id")) obj.getInt("id") else 0,
                if (!obj.isNull("video_id")) obj.getInt("video_id") else 0,
                if (!obj.isNull("description")) obj.getString("description") else null,
                if (!obj.isNull("title")) obj.getString("title") else "",
                if (!obj.isNull("created_at")) obj.getString("created_at") else "",
                if (!obj.isNull("video")) Media.fromJson(obj.getJSONObject("video")) else null,
            )
        }
    }

    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        when(parcel.readInt()) {
            0 -> null
            else -> Media.CREATOR.createFromParcel(parcel)
        },
    )

    /**
     * An empty createdAt, as produced when the JSON lacks created_at, yields an empty string
     * instead of being passed to HelperDateTime.
     */
    fun getCreatedAtReadable(): String {
        return when(createdAt.isEmpty()) {
            true -> ""
            else -> HelperDateTime.fromDateTime(createdAt).readable
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(videoId)
        parcel.writeString(description)
        parcel.writeString(title)
        parcel.writeString(createdAt)
        // Presence flag precedes the optional media
        when(video) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                video.writeToParcel(parcel, flags)
            }
        }
    }
}
