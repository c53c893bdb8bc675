/*
 * Holds one coin package, made of a server id, a quantity and a price. It is built from server
 * JSON and can be passed through Android Parcels.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

data class Coin(val id: Int, val quantity: Int, val price: Int) : Parcelable {

    /**
     * The fields are written in the order id, quantity, price. createFromParcel must read them in
     * that same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(quantity)
        parcel.writeInt(price)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Coin> = object : Parcelable.Creator<Coin> {
            override fun createFromParcel(parcel: Parcel): Coin {
                return Coin(parcel.readInt(), parcel.readInt(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<Coin?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A key that is absent or null becomes 0, so {"id":3,"price":null} gives Coin(3, 0, 0).
         */
        fun fromJson(input: JSONObject): Coin {
            return Coin(
                if (!input.isNull("id")) input.getInt("id") else 0
                ,if (!input.isNull("quantity")) input.getInt("quantity") else 0
                ,if (!input.isNull("price")) input.getInt("price") else 0
            )
        }
    }
}
