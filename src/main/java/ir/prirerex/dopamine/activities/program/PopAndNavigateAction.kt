/*
 * Pops the activity's current navigation destination, then opens the program request screen in its
 * place; both steps are skipped while navController is null.
 */
package ir.prirerex.dopamine.activities.program

import androidx.navigation.navOptions
import ir.prirerex.dopamine.components.Route

class PopAndNavigateAction(private val activity: ProgramRequestActivity) : () -> Unit {

    override fun invoke() {
        activity.navController?.run { popBackStack() }
        // Single-top keeps a second copy of the screen off the top of the stack.
        activity.navController?.navigate(Route.ProgramRequestScreen.path, navOptions {
            launchSingleTop = true
        })
    }
}
