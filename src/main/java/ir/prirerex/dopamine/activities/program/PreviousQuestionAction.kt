package ir.prirerex.dopamine.activities.program

import androidx.compose.runtime.MutableState
import ir.prirerex.dopamine.models.Media
import ir.prirerex.dopamine.models.ProgramRequestQuestionOption
import kotlin.jvm.internal.Ref

/**
 * Back button: drops what was entered on this question and opens the previous one. The hidden
 * button of the first question does nothing.
 */
internal class PreviousQuestionAction(
    private val activity: ProgramRequestActivity,
    private val isBackButtonVisible: MutableState<Boolean>,
    private val loading: MutableState<Boolean>,
    private val option: Ref.ObjectRef<ProgramRequestQuestionOption?>,
    private val uploadedFile: MutableState<Media?>,
    private val uploadedPicture: MutableState<Media?>,
    private val text: MutableState<String?>,
    private val number: MutableState<Int?>
) : Function0<Unit> {
    override fun invoke() {
        if (!isBackButtonVisible.value || loading.value) return
        option.element = null
        uploadedFile.value = null
        uploadedPicture.value = null
        text.value = null
        number.value = null
        activity.index--
        PopAndNavigateAction(activity)()
    }
}
