/*
 * Models one measuring unit of a food with its nutrient values. It is built from JSON by fromJson
 * or rebuilt from a Parcel by CREATOR. fromJson turns missing or null keys into zero, empty text
 * or no food, and parses any nested food with Food.fromJson. The getters divide protein, carbs and
 * fat by number and multiply realCalorie by it.
 */
package ir.prirerex.dopamine.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.helpers.LocaleManager
import org.json.JSONObject

data class FoodUnit (
    var id: Int,
    var nameFA: String,
    var nameEn: String,
    var calorie: Double,
    var fat: Double,
    var fiber: Double,
    var protein: Double,
    var carbs: Double,
    var realCalorie: Double,
    var icon: String,
    var foodId: Int,
    var number: Int,
    var food: Food?
) : Parcelable {

    // The icon is the name of a string resource; falls back to the close glyph.
    fun getIconResource(context: Context): Int {
        // An empty icon skips the resource lookup and goes straight to the fallback.
        if (icon == "") {
            return R.string.fa_window_close
        }

        return try {
            // getIdentifier returns 0 when no string resource has that name, and takeIf turns that
            // into null so the elvis falls back; any thrown exception falls back the same way.
            context.resources.getIdentifier(this.icon, "string", context.packageName).takeIf { it != 0 } ?: R.string.fa_window_close
        } catch (e: java.lang.Exception) {
            R.string.fa_window_close
        }
    }

    val name: String
        get() {
            // Chooses nameFA only when LocaleManager reports "fa"; every other language gets
            // nameEn.
            if (LocaleManager.getLanguage() == "fa") {
                return nameFA;
            } else {
                return nameEn;
            }
        }

    val realProtein: Double
        get() {
            // Splits the stored total across number, e.g. protein 12.0 with number 3 gives 4.0;
            // number 0 gives Infinity or NaN rather than an exception, because this is
            // floating-point division.
            return this.protein / this.number.toFloat()
        }

    val realCarbs: Double
        get() {
            return this.carbs / this.number.toFloat()
        }

    val realFat: Double
        get() {
            return this.fat / this.number.toFloat()
        }

    val realCalorieWithNumber: Double
        get() {
            // Scales the other way from the per-number getters: realCalorie 50.0 with number 3
            // gives 150.0.
            return this.realCalorie * this.number
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order here must match the argument order in createFromParcel exactly, since
        // Parcel values carry no names.
        out.writeInt(id)
        out.writeString(nameFA)
        out.writeString(nameEn)
        out.writeDouble(calorie)
        out.writeDouble(fat)
        out.writeDouble(fiber)
        out.writeDouble(protein)
        out.writeDouble(carbs)
        out.writeDouble(realCalorie)
        out.writeString(icon)
        out.writeInt(foodId)
        out.writeInt(number)
        // writeParcelable records the class name and accepts null, so food is read back with
        // readParcelable and may come back null.
        out.writeParcelable(food, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FoodUnit> = object: Parcelable.Creator<FoodUnit> {
            override fun createFromParcel(source: Parcel): FoodUnit {
                return FoodUnit(
                    source.readInt(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readDouble(),
                    source.readDouble(),
                    source.readDouble(),
                    source.readDouble(),
                    source.readDouble(),
                    source.readDouble(),
                    source.readString()!!,
                    source.readInt(),
                    source.readInt(),
                    source.readParcelable<Food>(FoodUnit::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<FoodUnit?> {
                return arrayOfNulls(size)
            }
        }

        fun fromJson(obj: JSONObject): FoodUnit {
            val id = if (!obj.isNull("id")) obj.getInt("id") else 0
            val nameFA = if (!obj.isNull("name_fa")) obj.getString("name_fa") else ""
            val nameEn = if (!obj.isNull("name_en")) obj.getString("name_en") else ""
            val calorie = if (!obj.isNull("calorie")) obj.getDouble("calorie") else 0.0
            val fat = if (!obj.isNull("fat")) obj.getDouble("fat") else 0.0
            val fiber = if (!obj.isNull("fiber")) obj.getDouble("fiber") else 0.0
            val protein = if (!obj.isNull("protein")) obj.getDouble("protein") else 0.0
            val carbs = if (!obj.isNull("carbs")) obj.getDouble("carbs") else 0.0
            val realCalorie = if (!obj.isNull("real_calorie")) obj.getDouble("real_calorie") else 0.0
            val icon = if (!obj.isNull("icon")) obj.getString("icon") else ""
            val foodId = if (!obj.isNull("food_id")) obj.getInt("food_id") else 0
            // A missing number becomes 0, and the per-number getters then divide by it.
            val number = if (!obj.isNull("number")) obj.getInt("number") else 0
            var food: Food? = null

            if (!obj.isNull("food")) {
                val f = obj.getJSONObject("food")
                food = Food.fromJson(f)
            }

            return FoodUnit(id, nameFA, nameEn, calorie, fat, fiber, protein, carbs, realCalorie, icon, foodId, number, food)
        }
    }
}
