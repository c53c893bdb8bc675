/*
 * Models one message in a chat session, with Gson names mapping the JSON snake_case keys. The chat
 * and user fields are kotlinx Transient, so kotlinx serialization skips them and they keep their
 * null defaults.
 */
package ir.prirerex.dopamine.models

import com.google.gson.annotations.SerializedName
import ir.prirerex.dopamine.helpers.HelperDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ChatSessionMessage(
    @SerializedName("id") val id: Int,
    @SerializedName("user_id") val userId: Int,
    @SerializedName("text") val text: String,
    @SerializedName("media_id") val mediaId: Int? = null,
    @SerializedName("chat_id") val chatId: Int,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("updated_at") val updatedAt: String,
    @Transient @SerializedName("chat") val chat: ChatSession? = null,
    @Transient @SerializedName("user") val user: User? = null
) {
    /**
     * An empty createdAt yields an empty string; otherwise formatting goes through HelperDateTime.
     */
    fun dateReadable(): String {
        return if (this.createdAt != "") HelperDateTime.fromDate(this.createdAt).readable else ""
    }
}
