package ir.prirerex.dopamine.activities.program

import androidx.compose.runtime.MutableState
import ir.prirerex.dopamine.models.ProgramRequestQuestionOption

/**
 * Click on an option row: highlights it and reports it as the chosen option.
 */
class SelectOptionAction(
    private val onItemSelected: (ProgramRequestQuestionOption) -> Unit,
    private val item: ProgramRequestQuestionOption,
    private val selectedItemId: MutableState<Int?>,
) : () -> Unit {

    override fun invoke() {
        selectedItemId.value = item.id
        onItemSelected(item)
    }
}
