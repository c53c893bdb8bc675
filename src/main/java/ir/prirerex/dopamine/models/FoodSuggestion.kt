/*
 * Pairs a suggested food with the unit to measure it in, carrying both ids and optionally the full
 * Food and FoodUnit objects; it is built only from JSON and is not Parcelable.
 */
package ir.prirerex.dopamine.models

import org.json.JSONObject

data class FoodSuggestion(
    var foodId: Int    = 0,
    var unitId: Int    = 0,
    var food: Food?    = null,
    var unit: FoodUnit? = null,
) {
    companion object {
        /**
         * food_id and unit_id are required, because getInt throws JSONException when either is
         * missing or null. food and unit may be absent.
         */
        fun fromJson(obj: JSONObject) = FoodSuggestion(
            foodId = obj.getInt("food_id"),
            unitId = obj.getInt("unit_id"),
            food   = if (!obj.isNull("food")) Food.fromJson(obj.getJSONObject("food")) else null,
            unit   = if (!obj.isNull("unit")) FoodUnit.fromJson(obj.getJSONObject("unit")) else null,
        )
    }
}
