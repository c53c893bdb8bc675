/*
 * Shows the profile screen as a Compose view seeded from the MainActivity user. Each composition
 * refills the shared `items` list from remembered state: a title, the program flags and the badge
 * total. That list and the title go to ProfileContent. Broadcast receivers write new values into
 * that state, which triggers a recomposition and a fresh list. The settings menu entry uses the
 * context saved in onAttach.
 */
package ir.prirerex.dopamine.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.MainActivity
import ir.prirerex.dopamine.activities.SettingsActivity
import ir.prirerex.dopamine.models.User
import ir.prirerex.dopamine.ui.theme.Theme

class ProfileFragment : Fragment() {

    /**
     * Set in onAttach and cleared in onDetach; while it is null, the settings menu entry does
     * nothing.
     */
    private var mContext: Context? = null
    internal var user: User? = null
    private val intentFilter = IntentFilter("program_read")
    /**
     * Lists entries in display order; ProfileItemAction dispatches on each entry's id, not its
     * position.
     */
    internal val items = ArrayList<Item>()
    internal val mProfileChangedIntentFilter = IntentFilter("profile_changed")

    companion object {
        private const val PROFILE_ACTIVITY = 0
        private const val TARGETING_ACTIVITY = 1
        private const val ORDERS_ACTIVITY = 2
        private const val WEB_APPLICATION_ACTIVITY = 3
        private const val WORKOUT_INTENSITY = 4
        private const val DIET_PROGRAM_REQUEST_ACTIVITY = 5
        private const val WORKOUT_PROGRAM_REQUEST_ACTIVITY = 6
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without this call, onCreateOptionsMenu is never called and the settings entry never
        // appears.
        setHasOptionsMenu(true)

        return ComposeView(requireContext()).apply {

            // This cast throws if the fragment is hosted by any activity other than MainActivity.
            user = (activity as MainActivity).user

            setContent {
                val context = LocalContext.current
                // Removes the text "null" and trims, so "null Smith" becomes "Smith"; a null user
                // gives an empty title.
                var title by remember { mutableStateOf(user?.fullName?.replace("null", "")?.trim() ?: "") }
                // The value can be null, and the checks below use == true, so a null flag hides
                // the entry.
                var canRequestDietProgram by remember { mutableStateOf(user?.canRequestDietProgram) }
                var canRequestWorkoutProgram by remember { mutableStateOf(user?.canRequestWorkoutProgram) }
                var programBadge by remember { mutableStateOf((context as MainActivity).dietProgramBadge + context.workoutProgramBadge) }


                // This body reruns on every recomposition, so without the clear the entries would
                // pile up and the indexed adds would shift older ones.
                items.clear()

                items.add(PROFILE_ACTIVITY, Item(PROFILE_ACTIVITY, R.drawable.ic_user4, getString(R.string.profile_settings)))
                items.add(TARGETING_ACTIVITY, Item(TARGETING_ACTIVITY, R.drawable.ic_target, getString(R.string.targeting_activity_title)))
                // A diet count of 2 and a workout count of 1 give the badge "3"; a total of 0
                // gives no badge.
                items.add(ORDERS_ACTIVITY, Item(ORDERS_ACTIVITY, R.drawable.ic_dumbell, getString(R.string.orders), badge = if (programBadge > 0) programBadge.toString() else null))
                items.add(WEB_APPLICATION_ACTIVITY, Item(WEB_APPLICATION_ACTIVITY, R.drawable.ic_client, getString(R.string.web_application)))

                // These are appended, so positions and ids differ: with only the workout flag set,
                // id 6 sits at index 4.
                if(canRequestDietProgram == true) items.add(Item(DIET_PROGRAM_REQUEST_ACTIVITY, R.drawable.ic_request, getString(R.string.diet_program)))
                if(canRequestWorkoutProgram == true) items.add(Item(WORKOUT_PROGRAM_REQUEST_ACTIVITY, R.drawable.ic_request, getString(R.string.workout_program)))


                // Only the receiver objects from the first composition get registered, because
                // DisposableEffect(Unit) runs once. Those receivers still write to the same
                // remembered states.
                val mProfileChangedReceiver = object: BroadcastReceiver() {
                    override fun onReceive(arg0: Context?, intent: Intent) {
                        // If an extra is missing, the current value is kept; a present name is
                        // cleaned the same way as the initial title.
                        title = intent.getStringExtra("full_name")?.replace("null", "")?.trim() ?: title
                        canRequestDietProgram = intent.getBooleanExtra("can_request_diet_program", canRequestDietProgram == true)
                        canRequestWorkoutProgram = intent.getBooleanExtra("can_request_workout_program", canRequestWorkoutProgram == true)
                    }
                }

                // MainActivity, registered first, has already lowered its counts for this "program_read".
                val mProgramReadReceiver = object: BroadcastReceiver() {
                    override fun onReceive(arg0: Context?, intent: Intent) {
                        programBadge = (context as MainActivity).dietProgramBadge + context.workoutProgramBadge
                    }
                }

                // Registers both receivers when the view enters composition and unregisters them
                // when it leaves, so they never outlive the view.
                DisposableEffect(Unit) {
                    ContextCompat.registerReceiver(context, mProfileChangedReceiver, mProfileChangedIntentFilter, ContextCompat.RECEIVER_EXPORTED)
                    ContextCompat.registerReceiver(context, mProgramReadReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED)
                    onDispose {
                        context.unregisterReceiver(mProfileChangedReceiver)
                        context.unregisterReceiver(mProgramReadReceiver)
                    }
                }


                Theme {
                    ProfileContent(this@ProfileFragment, title, context)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.profile_fragment_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.settings -> {
                mContext?.let {
                    startActivity(Intent(it, SettingsActivity::class.java))
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onDetach() {
        super.onDetach()
        mContext = null
    }

    /**
     * id selects the action in ProfileItemAction; key holds the localized label; badge holds the
     * count text or null.
     */
    class Item(
        var id: Int,
        var icon: Int,
        val key: String,
        var value: String? = null,
        val bold: Boolean = true,
        val enabled: Boolean = true,
        var badge: String? = null
    )
}
