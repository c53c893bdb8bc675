/*
 * Holds a diet program text for a user, with a coin count and a user message, and is built from
 * JSON by fromJson and passed between Android components as a Parcelable. fromJson replaces null
 * or missing strings with "" and numbers with 0, so text and userMessage always hold a string.
 * createFromParcel relies on that when it asserts them non-null. The parcel layout is id, userId,
 * text, a user flag followed by User fields when it is 1, coins, then userMessage, and both sides
 * must keep that order.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

data class UserDietProgram(
    val id: Int,
    val userId: Int,
    val text: String,
    val user: User?,
    val coins: Int,
    val userMessage: String
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(userId)
        dest.writeString(text)
        // run returns writeToParcel's Unit, which is non-null, so the elvis branch writes 0 only
        // when user is null.
        user?.run {
            dest.writeInt(1)
            writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        dest.writeInt(coins)
        dest.writeString(userMessage)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserDietProgram> {
            override fun createFromParcel(parcel: Parcel): UserDietProgram {
                return UserDietProgram(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,

                    if (parcel.readInt() == 0)
                        null
                    else
                        User.CREATOR.createFromParcel(parcel),
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<UserDietProgram?> {
                return arrayOfNulls(size)
            }
        }

        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): UserDietProgram {
            val id = if (obj.isNull("id")) 0 else obj.getInt("id")
            val userId = if (obj.isNull("user_id")) 0 else obj.getInt("user_id")
            val text = if (obj.isNull("text")) "" else obj.getString("text")

            // A present "user" must be a JSON object, otherwise getJSONObject throws JSONException
            // and the whole parse fails.
            val user: User? = if (obj.isNull("user")) {
                null
            } else {
                val userObject = obj.getJSONObject("user")
                User.fromJson(userObject)
            }

            val coins = if (obj.isNull("coins")) 0 else obj.getInt("coins")
            val userMessage = if (obj.isNull("user_message")) "" else obj.getString("user_message")
            return UserDietProgram(
                id,
                userId,
                text,
                user,
                coins,
                userMessage
            )
        }
    }
}
