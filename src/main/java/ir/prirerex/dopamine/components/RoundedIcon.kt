/*
 * Draws a drawable inside a filled circle, framed by a circular ring of a second color. The outer
 * box fills a circle with the border color, and its padding leaves room for the inner box. The
 * inner circle covers all of that area except a ring of width borderSize at the edge. Padding
 * inside the inner circle then shrinks the space the image is fitted into.
 */
package ir.prirerex.dopamine.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.times

@Composable
fun RoundedIcon(
    @DrawableRes
    imageResId: Int,
    iconSize: Dp,
    borderSize: Dp,
    borderColor: Color,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    iconColorFilter: ColorFilter?,
    padding: Dp,
) {
    // Total size is iconSize plus twice borderSize, as with 40dp and 2dp giving 44dp; padding by
    // borderSize then leaves exactly iconSize for the inner box.
    Box(
        modifier =
            modifier
                .size(iconSize + (2 * borderSize))
                .background(borderColor, CircleShape)
                .padding(borderSize),
    ) {
        // Padding here reduces the image area, for example 40dp less 8dp per side gives 24dp.
        Box(
            modifier =
                Modifier
                    .size(iconSize)
                    .background(backgroundColor, CircleShape)
                    .padding(padding),
        ) {
            // Fit scales the image to the padded area without cropping; a null filter leaves the
            // drawable's colors unchanged.
            Image(
                painter = painterResource(imageResId),
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
                colorFilter = iconColorFilter,
            )
        }
    }
}
