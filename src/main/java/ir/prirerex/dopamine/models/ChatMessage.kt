/*
 * Holds one chat message parsed from a server JSON object and can be passed between Android
 * components as a Parcelable. The nested chat session and user are built by their own fromJson
 * methods and stay null when absent.
 */
package ir.prirerex.dopamine.models

import android.os.Parcelable
import ir.prirerex.dopamine.helpers.HelperDateTime
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class ChatMessage(
    val id: Int,
    val userId: Int,
    val text: String,
    val mediaId: Int? = null,
    val chatId: Int,
    val createdAt: String,
    val updatedAt: String,
    val chat: ChatSession? =null,
    val user: User? =null

):Parcelable{
    companion object{
        /**
         * JSONObject.isNull is true for a missing key or an explicit JSON null, so each field
         * falls back to 0 or an empty string. A missing media_id therefore gives 0, not the
         * constructor's null default.
         */
        fun fromJson(obj:JSONObject):ChatMessage{
            return ChatMessage(
                id = if(!obj.isNull("id")) obj.getInt("id") else 0,
                userId = if(!obj.isNull("user_id")) obj.getInt("user_id") else 0,
                text = if(!obj.isNull("text")) obj.getString("text") else "",
                mediaId = if(!obj.isNull("media_id")) obj.getInt("media_id") else 0,
                chatId = if(!obj.isNull("chat_id")) obj.getInt("chat_id") else 0,
                createdAt = if(!obj.isNull("created_at")) obj.getString("created_at") else "",
                updatedAt = if(!obj.isNull("updated_at")) obj.getString("updated_at") else "",
                chat = if(!obj.isNull("chat"))  ChatSession.fromJson(obj.getJSONObject("chat")) else null,
                user = if(!obj.isNull("user"))  User.fromJson(obj.getJSONObject("user")) else null
            )
        }
    }

    /**
     * An empty createdAt, which fromJson produces for a missing timestamp, returns an empty string
     * instead of being passed to HelperDateTime.
     */
    fun dateReadable(): String
    = if(this.createdAt!="")HelperDateTime.fromDate(this.createdAt).readable else ""
}
