/*
 * Lays out one profile menu row inside a ConstraintLayout: the item's tinted icon, its key as a
 * title, a left arrow at the trailing edge and a 1 dp divider along the bottom. The owner supplies
 * the ConstraintLayoutScope and calls invoke during composition. Each call resets the scope,
 * creates four fresh references and constrains every child against those references or the parent.
 * The scope's helpersHashCode is read before the reset and compared once all children are
 * declared. onHelpersChanged runs only when the two values differ.
 */
package ir.prirerex.dopamine.fragments

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import ir.prirerex.dopamine.R

class ProfileFragmentConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val item: ProfileFragment.Item
) {

    @Composable
    operator fun invoke() {
        // This value is captured before the reset so the check at the end can tell whether
        // declaring the children changed the helpers.
        val helpersHashCode = scope.helpersHashCode
        // The scope is reset on every call, before new references are created, so each pass
        // declares all its constraints anew.
        scope.reset()
        with(scope) {
            val (arrow_ic, title, view, linearLayout) = scope.createRefs()
            Image(
                modifier = Modifier
                    .size(22.5.dp)
                    .constrainAs(arrow_ic) {

                        // Linking both top and bottom to the parent with 20 dp margins centres the
                        // 22.5 dp icon vertically, with 20 dp above and below it.
                        top.linkTo(parent.top, 20.dp)

                        bottom.linkTo(parent.bottom, 20.dp)

                        start.linkTo(parent.start, 20.dp)

                        // The icon's end links to the title's start while the title's start links
                        // back to the icon's end, which ties the two together horizontally.
                        end.linkTo(title.start, 0.dp)
                    },
                painter = painterResource(id = item.icon),
                contentDescription = "",
                colorFilter = ColorFilter.tint(color = colorResource(id = R.color.profileIcon))
            )
            Row(
                modifier = Modifier
                    .constrainAs(linearLayout) {

                        // Sharing the icon's top and bottom aligns the arrow Row vertically with
                        // the icon, and its end sits 10 dp in from the parent's end.
                        top.linkTo(arrow_ic.top, 0.dp)

                        bottom.linkTo(arrow_ic.bottom, 0.dp)

                        end.linkTo(parent.end, 10.dp)
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    modifier = Modifier
                        .size(20.dp),
                    painter = painterResource(id = R.drawable.ic_arrow_left),
                    contentDescription = "",
                    colorFilter = ColorFilter.tint(color = colorResource(id = R.color.profileIcon))
                )
            }
            Text(
                modifier = Modifier
                    .constrainAs(title) {

                        top.linkTo(parent.top, 0.dp)

                        // The bottom links to the divider's top, so the title is centred between
                        // the parent's top and the divider rather than across the full height.
                        bottom.linkTo(view.top, 0.dp)

                        start.linkTo(arrow_ic.end, 15.dp)

                        end.linkTo(view.start, 0.dp)
                    },
                text = item.key,
                color = colorResource(id = R.color.profileIcon),
                style = MaterialTheme.typography.bodyMedium.copy(Color(0xFF262628))
            )
            // The width comes from fillMaxWidth, and only bottom and start are constrained, so the
            // divider sits on the parent's bottom starting 15 dp after the icon, level with the
            // title's start.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(colorResource(id = R.color.dividerColor))
                    .constrainAs(view) {

                        bottom.linkTo(parent.bottom, 0.dp)

                        start.linkTo(arrow_ic.end, 15.dp)
                    }
            )
        }
        // The owner is notified only when declaring the children changed the helper hash, not on
        // every recomposition.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
