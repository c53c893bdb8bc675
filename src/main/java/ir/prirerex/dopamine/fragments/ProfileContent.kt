/*
 * Draws the profile screen in Compose as one vertically scrolling column: the title text, one
 * clickable row per entry of fragment.items, and a full-width logout button at the end. Each row
 * is a ConstraintLayout that places the item's icon at the start, its key text after it, an
 * optional badge and an arrow at the end, and a divider along the bottom. Click handlers come from
 * ProfileItemAction for each row and LogoutAction for the button, both built from the fragment and
 * context.
 */
package ir.prirerex.dopamine.fragments

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonSkippableComposable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.components.RoundedBadge

/**
 * The title, one row per fragment.items entry and the logout button. Not skippable: the items are
 * rebuilt by the caller without being passed in.
 */
@NonSkippableComposable
@Composable
fun ProfileContent(fragment: ProfileFragment, title: String, context: Context) {
    // verticalScroll with rememberScrollState keeps the scroll position across recompositions, so
    // a long item list scrolls instead of being clipped by fillMaxSize.
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        Text(
            modifier = Modifier.padding(20.dp),
            text = title,
            color = colorResource(id = R.color.profileIcon),
            style = MaterialTheme.typography.titleMedium
        )
        fragment.items.forEach { item ->
            ConstraintLayout(modifier = Modifier.fillMaxWidth().clickable(onClick = ProfileItemAction(item, fragment, context))) {
                // Inside this block, title is a constraint reference that shadows the title
                // parameter, so the header string cannot be reached here by that name. arrow_ic is
                // the row's leading item.icon, view is the divider, and linearLayout is the
                // badge-and-arrow Row.
                val (arrow_ic, title, view, linearLayout) = createRefs()
                Image(
                    modifier = Modifier
                        .size(22.5.dp)
                        .constrainAs(arrow_ic) {
                            // The 20.dp top and bottom margins around the 22.5.dp icon set the
                            // row's height, because no other child is pinned to both parent edges
                            // with a margin.
                            top.linkTo(parent.top, 20.dp)
                            bottom.linkTo(parent.bottom, 20.dp)
                            start.linkTo(parent.start, 20.dp)
                            end.linkTo(title.start, 0.dp)
                        },
                    painter = painterResource(id = item.icon),
                    contentDescription = "",
                    colorFilter = ColorFilter.tint(color = colorResource(id = R.color.profileIcon))
                )
                // The Row is centred on the icon's vertical extent by linking to arrow_ic top and
                // bottom, and sits 10.dp from the parent end.
                Row(
                    modifier = Modifier
                        .constrainAs(linearLayout) {
                            top.linkTo(arrow_ic.top, 0.dp)
                            bottom.linkTo(arrow_ic.bottom, 0.dp)
                            end.linkTo(parent.end, 10.dp)
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The badge is drawn only when item.badge is non-null; otherwise only the
                    // arrow image shows at the row's end.
                    item.badge?.let { RoundedBadge(it, colorResource(id = R.color.red), Color.White) }
                    Image(
                        modifier = Modifier
                            .size(20.dp),
                        painter = painterResource(id = R.drawable.ic_arrow_left),
                        contentDescription = "",
                        colorFilter = ColorFilter.tint(color = colorResource(id = R.color.profileIcon))
                    )
                }
                // The key text is centred vertically between the parent top and the divider's top.
                // Its start is 15.dp after the icon, the same offset the divider uses, so the text
                // and divider line up.
                Text(
                    modifier = Modifier
                        .constrainAs(title) {
                            top.linkTo(parent.top, 0.dp)
                            bottom.linkTo(view.top, 0.dp)
                            start.linkTo(arrow_ic.end, 15.dp)
                            end.linkTo(view.start, 0.dp)
                        },
                    text = item.key,
                    color = colorResource(id = R.color.profileIcon),
                    style = MaterialTheme.typography.bodyMedium.copy(Color(0xFF262628))
                )
                // The 1.dp divider is pinned to the row bottom and starts at the same 15.dp offset
                // after the icon as the key text.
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
        }
        // logoutButtonContent supplies the button's label. Its onClick handler is the value
        // LogoutAction returns for this fragment and context.
        Button(modifier = Modifier.fillMaxWidth().padding(20.dp), onClick = LogoutAction(fragment, context), content = logoutButtonContent)
    }
}
