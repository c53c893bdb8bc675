/*
 * Models one question of a program request: it is built from a server JSON object and passed
 * between Android components as a Parcelable. fromJson fills missing or null keys with defaults
 * and builds nested options, inputs and media through their own fromJson methods. writeToParcel
 * and Creator.createFromParcel must handle fields in the same order: nullable ints and media carry
 * a 0/1 presence flag, and lists carry their size first. getCreatedAtReadable formats the creation
 * timestamp through HelperDateTime.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import ir.prirerex.dopamine.helpers.HelperDateTime
import org.json.JSONException
import org.json.JSONObject

data class ProgramRequestQuestion(
    val id: Int,
    val title: String,
    val description: String,
    val pictureId: Int?,
    val videoId: Int,
    val picture: Media?,
    val video: Media?,
    val createdAt: String,
    val sort: Int,
    val options: ArrayList<ProgramRequestQuestionOption> = arrayListOf(),
    val inputs: ArrayList<ProgramRequestQuestionInput> = arrayListOf(),
    val lastAnswer: String?,
    val lastPictureId: Int?,
    val lastFileId: Int?,
    val shouldShow: Boolean
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
     * means changing both methods together.
     */
    class Creator : Parcelable.Creator<ProgramRequestQuestion> {
        override fun createFromParcel(parcel: Parcel): ProgramRequestQuestion {
            val id = parcel.readInt()
            val title = parcel.readString()!!
            val description = parcel.readString()!!
            // A leading 0 means null and nothing else follows; otherwise the value comes next, so
            // a written 1 then 42 reads back as 42.
            val pictureId = if (parcel.readInt() == 0) null else parcel.readInt()
            val videoId = parcel.readInt()
            // Media is read inline by its CREATOR after the presence flag, which matches
            // writeToParcel calling picture.writeToParcel directly on the same parcel.
            val picture = if (parcel.readInt() == 0) null else Media.CREATOR.createFromParcel(parcel)
            val video = if (parcel.readInt() == 0) null else Media.CREATOR.createFromParcel(parcel)
            val createdAt = parcel.readString()!!
            val sort = parcel.readInt()

            // The count sizes the list, and each element then consumes its own data from the
            // parcel, so the count must equal the number of elements written.
            val optionsCount = parcel.readInt()
            val options = ArrayList<ProgramRequestQuestionOption>(optionsCount)
            for (i in 0 until optionsCount) {
                options.add(ProgramRequestQuestionOption.CREATOR.createFromParcel(parcel))
            }

            val inputsCount = parcel.readInt()
            val inputs = ArrayList<ProgramRequestQuestionInput>(inputsCount)
            for (i in 0 until inputsCount) {
                inputs.add(ProgramRequestQuestionInput.CREATOR.createFromParcel(parcel))
            }

            // lastAnswer may be null here, unlike title and description, which are asserted
            // non-null with !!.
            val lastAnswer = parcel.readString()
            val lastPictureId = if (parcel.readInt() == 0) null else parcel.readInt()
            val lastFileId = if (parcel.readInt() == 0) null else parcel.readInt()
            // Any non-zero int reads as true.
            val shouldShow = parcel.readInt() != 0

            return ProgramRequestQuestion(
                id, title, description, pictureId, videoId,
                picture, video, createdAt, sort,
                options, inputs, lastAnswer, lastPictureId,
                lastFileId, shouldShow
            )
        }

        override fun newArray(size: Int): Array<ProgramRequestQuestion?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProgramRequestQuestion> = Creator()

        /**
         * Throws JSONException when a present key has the wrong type, for example when options is
         * not an array.
         */
        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): ProgramRequestQuestion {
            val options = arrayListOf<ProgramRequestQuestionOption>()
            // isNull is true both for a missing key and for a JSON null, so either case leaves the
            // list empty.
            if (!obj.isNull("options")) {
                val arr = obj.getJSONArray("options")
                for (i in 0 until arr.length()) {
                    options.add(ProgramRequestQuestionOption.fromJson(arr.getJSONObject(i)))
                }
            }

            val inputs = arrayListOf<ProgramRequestQuestionInput>()
            if (!obj.isNull("inputs")) {
                val arr = obj.getJSONArray("inputs")
                for (i in 0 until arr.length()) {
                    inputs.add(ProgramRequestQuestionInput.fromJson(arr.getJSONObject(i)))
                }
            }

            // Defaults are 0 for ints, "" for strings, null for media and true for shouldShow.
            // pictureId becomes 0 rather than null when it is absent, while the last_* fields stay
            // null.
            return ProgramRequestQuestion(
                id = if (!obj.isNull("id")) obj.getInt("id") else 0,
                title = if (!obj.isNull("title")) obj.getString("title") else "",
                description = if (!obj.isNull("description")) obj.getString("description") else "",
                pictureId = if (!obj.isNull("picture_id")) obj.getInt("picture_id") else 0,
                videoId = if (!obj.isNull("video_id")) obj.getInt("video_id") else 0,
                picture = if (!obj.isNull("picture")) Media.fromJson(obj.getJSONObject("picture")) else null,
                video = if (!obj.isNull("video")) Media.fromJson(obj.getJSONObject("video")) else null,
                createdAt = if (!obj.isNull("created_at")) obj.getString("created_at") else "",
                sort = if (!obj.isNull("sort")) obj.getInt("sort") else 0,
                options = options,
                inputs = inputs,
                lastAnswer = if (!obj.isNull("last_answer")) obj.getString("last_answer") else null,
                lastPictureId = if (!obj.isNull("last_picture_id")) obj.getInt("last_picture_id") else null,
                lastFileId = if (!obj.isNull("last_file_id")) obj.getInt("last_file_id") else null,
                shouldShow = if (!obj.isNull("should_show")) obj.getBoolean("should_show") else true
            )
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(description)
        // Writes the presence flag and then the value: pictureId 7 writes 1 then 7, while null
        // writes only 0.
        if (pictureId == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(pictureId) }
        dest.writeInt(videoId)
        if (picture == null) dest.writeInt(0) else { dest.writeInt(1); picture.writeToParcel(dest, flags) }
        if (video == null) dest.writeInt(0) else { dest.writeInt(1); video.writeToParcel(dest, flags) }
        dest.writeString(createdAt)
        dest.writeInt(sort)

        dest.writeInt(options.size)
        options.forEach { it.writeToParcel(dest, flags) }

        dest.writeInt(inputs.size)
        inputs.forEach { it.writeToParcel(dest, flags) }

        // Parcel.writeString accepts null, which is what lets readString return null for
        // lastAnswer on the reading side.
        dest.writeString(lastAnswer)
        if (lastPictureId == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(lastPictureId) }
        if (lastFileId == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(lastFileId) }
        // Booleans are stored as 1 or 0, because the reading side treats any non-zero value as
        // true.
        dest.writeInt(if (shouldShow) 1 else 0)
    }

    /**
     * Returns "" for an empty createdAt, which is the value fromJson uses when created_at is
     * missing. In that case HelperDateTime is never asked to parse an empty string.
     */
    fun getCreatedAtReadable(): String {
        if(createdAt.isEmpty()) return ""
        return HelperDateTime.fromDateTime(this.createdAt).readable
    }
}
