/*
 * Holds one contact row and lets it pass between Android components by writing its fields into a
 * Parcel and rebuilding them through CREATOR in the same order; the companion also names the
 * contacts table and its columns.
 */
package ir.prirerex.dopamine.database.model

import android.os.Parcel
import android.os.Parcelable

data class Contact(
    val name: String,
    val phoneNumber: String,
    val unread_messages_count: Int,
    val _id: Int? = null

    ): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(phoneNumber)
        parcel.writeInt(unread_messages_count)
        // A leading flag tells whether _id is present
        if (_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(_id)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val TABLE = "contacts"

        const val COLUMN_ID = "_id"
        const val COLUMN_NAME = "name"
        const val COLUMN_PHONE_NUMBER = "phone_number"
        const val COLUMN_UNREAD_MESSAGES_NUMBER = "unread_messages_count"

        @JvmField
        val CREATOR : Parcelable.Creator<Contact> = object: Parcelable.Creator<Contact> {
            override fun createFromParcel(parcel: Parcel): Contact {
                // Reads the fields in exactly the order writeToParcel wrote them; a 0 flag yields
                // a null _id, any other flag reads the next int, and a null name or phone number
                // makes !! throw.
                return Contact(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt())
            }

            override fun newArray(size: Int): Array<Contact?> {
                return arrayOfNulls(size)
            }
        }
    }
}
