/*
 * Turns a blog post JSON object into a BlogPost. Nested picture, author and category objects are
 * handed to their own fromJson parsers.
 */
package ir.prirerex.dopamine.models

import org.json.JSONException
import org.json.JSONObject

data class BlogPost(
    var title: String,
    var summary: String,
    var createdAt: String,
    var pictureId: Int = 0,
    var categoryId: Int = 0,
    var picture: Media? = null,
    var author: User? = null,
    var category: BlogPostCategory? = null,
    var apiUrl: String? = null
) {
    companion object {
        /**
         * title, summary, picture_id and category_id are required, so a missing one throws
         * JSONException. created_at and api_url default to "" and nested objects to null when
         * absent. Errors from nested parsers propagate.
         */
        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): BlogPost {
            return BlogPost(
                obj.getString("title"),
                obj.getString("summary"),
                if (!obj.isNull("created_at")) obj.getString("created_at") else "",
                obj.getInt("picture_id"),
                obj.getInt("category_id"),
                if (!obj.isNull("picture")) Media.fromJson(obj.getJSONObject("picture")) else null,
                if (!obj.isNull("author")) User.fromJson(obj.getJSONObject("author")) else null,
                if (!obj.isNull("category")) BlogPostCategory.fromJson(obj.getJSONObject("category")) else null,
                if (!obj.isNull("api_url")) obj.getString("api_url") else "",
            )
        }
    }
}
