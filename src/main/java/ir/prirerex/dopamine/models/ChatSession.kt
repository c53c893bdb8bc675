/*
 * Holds one chat session between two users, built either from a server JSON object through
 * fromJson or rebuilt from a Parcel through CREATOR. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them, because a Parcel carries no field names. Each
 * optional user is written as an int flag (0 absent, 1 present), followed by that User's own
 * parcel data when present.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class ChatSession(
    val id: Int,
    val user1Id: Int,
    val user2Id: Int,
    val createdAt: String,
    val updatedAt: String,
    val user1: User? = null,
    val user2: User? = null
) : Parcelable {

    /**
     * Reads in the same order writeToParcel writes; the non-null assertions hold because both
     * strings are non-null properties and so are always written as non-null.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readInt(),
        user1Id = parcel.readInt(),
        user2Id = parcel.readInt(),
        createdAt = parcel.readString()!!,
        updatedAt = parcel.readString()!!,
        user1 = if (parcel.readInt() == 0) null else User.CREATOR.createFromParcel(parcel),
        user2 = if (parcel.readInt() == 0) null else User.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(user1Id)
        parcel.writeInt(user2Id)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        // The flag tells the reader whether User data follows, e.g. user1 null and user2 set
        // writes 0, then 1, then user2's fields.
        if (user1 == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            user1.writeToParcel(parcel, flags)
        }
        if (user2 == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            user2.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        fun fromJson(obj: JSONObject): ChatSession {

            // isNull is true for both missing keys and JSON null, so absent fields become 0 or an
            // empty string instead of throwing.
            val id: Int = if (!obj.isNull("id")) obj.getInt("id") else 0
            val user1Id: Int = if (!obj.isNull("user1_id")) obj.getInt("user1_id") else 0
            val user2Id: Int = if (!obj.isNull("user2_id")) obj.getInt("user2_id") else 0
            val createdAt: String = if (!obj.isNull("created_at")) obj.getString("created_at") else ""
            val updatedAt: String = if (!obj.isNull("updated_at")) obj.getString("updated_at") else ""

            val user1: User? = if (!obj.isNull("user1")) {
                User.fromJson(obj.getJSONObject("user1"))
            } else {
                null
            }

            val user2: User? = if (!obj.isNull("user2")) {
                User.fromJson(obj.getJSONObject("user2"))
            } else {
                null
            }

            return ChatSession(
                id = id,
                user1Id = user1Id,
                user2Id = user2Id,
                createdAt = createdAt,
                updatedAt = updatedAt,
                user1 = user1,
                user2 = user2
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ChatSession> = object : Parcelable.Creator<ChatSession> {
            override fun createFromParcel(parcel: Parcel): ChatSession {
                return ChatSession(parcel)
            }

            override fun newArray(size: Int): Array<ChatSession?> {
                return arrayOfNulls(size)
            }
        }
    }
}
