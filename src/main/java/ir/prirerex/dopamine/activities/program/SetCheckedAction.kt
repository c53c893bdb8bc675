/*
 * Writes the given Boolean into a Compose state, usable as a checked-change callback.
 */
package ir.prirerex.dopamine.activities.program

import androidx.compose.runtime.MutableState

class SetCheckedAction(private val state: MutableState<Boolean>) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        state.value = value
    }
}
