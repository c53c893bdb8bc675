/*
 * Models an application version with an id, a name and a list of change entries, built from JSON
 * or rebuilt from a Parcel. The changes are parceled as a count followed by each entry written by
 * ApplicationVersionChange.writeToParcel, and are read back through
 * ApplicationVersionChange.CREATOR, so both sides must agree on that layout.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

import org.json.JSONObject

data class ApplicationVersion(
    var id: Int,
    var name: String,
    var changes: ArrayList<ApplicationVersionChange>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        // The count goes first so createFromParcel knows how many entries to read; each entry is
        // written inline, with nothing before it to mark its type.
        dest.writeInt(changes.size)
        for (item in changes) {
            item.writeToParcel(dest, flags)
        }
    }

    companion object {
        fun fromJson(`object`: JSONObject): ApplicationVersion {
            val changesArray = ArrayList<ApplicationVersionChange>()
            // A missing or null changes key yields an empty list instead of an error; each array
            // element must be a JSON object, or getJSONObject throws.
            if (!`object`.isNull("changes")) {
                val changes = `object`.getJSONArray("changes")
                for (i in 0 until changes.length()) {
                    changesArray.add(
                        ApplicationVersionChange.fromJson(
                            changes.getJSONObject(
                                i
                            )
                        )
                    )
                }
            }
            // A missing or null id or name falls back to 0 or an empty string.
            return ApplicationVersion(
                if (!`object`.isNull("id")) `object`.getInt("id") else 0,
                if (!`object`.isNull("name")) `object`.getString("name") else "",
                changesArray
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ApplicationVersion> =
            object : Parcelable.Creator<ApplicationVersion> {
                override fun createFromParcel(`in`: Parcel): ApplicationVersion {
                    val id  =  `in`.readInt()
                    val name = `in`.readString()!!
                    val changesSize = `in`.readInt()
                    // The capacity comes from the written count; entries must be read in the same
                    // number and order they were written, or every later field is misread.
                    val changes = ArrayList<ApplicationVersionChange>(changesSize)
                    for (i in 0 until changesSize) {
                        changes.add(ApplicationVersionChange.CREATOR.createFromParcel(`in`))
                    }
                    return ApplicationVersion(
                        id,
                        name,
                        changes
                    )
                }

                override fun newArray(size: Int): Array<ApplicationVersion?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
