package ir.prirerex.dopamine.activities.program

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Apply of the exit confirmation: leaves the questionnaire without sending it.
 */
class ExitConfirmedAction(private val activity: ProgramRequestActivity) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        activity.finish()
    }
}
