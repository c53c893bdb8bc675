/*
 * Holds the composable label that QuestionBottomBar passes as the back button's content, read from
 * a string resource.
 */
package ir.prirerex.dopamine.activities.program

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ir.prirerex.dopamine.R

internal object BackButtonContent {
    // Content of the back button under the questions
    val label: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.return_back)) }
}
