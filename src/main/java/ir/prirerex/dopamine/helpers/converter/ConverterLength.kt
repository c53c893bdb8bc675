/*
 * Converts lengths among centimeters, feet and inches by multiplying or dividing by fixed factors;
 * the foot–inch pair uses 12, so inchesToFoot(24.0) returns 2.0.
 */
package ir.prirerex.dopamine.helpers.converter

object ConverterLength {
    fun centimeterToFoot(centimeter: Double): Double {
        return 0.0328 * centimeter
    }

    fun centimeterToInches(centimeter: Double): Double {
        return 0.393 * centimeter
    }

    fun footToCentimeter(foot: Double): Double {
        return 30.48 * foot
    }

    fun inchesToCentimeter(inches: Double): Double {
        return 2.54 * inches
    }

    fun footToInches(foot: Double): Double {
        return 12 * foot
    }

    fun inchesToFoot(inches: Double): Double {
        return inches / 12
    }
}
