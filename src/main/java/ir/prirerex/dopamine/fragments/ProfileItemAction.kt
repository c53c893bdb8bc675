/*
 * Runs the navigation for a tapped profile entry, chosen by the entry's id. The ids match
 * ProfileFragment's private constants: 0 opens profile, 1 targeting, 2 orders, 3 the web link, 5
 * and 6 program requests.
 */
package ir.prirerex.dopamine.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.TargetingActivity
import ir.prirerex.dopamine.activities.order.OrderListActivity
import ir.prirerex.dopamine.activities.program.ProgramRequestActivity
import ir.prirerex.dopamine.activities.user.ProfileActivity
import ir.prirerex.dopamine.helpers.startActivity

internal class ProfileItemAction(
    private val item: ProfileFragment.Item,
    private val fragment: ProfileFragment,
    private val context: Context
): () -> Unit {
    override fun invoke() {
        // An id with no branch here, such as 4, does nothing.
        when(item.id) {
            0 -> {
                fragment.startActivity(Intent(context, ProfileActivity::class.java))
            }
            1 -> {
                fragment.requireActivity().startActivity<TargetingActivity>()
            }
            2 -> {
                fragment.requireActivity().startActivity<OrderListActivity>()
            }
            3 -> {
                // Hands the URL from string resources to whichever app handles ACTION_VIEW.
                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.url))))
            }
            5 -> {
                // Both request entries open the same activity, told apart only by the "type"
                // extra.
                fragment.requireActivity().startActivity<ProgramRequestActivity>("type" to "diet")
            }
            6 -> {
                fragment.requireActivity().startActivity<ProgramRequestActivity>("type" to "workout")
            }
        }
    }
}
