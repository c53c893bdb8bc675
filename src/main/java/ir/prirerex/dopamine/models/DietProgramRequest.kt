/*
 * Represents a request for a diet program together with its writer, order link, read time, status
 * texts and the program itself. It is filled from server JSON by fromJson or restored from a
 * Parcel by CREATOR. The parcel layout nests the User and DietProgram records inline, each behind
 * a presence flag. writeToParcel and createFromParcel must therefore stay in step with each other
 * and with those nested types.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import ir.prirerex.dopamine.helpers.HelperDateTime
import org.json.JSONException
import org.json.JSONObject

/**
 * Diet program request.
 * When instance is created data should come from valid server response
 *
 * @property id Unique id
 * @property writerId Expert writer id
 * @property program Program container
 * @property status Status readable code
 * @property statusReadableFa Status readable persian text
 */
data class DietProgramRequest(
    val id: Int,
    val writerId: Int,
    val orderId: Int,
    val writer: User?,
    val createdAt: String,
    var userReadAt: String?,
    val program: DietProgram?,
    val status: String?,
    val statusReadableFa: String?,
    val statusBadgeColor: String?
) : Parcelable {

    /**
     * An empty createdAt yields an empty string without reaching HelperDateTime.
     */
    val createdAtReadable: String
        get() {
            if (this.createdAt.isEmpty())
                return ""

            return HelperDateTime.fromDateTime(this.createdAt).readable
        }

    /**
     * The writer and program records are written in the middle of this sequence, so a change in
     * the User or DietProgram parcel format shifts the status fields that follow them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(writerId)
        parcel.writeInt(orderId)
        // A leading 0/1 flag marks whether the nested object is present
        if (writer == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            writer.writeToParcel(parcel, flags)
        }
        parcel.writeString(createdAt)
        parcel.writeString(userReadAt)
        if (program == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            program.writeToParcel(parcel, flags)
        }
        parcel.writeString(status)
        parcel.writeString(statusReadableFa)
        parcel.writeString(statusBadgeColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DietProgramRequest> = object : Parcelable.Creator<DietProgramRequest> {
            override fun createFromParcel(parcel: Parcel): DietProgramRequest {
                val id = parcel.readInt()
                val writerId = parcel.readInt()
                val orderId = parcel.readInt()
                // The presence flag is read first; with flag 1 the User record is consumed from
                // the current position before createdAt is read.
                val writer = if (parcel.readInt() == 0) null else User.CREATOR.createFromParcel(parcel)
                // This is non-null asserted to match the constructor, so a null string in the
                // parcel throws here.
                val createdAt = parcel.readString()!!
                val userReadAt = parcel.readString()
                val program = if (parcel.readInt() == 0) null else DietProgram.CREATOR.createFromParcel(parcel)
                val status = parcel.readString()
                val statusReadableFa = parcel.readString()
                val statusBadgeColor = parcel.readString()

                return DietProgramRequest(
                    id,
                    writerId,
                    orderId,
                    writer,
                    createdAt,
                    userReadAt,
                    program,
                    status,
                    statusReadableFa,
                    statusBadgeColor
                )
            }

            override fun newArray(size: Int): Array<DietProgramRequest?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Absent or JSON-null keys default to 0 for ids and to null for objects and strings; the
         * nested writer and program objects are parsed by their own fromJson and may throw from
         * there.
         */
        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): DietProgramRequest {
            val id = if(!obj.isNull("id")) obj.getInt("id") else 0
            val writerId = if (!obj.isNull("writer_id")) obj.getInt("writer_id") else 0
            val orderId = if (!obj.isNull("order_id")) obj.getInt("order_id") else 0
            val writer =
                if (!obj.isNull("writer")) User.fromJson(obj.getJSONObject("writer"))
                else null
            // Unlike the other fields, created_at is read without a null check, so a missing key
            // throws JSONException and aborts the whole parse.
            val createdAt = obj.getString("created_at")
            val userReadAt = if(!obj.isNull("user_read_at")) obj.getString("user_read_at") else null
            val program =
                if (!obj.isNull("program"))
                    DietProgram.fromJson(obj.getJSONObject("program"))
                else null
            val status = if(!obj.isNull("status")) obj.getString("status") else null
            val statusReadableFa = if(!obj.isNull("status_readable_fa")) obj.getString("status_readable_fa") else null
            // The badge color property is filled from the status_badge_variant key.
            val statusBadgeColor = if(!obj.isNull("status_badge_variant")) obj.getString("status_badge_variant") else null

            return DietProgramRequest(
                id,
                writerId,
                orderId,
                writer,
                createdAt,
                userReadAt,
                program,
                status,
                statusReadableFa,
                statusBadgeColor
            )
        }
    }
}
