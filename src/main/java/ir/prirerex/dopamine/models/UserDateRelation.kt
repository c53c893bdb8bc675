/*
 * Models one user's record for a single date: target and actual nutrient ratios, an optional user,
 * and the foods and activities logged, with nutrient totals summed from the foods. Records are
 * built from server JSON by fromJson, which turns null or absent number fields into 0 or 0.0 and
 * absent lists into empty lists. They move between Android components through the hand-written
 * Parcel pair. writeToParcel and CREATOR must handle the same fields in the same order, including
 * the presence flag before the user and the count before each list, so a field added to one must
 * be added to the other at the same position.
 */
package ir.prirerex.dopamine.models

import android.os.Parcel
import android.os.Parcelable
import ir.prirerex.dopamine.helpers.HelperDateTime
import org.json.JSONException
import kotlinx.parcelize.parcelableCreator
import org.json.JSONObject

data class UserDateRelation(
    var id: Int,
    var date: String?,
    var userId: Int,
    var calorieRatio: Double,
    var carbsRatio: Double,
    var fatRatio: Double,
    var proteinRatio: Double,
    var realCalorieRatio: Double,
    var realCarbsRatio: Double,
    var realFatRatio: Double,
    var realProteinRatio: Double,
    var fiberRatio: Double,
    var user: User?,
    var foods: ArrayList<UserFood> = ArrayList(),
    var activities: ArrayList<UserActivity> = ArrayList(),
) : Parcelable {
    /**
     * Returns null without calling the helper when date is null; otherwise the formatting is left
     * entirely to HelperDateTime.
     */
    fun dateReadable(): String? = date?.let { HelperDateTime.fromDate(it).readable }

    /**
     * These totals are recomputed from foods on every read, so they reflect later edits to the
     * list; activities never count toward them. An empty foods list gives 0.0, and foods with
     * calorie 120.0 and 80.5 give 200.5.
     */
    val totalCalorie: Double
        get() = foods.sumOf { it.calorie }

    val totalProtein: Double
        get() = foods.sumOf { it.protein }

    val totalFat: Double
        get() = foods.sumOf { it.fat }

    val totalCarbs: Double
        get() = foods.sumOf { it.carbs }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(date)
        dest.writeInt(userId)
        dest.writeDouble(calorieRatio)
        dest.writeDouble(carbsRatio)
        dest.writeDouble(fatRatio)
        dest.writeDouble(proteinRatio)
        dest.writeDouble(realCalorieRatio)
        dest.writeDouble(realCarbsRatio)
        dest.writeDouble(realFatRatio)
        dest.writeDouble(realProteinRatio)
        dest.writeDouble(fiberRatio)
        // A 1 or 0 flag precedes the user so createFromParcel knows whether User fields follow;
        // without it the reader could not tell a missing user from the next values.
        if (user == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            user?.writeToParcel(dest, flags)
        }
        // Each list is prefixed with its size so the reader knows how many entries to rebuild
        // before moving on to the next field.
        dest.writeInt(foods.size)
        foods.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(activities.size)
        activities.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserDateRelation> {
            override fun createFromParcel(parcel: Parcel): UserDateRelation {
                return UserDateRelation(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    if (parcel.readInt() == 0) null else User.CREATOR.createFromParcel(
                        parcel
                    ),
                    parcel.readInt().let { size ->
                        ArrayList<UserFood>(size).apply {
                            // Each entry must consume exactly the bytes that
                            // UserFood.writeToParcel wrote, or every later value in the parcel is
                            // read out of alignment.
                            repeat(size) {
                                add(UserFood.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    parcel.readInt().let { size ->
                        ArrayList<UserActivity>(size).apply {
                            repeat(size) {
                                // Activities are rebuilt through the parcelize creator lookup
                                // instead of a CREATOR field. The bytes must still match what
                                // UserActivity.writeToParcel produced.
                                add(parcelableCreator<UserActivity>().createFromParcel(parcel))
                            }
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<UserDateRelation?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Throws JSONException when a non-null value cannot be read as the expected type, for
         * example when "foods" is not an array or "id" is not numeric. Lists are parsed first and
         * keep their JSON order.
         */
        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): UserDateRelation {
            val foods = ArrayList<UserFood>()
            if (!obj.isNull("foods")) {
                val foodsArray = obj.getJSONArray("foods")

                // Every element must be a JSON object; a null or primitive entry makes
                // getJSONObject throw, and the whole parse fails.
                for (index in 0 until foodsArray.length()) {
                    val jsonObject = foodsArray.getJSONObject(index)
                    foods.add(UserFood.fromJson(jsonObject))
                }
            }

            val activities = ArrayList<UserActivity>()
            if (!obj.isNull("activities")) {
                val activitiesArray = obj.getJSONArray("activities")

                for (index in 0 until activitiesArray.length()) {
                    val jsonObject = activitiesArray.getJSONObject(index)
                    activities.add(UserActivity.fromJson(jsonObject))
                }
            }
            // isNull is true for both a missing key and an explicit null, so {"id": null} and {}
            // both give id 0. A missing date stays null rather than becoming an empty string.
            val id = if (obj.isNull("id")) 0 else obj.getInt("id")
            val date = if (obj.isNull("date")) null else obj.getString("date")
            val userId = if (obj.isNull("user_id")) 0 else obj.getInt("user_id")
            val calorieRatio =
                if (obj.isNull("calorie_ratio")) 0.0 else obj.getDouble("calorie_ratio")
            val carbsRatio = if (obj.isNull("carbs_ratio")) 0.0 else obj.getDouble("carbs_ratio")
            val fatRatio = if (obj.isNull("fat_ratio")) 0.0 else obj.getDouble("fat_ratio")
            val proteinRatio =
                if (obj.isNull("protein_ratio")) 0.0 else obj.getDouble("protein_ratio")
            val realCalorieRatio =
                if (obj.isNull("real_calorie_ratio")) 0.0 else obj.getDouble("real_calorie_ratio")
            val realCarbsRatio =
                if (obj.isNull("real_carbs_ratio")) 0.0 else obj.getDouble("real_carbs_ratio")
            val realFatRatio =
                if (obj.isNull("real_fat_ratio")) 0.0 else obj.getDouble("real_fat_ratio")
            val realProteinRatio =
                if (obj.isNull("real_protein_ratio")) 0.0 else obj.getDouble("real_protein_ratio")
            val fiberRatio =
                if (obj.isNull("fiber_ratio")) 0.0 else obj.getDouble("fiber_ratio")

            // The user stays null when the key is missing or null; otherwise the nested value must
            // be an object, or getJSONObject throws.
            var user: User? = null
            if (!obj.isNull("user")) {
                val userObj = obj.getJSONObject("user")
                user = User.fromJson(userObj)
            }
            return UserDateRelation(
                id = id,
                date = date,
                userId = userId,
                calorieRatio = calorieRatio,
                carbsRatio = carbsRatio,
                fatRatio = fatRatio,
                proteinRatio = proteinRatio,
                realCalorieRatio = realCalorieRatio,
                realCarbsRatio = realCarbsRatio,
                realFatRatio = realFatRatio,
                realProteinRatio = realProteinRatio,
                fiberRatio = fiberRatio,
                user = user,
                foods = foods,
                activities = activities
            )
        }
    }
}
