/*
 * Draws a short text label on a colored rounded rectangle whose corner radius is given in dp.
 */
package ir.prirerex.dopamine.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun RoundedBadge(
    text: String,
    backgroundColor: Color,
    textColor: Color,
    cornerRadius: Int = 4,
) {
    // The outer padding comes before background, so it is a 4dp margin left uncolored; the text's
    // own 4dp padding keeps it off the shape's edge.
    Box(
        modifier =
            Modifier.padding(4.dp)
                .background(backgroundColor, RoundedCornerShape(cornerRadius.dp)),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            modifier = Modifier.padding(4.dp),
            text = text,
            color = textColor,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
