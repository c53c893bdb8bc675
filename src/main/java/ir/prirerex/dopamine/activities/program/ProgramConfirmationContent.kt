/*
 * Composes the questionnaire's start screen and the shared top bar pieces. The start screen counts
 * only questions marked shouldShow, and its button runs PopAndNavigateAction. QuestionTopBar
 * reuses the start screen's top bar, and the title reads the launching intent.
 */
package ir.prirerex.dopamine.activities.program

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ir.prirerex.dopamine.R

/**
 * Start screen of the questionnaire: says how many questions follow and opens the first one.
 */
@Composable
fun ProgramConfirmationContent(activity: ProgramRequestActivity) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The count matches what is asked, since ActNavGraph filters the questions by the same
        // shouldShow flag.
        Text(
            text = "برای دریافت برنامه به ${activity.questions.count { it.shouldShow }} پرسش پاسخ دهید.",
            style = MaterialTheme.typography.bodyLarge.copy(color = Color(0xFF323232))
        )
        Spacer(Modifier.padding(vertical = 10.dp))
        // The action object is itself the click lambda, invoked with no arguments as in
        // NextQuestionAction.
        Button(onClick = PopAndNavigateAction(activity)) {
            Text(text = "شروع")
        }
    }
}

// The questions have the same top bar as the start screen: back asks before leaving.
@Composable
fun QuestionTopBar(activity: ProgramRequestActivity) = ProgramConfirmationTopBar(activity)()

// The "type" extra ("diet" or "workout") names the program asked for.
@Composable
fun ProgramRequestActivityTitle() {
    // If the context is not an Activity or the extra is missing, the value is null and the diet
    // title is shown. Any value other than workout also shows the diet title.
    val type = (LocalContext.current as? Activity)?.intent?.getStringExtra("type")
    Text(text = stringResource(if (type == "workout") R.string.workout_program else R.string.diet_program))
}

@Composable
fun MenuBackImage() {
    Icon(painter = painterResource(R.drawable.ic_back_gray), contentDescription = stringResource(R.string.return_back))
}
