/*
 * Models a purchase order with its coaches, pricing, payment and installment state, and its
 * attached workout and diet program requests, and converts it from JSON and to and from Android
 * Parcels. fromJson builds an instance from a JSONObject and hands nested objects to User,
 * WorkoutProgramRequest and DietProgramRequest. writeToParcel and the private Parcel constructor
 * form a pair that must handle the same fields in the same order with the same encodings, or every
 * later field is misread. CREATOR exposes that constructor to the Android framework.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import ir.prirerex.dopamine.helpers.HelperDateTime
import org.json.JSONException
import org.json.JSONObject

/**
 * As a data class, equality, hashCode and copy cover every constructor field but not the derived
 * createdAtReadable below.
 */
data class Order(
    val id: Int,

    val userId: Int?,

    val workoutCoach: User?,

    val dietCoach: User?,

    val type: String,

    val typeReadableFa: String,

    val workoutPeriod: Int,

    val dietPeriod: Int,

    val price: Double,
    val discount: Double,

    val payablePrice: Double,

    val currency: String?,

    val currencyFa: String?,

    val paymentType: String?,

    val paymentStatus: String?,

    val paymentStatusFa: String?,

    val paidAmount: Double,

    val remainingAmount: Double,

    val hasInstallments: Boolean,

    val installmentsCount: Int,

    val pendingInstallmentsCount: Int,

    val delayedInstallments: Int,

    val startAt: String?,

    val endAt: String?,

    val workoutProgramsCount: Int,

    val dietProgramsCount: Int,

    val workoutProgramRequests: List<WorkoutProgramRequest>,

    val dietProgramRequests: List<DietProgramRequest>,

    val createdAt: String
) : Parcelable {

    /**
     * Computed on every access and never stored, so it is not parcelled; an empty createdAt, which
     * fromJson produces for a missing or null created_at, skips parsing and yields an empty
     * string.
     */
    val createdAtReadable: String
        get() = if (createdAt.isEmpty()) "" else HelperDateTime.fromDateTime(createdAt).readable

    // -------- Parcelable --------
    private constructor(parcel: Parcel) : this(
        id = parcel.readInt(),
        userId = if (parcel.readInt() == 0) null else parcel.readInt(),
        workoutCoach = if (parcel.readInt() == 0) null else User.CREATOR.createFromParcel(parcel),
        dietCoach = if (parcel.readInt() == 0) null else User.CREATOR.createFromParcel(parcel),
        type = parcel.readString()!!,
        typeReadableFa = parcel.readString()!!,
        workoutPeriod = parcel.readInt(),
        dietPeriod = parcel.readInt(),
        price = parcel.readDouble(),
        discount = parcel.readDouble(),
        payablePrice = parcel.readDouble(),
        currency = parcel.readString(),
        currencyFa = parcel.readString(),
        paymentType = parcel.readString(),
        paymentStatus = parcel.readString(),
        paymentStatusFa = parcel.readString(),
        paidAmount = parcel.readDouble(),
        remainingAmount = parcel.readDouble(),
        hasInstallments = parcel.readInt() != 0,
        installmentsCount = parcel.readInt(),
        pendingInstallmentsCount = parcel.readInt(),
        delayedInstallments = parcel.readInt(),
        startAt = parcel.readString(),
        endAt = parcel.readString(),
        workoutProgramsCount = parcel.readInt(),
        dietProgramsCount = parcel.readInt(),
        workoutProgramRequests = ArrayList<WorkoutProgramRequest>().also { list ->
            val count = parcel.readInt()
            // Count-prefixed list: the count read just before must be the size written by
            // writeToParcel, and each element consumes its own bytes through its CREATOR, so
            // element encoding must stay symmetric as well.
            for (i in 0 until count) list.add(WorkoutProgramRequest.CREATOR.createFromParcel(parcel))
        },
        dietProgramRequests = ArrayList<DietProgramRequest>().also { list ->
            val count = parcel.readInt()
            // Same count-then-elements layout as the workout list, beginning right after the last
            // workout element.
            for (i in 0 until count) list.add(DietProgramRequest.CREATOR.createFromParcel(parcel))
        },
        createdAt = parcel.readString()!!
    )

    /**
     * The order of writes here is the layout the private constructor reads back; adding, removing
     * or reordering a field needs the same change there.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        // Nullable values use a presence flag: 0 alone for null, or 1 followed by the value, so
        // userId 42 writes 1 then 42, while null writes only 0.
        if (userId == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(userId) }
        // Coaches are written inline through User's own writeToParcel, matching
        // User.CREATOR.createFromParcel on the read side, with no class name stored.
        if (workoutCoach == null) dest.writeInt(0) else { dest.writeInt(1); workoutCoach.writeToParcel(dest, flags) }
        if (dietCoach == null) dest.writeInt(0) else { dest.writeInt(1); dietCoach.writeToParcel(dest, flags) }
        // type and typeReadableFa are non-null here, and the reader asserts that with !!.
        dest.writeString(type)
        dest.writeString(typeReadableFa)
        dest.writeInt(workoutPeriod)
        dest.writeInt(dietPeriod)
        dest.writeDouble(price)
        dest.writeDouble(discount)
        dest.writeDouble(payablePrice)
        // These strings may be null; writeString accepts null and readString returns it, so they
        // need no presence flag.
        dest.writeString(currency)
        dest.writeString(currencyFa)
        dest.writeString(paymentType)
        dest.writeString(paymentStatus)
        dest.writeString(paymentStatusFa)
        dest.writeDouble(paidAmount)
        dest.writeDouble(remainingAmount)
        // Booleans are stored as 1 or 0; the reader treats any nonzero int as true.
        dest.writeInt(if (hasInstallments) 1 else 0)
        dest.writeInt(installmentsCount)
        dest.writeInt(pendingInstallmentsCount)
        dest.writeInt(delayedInstallments)
        dest.writeString(startAt)
        dest.writeString(endAt)
        dest.writeInt(workoutProgramsCount)
        dest.writeInt(dietProgramsCount)
        // The size goes first so the reader knows how many elements to rebuild.
        dest.writeInt(workoutProgramRequests.size)
        workoutProgramRequests.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(dietProgramRequests.size)
        dietProgramRequests.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(createdAt)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Order> {
            override fun createFromParcel(parcel: Parcel): Order = Order(parcel)
            // Returns an array of nulls of the requested size for the framework to fill.
            override fun newArray(size: Int): Array<Order?> = arrayOfNulls(size)
        }

        /**
         * getJSONArray and getJSONObject are strict, so a present key of the wrong type, such as
         * workout_program_requests holding a string, throws JSONException; scalar fields use opt
         * getters and fall back to defaults instead.
         */
        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): Order {
            val workoutProgramRequests = ArrayList<WorkoutProgramRequest>()
            // isNull is true for both an absent key and an explicit JSON null, so either case
            // leaves the list empty instead of throwing.
            if (!obj.isNull("workout_program_requests")) {
                val list = obj.getJSONArray("workout_program_requests")
                for (i in 0 until list.length()) workoutProgramRequests.add(WorkoutProgramRequest.fromJson(list.getJSONObject(i)))
            }

            val dietProgramRequests = ArrayList<DietProgramRequest>()
            if (!obj.isNull("diet_program_requests")) {
                val list = obj.getJSONArray("diet_program_requests")
                for (i in 0 until list.length()) dietProgramRequests.add(DietProgramRequest.fromJson(list.getJSONObject(i)))
            }

            // Opt getters give defaults for absent keys: optInt 0, optString "", optBoolean false
            // and optDouble NaN, so a missing price becomes NaN, not 0. The nullable strings test
            // isNull first so that an absent or null key becomes Kotlin null rather than an opt
            // default.
            return Order(
                id = obj.optInt("id"),
                userId = obj.optInt("user_id"),
                workoutCoach = if (!obj.isNull("workout_coach")) User.fromJson(obj.getJSONObject("workout_coach")) else null,
                dietCoach = if (!obj.isNull("diet_coach")) User.fromJson(obj.getJSONObject("diet_coach")) else null,
                type = obj.optString("type"),
                typeReadableFa = obj.optString("type_readable_fa"),
                workoutPeriod = obj.optInt("workout_period"),
                dietPeriod = obj.optInt("diet_period"),
                price = obj.optDouble("price"),
                discount = obj.optDouble("discount"),
                payablePrice = obj.optDouble("payable_price"),
                currency = if (obj.isNull("currency")) null else obj.optString("currency"),
                currencyFa = if (obj.isNull("currency_fa")) null else obj.optString("currency_fa"),
                paymentType = if (obj.isNull("payment_type")) null else obj.optString("payment_type"),
                paymentStatus = if (obj.isNull("payment_status")) null else obj.optString("payment_status"),
                paymentStatusFa = if (obj.isNull("payment_status_fa")) null else obj.optString("payment_status_fa"),
                paidAmount = obj.optDouble("paid_amount"),
                remainingAmount = obj.optDouble("remaining_amount"),
                hasInstallments = obj.optBoolean("has_installments"),
                installmentsCount = obj.optInt("installments_count"),
                pendingInstallmentsCount = obj.optInt("pending_installments_count"),
                delayedInstallments = obj.optInt("delayed_installments"),
                startAt = if (obj.isNull("start_at")) null else obj.optString("start_at"),
                endAt = if (obj.isNull("end_at")) null else obj.optString("end_at"),
                workoutProgramsCount = obj.optInt("workout_programs_count"),
                dietProgramsCount = obj.optInt("diet_programs_count"),
                workoutProgramRequests = workoutProgramRequests,
                dietProgramRequests = dietProgramRequests,
                createdAt = if (obj.isNull("created_at")) "" else obj.optString("created_at")
            )
        }
    }
}
