/*
 * User holds a user's profile, body measurements, macro ratios, permissions and invitation data,
 * and derives display text and energy figures from them. fromJson builds an instance from a server
 * JSON object and fills absent or null keys with defaults. writeToParcel and the nested Creator
 * move the same fields through an Android Parcel in one fixed order. getBMR and getActivityRatio
 * feed netCalorie and calorieRatio, and calorieRatio then applies the goal coefficient as a
 * percentage.
 */
package ir.prirerex.dopamine.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.helpers.HelperDateTime
import java.math.RoundingMode
import org.json.JSONException
import org.json.JSONObject

data class User (
   var id: Int,
   var firstName: String?,
   var lastName: String?,
   var phoneNumber: String?,
   var email: String?,
   var contact: String?,
   var gender: String,
   var birthDate: String,
   var weight: Float,
   var height: Int,
   var age: Int,
   var activity: String,
   var fatRatio: Double,
   var proteinRatio: Double,
   var carbsRatio: Double,
   var decreaseOrIncreaseCoefficient: Double,
   var coins: Int,
   var profileCompleted: Boolean,
   var invitedAt: String,
   var invitationCode: String,
   var canBeInvited: Boolean,
   var canRequestDietProgram: Boolean,
   var canRequestWorkoutProgram: Boolean,
   var receiveSms: Boolean,
   val unreadMessagesCount: Int = 0,
   val note: String?
): Parcelable {

   /**
    * Joins first and last name with one space. A null part comes out as the text "null" in a
    * Kotlin string template.
    */
   val fullName: String
      get() = "$firstName $lastName"

   fun birthDateReadable(): String {
      // An empty birth date returns "" without calling HelperDateTime. The JSON defaults make ""
      // the value for a missing date.
      if (birthDate == "") return ""
      val dt = HelperDateTime.fromDate(birthDate)
      return dt.readable
   }

   /**
    * Only the sign of the coefficient chooses the label. A value that matches none of the three
    * tests, such as NaN, keeps "-".
    */
   fun goalReadable(context: Context): String {
      var goal = "-"
      if (decreaseOrIncreaseCoefficient < 0)
         goal = context.getString(R.string.weight_loss)
      else if (decreaseOrIncreaseCoefficient == 0.0)
         goal = context.getString(R.string.maintain_the_same_weight)
      else if (decreaseOrIncreaseCoefficient > 0) {
         goal = context.getString(R.string.gain_weight)
      }
      return goal
   }

   fun genderReadableEn(): String {
      var genderStr = "Female"
      // Only the exact lowercase "male" gives the male label. Any other value, including "", gives
      // the female one.
      if (gender == "male") genderStr = "Male"
      return genderStr
   }

   fun genderReadableFa(): String {
      var genderStr = "زن"
      // Uses the same rule as genderReadableEn, with Persian labels.
      if (gender == "male") genderStr = "مرد"
      return genderStr
   }

   // Basal metabolic rate (revised Harris-Benedict), weight in kg, height in cm
   fun getBMR(): Double {
      var bmr:Double
      if (gender == "male"){
         // Example for male, 70 kg, 175 cm, 30 years: 937.79 + 88.362 + 839.825 - 170.31 =
         // 1695.667.
         bmr = (13.397 * weight) + 88.362 + (4.799 * height) - (5.677 * age)
      }else{
         bmr = (9.247 * weight) + 447.593 + (3.098 * height) - (4.330 * age)
      }
      return bmr
   }

   // Body mass index rounded to one decimal; 0 when height or weight is unknown
   val bmi: Double get() {
      var bmi = 0.0
      // The guard prevents division by a zero height. Either zero value is what fromJson stores
      // when the key is missing.
      if (height != 0 && weight != 0.0f ){
         var heightMeter = height.toDouble() / 100.0
         var heightSquared = heightMeter * heightMeter
         // Example: 81 kg at 180 cm gives 81 / 3.24 = 25.0. Rounding goes through BigDecimal so
         // that ties round half up.
         bmi = (weight.toDouble()/ heightSquared).toBigDecimal()
             .setScale(1, RoundingMode.HALF_UP).toDouble()
      }
      return bmi
   }

   fun getActivityRatio(): Double {
      // 1.3 is the factor for any activity string not in the when block, including "".
      var activityRatio = 1.3
      when (activity) {
         "no_physical_activity" -> activityRatio = 1.1
         "somehow_active" -> activityRatio = 1.5
         "active" -> activityRatio = 1.7
         "very_active" -> activityRatio = 1.9
      }
      return activityRatio
   }

   // Daily calories adjusted by the goal coefficient, given in percent
   val calorieRatio: Double get() {
      var calorieRatio = getBMR() * getActivityRatio()
      // Example: BMR times activity equal to 2000 with a coefficient of -20 gives 2000 - 400 =
      // 1600. A coefficient of 0 makes this equal netCalorie.
      return calorieRatio + ((decreaseOrIncreaseCoefficient / 100.0) * calorieRatio)
   }

   val netCalorie: Double get() {
      // Maintenance energy before the goal adjustment; it is the same product that calorieRatio
      // starts from.
      return getBMR() * getActivityRatio()
   }

   override fun describeContents(): Int {
      // No file descriptors are written, so the flags are 0.
      return 0
   }

   override fun writeToParcel(out: Parcel, flags: Int) {
      // The write order must match the read order in Creator.createFromParcel exactly. Adding,
      // removing or reordering a field on one side only shifts every later read.
      out.writeInt(id)
      out.writeString(firstName)
      out.writeString(lastName)
      out.writeString(phoneNumber)
      out.writeString(email)
      out.writeString(contact)
      out.writeString(gender)
      out.writeString(birthDate)
      out.writeFloat(weight)
      out.writeInt(height)
      out.writeInt(age)
      out.writeString(activity)
      out.writeDouble(fatRatio)
      out.writeDouble(proteinRatio)
      out.writeDouble(carbsRatio)
      out.writeDouble(decreaseOrIncreaseCoefficient)
      out.writeInt(coins)
      // Parcel has no boolean write here, so each flag goes out as 1 or 0 and is read back with !=
      // 0.
      out.writeInt(if(profileCompleted) 1 else 0)
      out.writeString(invitedAt)
      out.writeString(invitationCode)
      out.writeInt(if(canBeInvited) 1 else 0)
      out.writeInt(if(canRequestDietProgram) 1 else 0)
      out.writeInt(if(canRequestWorkoutProgram) 1 else 0)
      out.writeInt(if(receiveSms) 1 else 0)
      out.writeInt(unreadMessagesCount)
      out.writeString(note)
   }

   /**
    * Rebuilds a User in the same field order that writeToParcel used. The !! on gender, birthDate,
    * activity, invitedAt and invitationCode throws if a null string was written for any of them.
    */
   class Creator : Parcelable.Creator<User> {
      override fun createFromParcel(parcel: Parcel): User {
         return User(
             id = parcel.readInt(),
             firstName = parcel.readString(),
             lastName = parcel.readString(),
             phoneNumber = parcel.readString(),
             email = parcel.readString(),
             contact = parcel.readString(),
             gender = parcel.readString()!!,
             birthDate = parcel.readString()!!,
             weight = parcel.readFloat(),
             height = parcel.readInt(),
             age = parcel.readInt(),
             activity = parcel.readString()!!,
             fatRatio = parcel.readDouble(),
             proteinRatio = parcel.readDouble(),
             carbsRatio = parcel.readDouble(),
             decreaseOrIncreaseCoefficient = parcel.readDouble(),
             coins = parcel.readInt(),
             profileCompleted = parcel.readInt() != 0,
             invitedAt = parcel.readString()!!,
             invitationCode =parcel.readString()!!,
             canBeInvited = parcel.readInt() != 0,
             canRequestDietProgram = parcel.readInt() != 0,
             canRequestWorkoutProgram = parcel.readInt() != 0,
             receiveSms = parcel.readInt() != 0,
             unreadMessagesCount = parcel.readInt(),
             note = parcel.readString()
         )
      }

      /**
       * Android uses this to size arrays of parcelled users. The slots start as null.
       */
      override fun newArray(size: Int): Array<User?> {
         return arrayOfNulls(size) }
   }

   companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<User> = Creator()

      @Throws(JSONException::class)
      fun fromJson(obj: JSONObject): User {

         // id has no default. A missing key makes getInt throw a JSONException, which propagates
         // to the caller.
         val id = obj.getInt("id")
         // With org.json, isNull is true both for a missing key and for an explicit JSON null.
         // Either case gives null for the nullable string fields.
         val firstName = if (!obj.isNull("first_name")) obj.getString("first_name") else null
         val lastName = if (!obj.isNull("last_name")) obj.getString("last_name") else null
         val phoneNumber = if (!obj.isNull("phone_number")) obj.getString("phone_number") else null
         val email = if (!obj.isNull("email")) obj.getString("email") else null
         val contact = if (!obj.isNull("contact")) obj.getString("contact") else null
         // The non-null string fields default to "". This keeps them from breaking the !! reads
         // after a parcel round trip.
         val gender = if (!obj.isNull("gender")) obj.getString("gender") else ""
         val birthDate = if (!obj.isNull("birth_date")) obj.getString("birth_date") else ""
         // The weight is read as a double and narrowed to Float, so precision beyond float range
         // is lost.
         val weight = if (!obj.isNull("weight")) obj.getDouble("weight").toFloat() else 0.0f
         val height = if (!obj.isNull("height")) obj.getInt("height") else 0
         val age = if (!obj.isNull("age")) obj.getInt("age") else 0
         val activity = if (!obj.isNull("activity")) obj.getString("activity") else ""
         val fatRatio = if (!obj.isNull("fat_ratio")) obj.getDouble("fat_ratio") else 0.0
         val proteinRatio = if (!obj.isNull("protein_ratio")) obj.getDouble("protein_ratio") else 0.0
         val carbsRatio = if (!obj.isNull("carbs_ratio")) obj.getDouble("carbs_ratio") else 0.0
         val decreaseOrIncreaseCoefficient = if (!obj.isNull("decrease_or_increase_coefficient")) obj.getDouble("decrease_or_increase_coefficient") else 0.0
         val coins = if (!obj.isNull("coins")) obj.getInt("coins")
         else 0
         val profileCompleted = if (!obj.isNull("profile_completed")) obj.getBoolean("profile_completed")
         else false
         val invitedAt = if (!obj.isNull("invited_at")) obj.getString("invited_at")
         else ""
         val invitationCode = if (!obj.isNull("invitation_code")) obj.getString("invitation_code")
         else ""
         val canBeInvited = if (!obj.isNull("can_be_invited")) obj.getBoolean("can_be_invited")
         else false
         val canRequestDietProgram = if (!obj.isNull("can_request_diet_program")) obj.getBoolean("can_request_diet_program")
         else false
         val canRequestWorkoutProgram = if (!obj.isNull("can_request_workout_program")) obj.getBoolean("can_request_workout_program")
         else false
         val receiveSms = if (!obj.isNull("receive_sms")) obj.getBoolean("receive_sms")
         else false
          val unreadMessagesCount: Int = if (!obj.isNull("unread_messages_count")) obj.getInt("unread_messages_count") else 0
          // note falls back to "" here, while a parcel round trip can still carry null.
          val note: String?  = if (!obj.isNull("note")) obj.getString("note") else ""
         // Arguments are positional, so their order must follow the primary constructor exactly.
         return User(id, firstName, lastName, phoneNumber, email, contact, gender, birthDate, weight, height, age, activity, fatRatio, proteinRatio, carbsRatio, decreaseOrIncreaseCoefficient, coins, profileCompleted, invitedAt, invitationCode, canBeInvited, canRequestDietProgram,canRequestWorkoutProgram,receiveSms,unreadMessagesCount,note)
      }
   }
}
