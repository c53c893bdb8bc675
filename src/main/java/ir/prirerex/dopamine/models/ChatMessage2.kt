/*
 * Holds a direct message between two users, with sender userId, recipient userToId and an unread
 * count, parsed from JSON and Parcelable like ChatMessage.
 */
package ir.prirerex.dopamine.models

import android.os.Parcelable
import ir.prirerex.dopamine.helpers.HelperDateTime
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class ChatMessage2(
    val id: Int,
    val userId: Int,
    val text: String,
    val userToId: Int? = null,
    val createdAt: String,
    val updatedAt: String,
    val unreadMessagesCount: Int,

):Parcelable{
    companion object{
        /**
         * The text comes from the "message" key rather than "text". A missing or null key gives 0
         * or an empty string, so userToId is 0 rather than null when absent.
         */
        fun fromJson(obj:JSONObject):ChatMessage2{
            return ChatMessage2(
                id = if(!obj.isNull("id")) obj.getInt("id") else 0,
                userId = if(!obj.isNull("user_id")) obj.getInt("user_id") else 0,
                text = if(!obj.isNull("message")) obj.getString("message") else "",
                userToId = if(!obj.isNull("user_to_id")) obj.getInt("user_to_id") else 0,
                createdAt = if(!obj.isNull("created_at")) obj.getString("created_at") else "",
                updatedAt = if(!obj.isNull("updated_at")) obj.getString("updated_at") else "",
                unreadMessagesCount = if(!obj.isNull("unread_messages_count")) obj.getInt("unread_messages_count") else 0,
            )
        }
    }

    /**
     * Returns an empty string when createdAt is empty and otherwise formats it through
     * HelperDateTime.
     */
    fun dateReadable(): String
    = if(this.createdAt!="")HelperDateTime.fromDate(this.createdAt).readable else ""
}
