/*
 * Callback that sets the bottom-sheet visibility flag. Writing the MutableState makes every
 * composable that reads the flag recompose with the new value.
 */
package ir.prirerex.dopamine.activities.program

import androidx.compose.runtime.MutableState

internal class ShowBottomSheetAction(
    private val showBottomSheet: MutableState<Boolean>
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        writeShowBottomSheet(showBottomSheet, value)
    }

    companion object {
        @JvmStatic
        private fun writeShowBottomSheet(mutableState: MutableState<Boolean>, value: Boolean) {
            mutableState.value = value
        }
    }
}
