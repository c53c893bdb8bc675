/*
 * Draws the program request screen's top app bar, with the title and a back icon that opens an
 * exit confirmation dialog. Confirming runs ExitConfirmedAction with the activity, and cancelling
 * only dismisses the dialog.
 */
package ir.prirerex.dopamine.activities.program

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import com.afollestad.materialdialogs.MaterialDialog
import ir.prirerex.dopamine.R

class ProgramConfirmationTopBar(private val activity: ProgramRequestActivity) {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable

    operator fun invoke() {
        TopAppBar(title = { ProgramRequestActivityTitle() },
            navigationIcon = {
                IconButton(onClick = {
                    MaterialDialog(activity).title(R.string.exit)
                        .message(text = activity.getString(R.string.exit_confirmation))
                        .positiveButton(click = ExitConfirmedAction(activity))
                        .negativeButton(click = { it.dismiss() })
                        .negativeButton(R.string.cancel)
                        .positiveButton(R.string.apply)
                        .show()
                }) { MenuBackImage() }
            })
    }
}
