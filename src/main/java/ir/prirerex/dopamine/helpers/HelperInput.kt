package ir.prirerex.dopamine.helpers

object HelperInput {

    /** True for text that is not an integer (empty included) or is zero. */
    fun zero(text: String): Boolean = text.trim().toIntOrNull()?.let { it == 0 } ?: true

    /** True for text that is not a number (empty or "." included) or is zero. */
    fun decimalZero(text: String): Boolean = text.trim().toDoubleOrNull()?.let { it == 0.0 } ?: true
}
