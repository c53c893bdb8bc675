package ir.prirerex.dopamine.activities.program

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import ir.prirerex.dopamine.components.Route

/**
 * The start screen, then the question at activity.index. Only shown questions are asked; hidden
 * ones are resent by requestSend with their last answers.
 */
class ActNavGraph(private val activity: ProgramRequestActivity) : (NavGraphBuilder) -> Unit {

    override fun invoke(builder: NavGraphBuilder) {
        builder.composable(Route.ProgramConfirmationScreen.path) { activity.ProgramConfirmationScreen() }
        builder.composable(Route.ProgramRequestScreen.path) {
            activity.QuestionScreen(ArrayList(activity.questions.filter { it.shouldShow }))
        }
    }
}
