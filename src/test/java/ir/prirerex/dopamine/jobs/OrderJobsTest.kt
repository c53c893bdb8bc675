/*
 * Follows coaching orders and workout programs through their screens against the seeded test
 * server, signed in before each test and stopped after. The first test adds orders to the seed so
 * the list pages. It then opens the seed's order from the second page and checks its diet and
 * workout programs and the intents its menu starts. The second test opens a workout program and
 * checks that the profile badge drops as the program is marked read. It also checks the help
 * dialog and that the PDF download opens as a view intent.
 */
package ir.prirerex.dopamine.jobs

import android.content.BroadcastReceiver
import android.content.Intent
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import ir.prirerex.dopamine.AppTest
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.MainActivity
import ir.prirerex.dopamine.activities.order.OrderListActivity
import ir.prirerex.dopamine.activities.order.OrderSingleActivity
import ir.prirerex.dopamine.activities.order.workout.WorkoutProgramActivity
import ir.prirerex.dopamine.activities.order.workout.WorkoutProgramListActivity
import ir.prirerex.dopamine.activities.program.ProgramRequestActivity
import ir.prirerex.dopamine.adapters.WorkoutProgramListRecyclerAdapter
import ir.prirerex.dopamine.jobs.ProgramJobSteps.follow
import ir.prirerex.dopamine.jobs.ProgramJobSteps.holder
import ir.prirerex.dopamine.jobs.ProgramJobSteps.launch
import ir.prirerex.dopamine.jobs.ProgramJobSteps.newDialog
import ir.prirerex.dopamine.jobs.ProgramJobSteps.tap
import ir.prirerex.dopamine.jobs.ProgramJobSteps.shows
import ir.prirerex.dopamine.jobs.ProgramJobSteps.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.json.JSONObject

@RunWith(RobolectricTestRunner::class)
class OrderJobsTest {
    /**
     * An empty compose rule finds Compose nodes in activities the test launches itself, such as
     * the main screen's profile tab.
     */
    @get:Rule val compose = createEmptyComposeRule()
    @Before fun start() { AppTest.startServer(); AppTest.signIn() }
    @After fun stop() { AppTest.stopServer() }

    @Test
    fun anOrderFromThePagedListShowsItsProgramRequestsAndItsMenuRequestsANewProgram() {
        AppTest.startServer { seed ->
            // Eleven newer, diet-only orders than the seed's: the seed's own comes on the second page.
            val orders = seed.getJSONArray("orders")
            // Each copy goes through toString so the seed's order is not changed; ids 100 to 110
            // are newer and have no workout coach.
            repeat(11) { orders.put(JSONObject(orders.getJSONObject(0).toString()).put("id", 100 + it).apply { remove("workout_coach_id") }) }
            // The seed's order gets a second diet program: its row counts one workout and two diet programs.
            seed.getJSONArray("diet_requests").put(JSONObject(seed.getJSONArray("diet_requests").getJSONObject(0).toString()).put("id", 100))
        }
        val main = launch(MainActivity::class.java)
        AppTest.waitUntil { main.user != null }
        // Switches the bottom navigation to the third tab, where the Compose orders item is.
        main.findViewById<AHBottomNavigation>(R.id.nav_view).currentItem = 2
        compose.onNodeWithText(main.getString(R.string.orders)).performClick()
        val list = follow<OrderListActivity>(main)
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        holder(rows)
        // Scrolling near the end of the first page loads the second: 11 new orders plus the seed's
        // make 12.
        rows.scrollToPosition(9)
        AppTest.waitUntil { rows.adapter!!.itemCount == 12 }
        rows.scrollToPosition(11)
        // Row 11 is the seed's order, with one workout and two diet programs.
        assertEquals("1", holder(rows, 11).itemView.findViewById<TextView>(R.id.workout_programs_count).text)
        assertEquals("2", holder(rows, 11).itemView.findViewById<TextView>(R.id.diet_programs_count).text)
        tap(rows, 11)
        shows(rows, "رژیم و تمرین")
        val order = follow<OrderSingleActivity>(list)
        AppTest.waitUntil { order.user != null }
        assertEquals("رژیم و تمرین", order.binding.toolbar.title)
        assertTrue(order.binding.dietCoach.text.contains("Reza"))
        assertEquals(2, order.binding.dietListView.adapter.count)
        // The first workout row opens program 1; the extra's default is true, so false proves it
        // is sent as unread.
        shadowOf(order.binding.workoutListView).performItemClick(0)
        val program = shadowOf(order).nextStartedActivity
        assertEquals(WorkoutProgramActivity::class.java.name, program.component!!.className)
        assertEquals(1, program.getIntExtra("id", 0))
        assertFalse(program.getBooleanExtra("program_read", true))
        // The diet request menu item must be visible before it is clicked.
        assertTrue(order.menu!!.findItem(R.id.diet_program_request).isVisible)
        shadowOf(order).clickMenuItem(R.id.diet_program_request)
        val request = shadowOf(order).nextStartedActivity
        assertEquals(ProgramRequestActivity::class.java.name, request.component!!.className)
        // The request screen is told that a diet program is wanted.
        assertEquals("diet", request.getStringExtra("type"))
    }

    @Test
    fun openingAWorkoutProgramShowsItsWeekAndMarksItRead() {
        val main = launch(MainActivity::class.java)
        // The profile badge starts at 2 unread items.
        AppTest.waitUntil { main.profileBadge == 2 }
        val list = launch(WorkoutProgramListActivity::class.java)
        tap(list.findViewById(R.id.recycler_view))
        val program = follow<WorkoutProgramActivity>(list)
        val pager = program.findViewById<ViewPager>(R.id.view_pager)
        AppTest.waitUntil { pager.adapter != null }
        // The program's week has seven tabs.
        assertEquals(7, program.findViewById<TabLayout>(R.id.tab_layout).tabCount)
        shows(pager, "پرس سینه")
        // Opening the program marks it read, so the badge drops by one.
        AppTest.waitUntil { main.profileBadge == 1 }
        assertEquals(0, main.getWorkoutProgramBadge())
        assertEquals("", (list.findViewById<RecyclerView>(R.id.recycler_view).adapter as WorkoutProgramListRecyclerAdapter).programs[0].userReadAt)
        shadowOf(program).clickMenuItem(R.id.help)
        shows(newDialog().view, "گرم کنید")
        shadowOf(program).clickMenuItem(R.id.download)
        val pdf = shadowOf(program).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, pdf.action)
        // Download opens the program's PDF address with a view intent.
        assertTrue(pdf.dataString!!.endsWith("/pdf/workout/1"))
        // After leaving the list screen, no broadcast receivers are left registered.
        assertEquals(listOf<BroadcastReceiver>(), AppTest.leave(list))
    }
}
