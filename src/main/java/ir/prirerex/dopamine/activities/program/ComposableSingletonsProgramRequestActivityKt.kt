package ir.prirerex.dopamine.activities.program

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ir.prirerex.dopamine.R

internal object ComposableSingletonsProgramRequestActivityKt {
    // Content of the back button under the questions
    val lambda6: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.return_back)) }
}
