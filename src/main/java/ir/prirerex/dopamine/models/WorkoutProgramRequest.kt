/*
 * Holds one workout program request, built from a server JSON object by fromJson or rebuilt from a
 * Parcel through CREATOR, and flattened back by writeToParcel. The parcel constructor must read
 * fields in exactly the order writeToParcel writes them. A 0 or 1 int goes before the optional
 * writer and program to mark whether a nested object follows. createdAtReadable formats createdAt
 * through HelperDateTime each time it is read.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import ir.prirerex.dopamine.helpers.HelperDateTime
import org.json.JSONException
import kotlinx.parcelize.parcelableCreator
import org.json.JSONObject

data class WorkoutProgramRequest(
    val id: Int,
    val writerId: Int,
    val orderId: Int,
    val writer: User?,
    val createdAt: String,
    var userReadAt: String?,
    val program: WorkoutProgram?,
    val status: String?,
    val statusReadableFa: String?,
    val statusBadgeColor: String?
) : Parcelable {

    /**
     * Computed on every access, not stored; an empty createdAt yields an empty string and is never
     * passed to HelperDateTime.fromDateTime.
     */
    val createdAtReadable: String get() {
        return if (createdAt.isEmpty()) {"" } else {
            HelperDateTime.fromDateTime(createdAt).readable
        }
    }

    /**
     * Read order mirrors writeToParcel: three ints, writer flag and body, createdAt, userReadAt,
     * program flag and body, then the three status strings. The !! on createdAt throws if a null
     * string was written there.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else User.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcelableCreator<WorkoutProgram>().createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(writerId)
        parcel.writeInt(orderId)
        // The 0/1 flag lets the parcel constructor decide whether to call User.CREATOR or
        // substitute null, since a Parcel has no other null marker for a nested object.
        if (writer == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            writer?.writeToParcel(parcel, flags)
        }
        parcel.writeString(createdAt)
        parcel.writeString(userReadAt)
        // Same flag scheme as writer; the constructor reads the program back with
        // parcelableCreator<WorkoutProgram>().
        if (program == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            program?.writeToParcel(parcel, flags)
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
        val CREATOR: Parcelable.Creator<WorkoutProgramRequest> = object : Parcelable.Creator<WorkoutProgramRequest> {
            override fun createFromParcel(parcel: Parcel): WorkoutProgramRequest {
                return WorkoutProgramRequest(parcel)
            }

            override fun newArray(size: Int): Array<WorkoutProgramRequest?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Numeric keys that are missing or JSON null become 0, and optional keys become null.
         * created_at has no such guard, so getString throws JSONException when it is absent.
         * Example: {"id":5,"created_at":"x"} gives id 5, writerId 0, orderId 0, writer null.
         */
        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): WorkoutProgramRequest {

            return WorkoutProgramRequest(
                id = if (!obj.isNull("id")) {
                    obj.getInt("id")
                } else {
                    0
                },
                writerId = if (!obj.isNull("writer_id")) {
                    obj.getInt("writer_id")
                } else {
                    0
                },
                orderId = if (!obj.isNull("order_id")) {
                    obj.getInt("order_id")
                } else {
                    0
                },
                writer = if (!obj.isNull("writer")) {
                    // isNull has already ruled out a missing or null value, so getJSONObject here
                    // returns the nested object or throws if the value is not an object.
                    val jsonObj: JSONObject? = obj.getJSONObject("writer")
                    if (jsonObj == null) null else {
                        User.fromJson(jsonObj)
                    }
                } else {
                    null
                },
                createdAt = obj.getString("created_at"),
                userReadAt = if (!obj.isNull("user_read_at")) {
                    obj.getString("user_read_at")
                } else {
                    null
                },
                program = if (!obj.isNull("program")) {
                    val jsonObj: JSONObject? = obj.getJSONObject("program")
                    if (jsonObj == null) null else {
                        WorkoutProgram.fromJson(jsonObj)
                    }
                } else {
                    null
                },
                status = if (!obj.isNull("status")) {
                    obj.getString("status")
                } else {
                    null
                },
                statusReadableFa = if (!obj.isNull("status_readable_fa")) {
                    obj.getString("status_readable_fa")
                } else {
                    null
                },
                statusBadgeColor = if (!obj.isNull("status_badge_variant")) {
                    obj.getString("status_badge_variant")
                } else {
                    null
                }
            )
        }
    }
}
