/*
 * Holds screen route paths and builds them with appended segments.
 */
package ir.prirerex.dopamine.components

sealed class Route(val path: String) {
    data object ProgramRequestScreen : Route("program_request_screen")

    data object ProgramConfirmationScreen : Route("program_confirmation_screen")

    /**
     * Each value becomes one slash segment, as withArgs("7") gives "program_request_screen/7".
     */
    fun withArgs(vararg args: String): String {
        return buildString {
            append(path)
            args.forEach { arg ->
                append("/$arg")
            }
        }
    }

    /**
     * Names are wrapped in braces as placeholders, as "id" gives "/{id}".
     */
    fun withArgsFormat(vararg args: String): String {
        return buildString {
            append(path)
            args.forEach { arg ->
                append("/{$arg}")
            }
        }
    }
}
