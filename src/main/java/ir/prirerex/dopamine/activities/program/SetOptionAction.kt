/*
 * Callback that stores the selected option in a shared Ref. The write is a plain field assignment,
 * so it does not trigger recomposition by itself.
 */
package ir.prirerex.dopamine.activities.program

import ir.prirerex.dopamine.models.ProgramRequestQuestionOption
import kotlin.jvm.internal.Ref

internal class SetOptionAction(
    private val option: Ref.ObjectRef<ProgramRequestQuestionOption?>
) : Function1<ProgramRequestQuestionOption, Unit> {
    override fun invoke(option: ProgramRequestQuestionOption) {
        this.option.element = option
    }
}
