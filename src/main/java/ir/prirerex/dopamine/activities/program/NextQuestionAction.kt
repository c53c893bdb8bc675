package ir.prirerex.dopamine.activities.program

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.models.Media
import ir.prirerex.dopamine.models.ProgramRequestQuestion
import ir.prirerex.dopamine.models.ProgramRequestQuestionOption
import kotlin.jvm.internal.Ref

/**
 * Next/finish button: once the inputs pass validateInputs, the answer is stored (replacing an
 * earlier one for the same question) and the next question opens, or on "finish" all are sent.
 */
internal class NextQuestionAction(
    private val activity: ProgramRequestActivity,
    private val questions: ArrayList<ProgramRequestQuestion>,
    private val question: ProgramRequestQuestion,
    private val option: Ref.ObjectRef<ProgramRequestQuestionOption?>,
    private val buttonText: MutableIntState,
    private val text: MutableState<String?>,
    private val number: MutableState<Int?>,
    private val uploadedPicture: MutableState<Media?>,
    private val uploadedFile: MutableState<Media?>,
    private val loading: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        if (loading.value || !activity.validateInputs(question, text.value, number.value, uploadedPicture.value, uploadedFile.value, option.element)) return
        // The last answer prefills both text and number; only the question's own inputs are kept.
        val types = question.inputs.map { it.inputType }
        activity.answers.removeAll { it.questionId == question.id }
        activity.answers.add(ProgramRequestActivity.Answer(question.id, text.value.takeIf { "text" in types },
            number.value.takeIf { "number" in types }, option.element, uploadedPicture.value, uploadedFile.value))
        if (buttonText.intValue == R.string.finish || activity.index >= questions.size - 1) {
            activity.requestSend()
        } else {
            activity.index++
            PopAndNavigateAction(activity)()
        }
    }
}
