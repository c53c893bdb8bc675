/*
 * Callback that turns text input into the nullable number state.
 */
package ir.prirerex.dopamine.activities.program

import androidx.compose.runtime.MutableState

internal class SetNumberAction(
    private val number: MutableState<Int?>
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        // toIntOrNull returns null for empty text, non-numeric text or values past the Int range
        // such as "3000000000", so those inputs clear the number.
        writeNumber(number, value.toIntOrNull())
    }

    companion object {
        @JvmStatic
        private fun writeNumber(mutableState: MutableState<Int?>, value: Int?) {
            mutableState.value = value
        }
    }
}
