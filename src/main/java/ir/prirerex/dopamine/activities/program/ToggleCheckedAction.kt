/*
 * Flips a Compose Boolean state on each call, recomposing whatever reads it.
 */
package ir.prirerex.dopamine.activities.program

import androidx.compose.runtime.MutableState

class ToggleCheckedAction(private val state: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        state.value = !state.value
    }
}
