/*
 * Wraps composable content in MaterialTheme with a light color scheme and forces right-to-left
 * layout for everything inside it.
 */
package ir.prirerex.dopamine.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

/**
 * Only primary, secondary and tertiary are set; every other role keeps the lightColorScheme
 * default.
 */
private val LightColorScheme = lightColorScheme(
    primary = primary,
    secondary = secondary,
    tertiary = Pink40
)

@Composable
fun Theme(
    content: @Composable () -> Unit
) {
    // Overriding LocalLayoutDirection mirrors start/end padding and row order for all descendants,
    // whatever the device locale.
    CompositionLocalProvider(
        LocalLayoutDirection provides LayoutDirection.Rtl,
    ) {
        MaterialTheme(
            colorScheme = LightColorScheme,
            typography = typography,
            content = content)
    }
}
