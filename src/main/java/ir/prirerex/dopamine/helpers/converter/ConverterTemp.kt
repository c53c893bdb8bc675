/*
 * Converts temperatures among Celsius, Fahrenheit and Kelvin using the 32 and 273.15 offsets and
 * the 1.8 scale or its reciprocal.
 */
package ir.prirerex.dopamine.helpers.converter

object ConverterTemp {
    fun celsiusToFahrenheit(celsius: Double): Double {
        return 1.8 * celsius + 32
    }

    fun celsiusToKelvin(celsius: Double): Double {
        return celsius + 273.15
    }

    fun fahrenheitToCelsius(fahrenheit: Double): Double {
        return 0.5555555555555556 * (fahrenheit - 32)
    }

    fun fahrenheitToKelvin(fahrenheit: Double): Double {
        // Scales to Celsius first, then adds the Kelvin offset, so 32 °F gives 273.15.
        return ((fahrenheit - 32.0) * 0.5555555555555556) + 273.15
    }

    fun kelvinToCelsius(kelvin: Double): Double {
        return kelvin - 273.15
    }

    fun kelvinToFahrenheit(kelvin: Double): Double {
        return 1.8 * (kelvin - 273.15) + 32
    }
}
