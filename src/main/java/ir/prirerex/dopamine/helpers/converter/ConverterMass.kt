/*
 * Converts between kilograms and pounds by multiplying by a fixed factor in each direction.
 */
package ir.prirerex.dopamine.helpers.converter

object ConverterMass {
    fun kilogramToPound(kilogram: Double): Double {
        return 2.204 * kilogram
    }

    fun poundToKilogram(pound: Double): Double {
        return 0.453 * pound
    }
}
