/*
 * Drives the home screen and the diary through their views against a local test server seeded with
 * today's and yesterday's meals, activities and weight. Every test starts a seeded server and
 * signs in first, then stops the server afterwards. Each opens the main screen, acts on it with
 * the DiaryJobSteps helpers and waits with AppTest.waitUntil for the asynchronous refresh. It then
 * checks both the numbers on screen and, through api(), what the server stored. One test restarts
 * the server with extra activities in the seed before any screen is opened.
 */
package ir.prirerex.dopamine.jobs

import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.prirerex.dopamine.AppTest
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.BrowserActivity
import ir.prirerex.dopamine.activities.activity.ActivityAddActivity
import ir.prirerex.dopamine.activities.activity.ActivitySearchActivity
import ir.prirerex.dopamine.adapters.ActivityAddRecyclerAdapter
import ir.prirerex.dopamine.adapters.DiaryDayAdapter
import ir.prirerex.dopamine.components.DiaryFragmentActivityItem
import ir.prirerex.dopamine.components.DiaryFragmentFoodItem
import ir.prirerex.dopamine.fragments.HomeFragment
import ir.prirerex.dopamine.jobs.DiaryJobSteps.api
import ir.prirerex.dopamine.jobs.DiaryJobSteps.dialog
import ir.prirerex.dopamine.jobs.DiaryJobSteps.diary
import ir.prirerex.dopamine.jobs.DiaryJobSteps.follow
import ir.prirerex.dopamine.jobs.DiaryJobSteps.main
import ir.prirerex.dopamine.jobs.DiaryJobSteps.ok
import ir.prirerex.dopamine.jobs.DiaryJobSteps.pick
import ir.prirerex.dopamine.jobs.DiaryJobSteps.str
import ir.prirerex.dopamine.jobs.DiaryJobSteps.tapRow
import ir.prirerex.dopamine.jobs.DiaryJobSteps.texts
import ir.prirerex.dopamine.jobs.DiaryJobSteps.toast
import ir.prirerex.dopamine.jobs.DiaryJobSteps.type
import lecho.lib.hellocharts.view.LineChartView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Home, the diary, adding an activity. */
@RunWith(RobolectricTestRunner::class)
class HomeDiaryJobsTest {
    /**
     * Runs before every test, so each starts from the same seed and a signed-in user; a test that
     * needs other data calls startServer again with a seed editor.
     */
    @Before fun start() { AppTest.startServer(); AppTest.signIn() }
    @After fun stop() { AppTest.stopServer() }

    /**
     * Parses a number label after removing thousands commas, so "1,234" reads as 1234; a label
     * with a decimal point or no digits throws NumberFormatException.
     */
    private fun num(v: View, id: Int) = v.findViewById<TextView>(id).text.toString().replace(",", "").toInt()

    @Test
    fun homeShowsTheDayAndCountsANewWeight() {
        val main = main()
        // Today: bread 160 + egg 78 + kebab 620 eaten, 30 minutes' walk burnt 144.
        assertEquals(858, num(main.window.decorView, R.id.food))
        // Only the 30-minute walk is counted as burnt today.
        assertEquals(144, num(main.window.decorView, R.id.activity))
        // Remaining is allowed minus eaten plus burnt; with an allowed figure of 2000 it would
        // read 2000 - 858 + 144 = 1286.
        assertEquals(num(main.window.decorView, R.id.allowed_calorie) - 858 + 144, num(main.window.decorView, R.id.remaining))
        val points = main.findViewById<LineChartView>(R.id.calorie_chart).lineChartData.lines[0].values
        // The chart holds seven points, and the last one is today's 858 eaten calories.
        assertEquals(listOf(7, 858), listOf(points.size, points.last().y.toInt()))
        assertTrue(texts(main.window.decorView).contains("3.0 ${str(R.string.kilograms)} ${str(R.string.lost)}"))

        // The first row of the weight list opens the dialog that takes a new weight.
        tapRow(main.findViewById(R.id.list_view3), 0)
        dialog().findViewById<EditText>(R.id.weight_edit_text).setText("68.5")
        ok()
        // Waits for the refreshed current-weight label before checking the lost figure that is
        // drawn with it.
        AppTest.waitUntil { texts(main.window.decorView).contains("${str(R.string.current)}: 68.5 ${str(R.string.kilograms)}") }
        // The lost figure grows by half a kilogram, from 3.0 to 3.5, once the new 68.5 entry is
        // saved.
        assertTrue(texts(main.window.decorView).contains("3.5 ${str(R.string.kilograms)} ${str(R.string.lost)}"))
        // Reads the weight back from the server, so the entry was saved and not only shown; the
        // delta is 0.0, so the match must be exact.
        assertEquals(68.5, api("/api/user/weight/settings/details").getDouble("current"), 0.0)
        // The day arrows still step from the shown day after a weight is added.
        val day = main.findViewById<TextView>(R.id.current_date)
        val today = day.text.toString()
        main.findViewById<View>(R.id.previous_date).performClick()
        // The label changing proves that the previous-day arrow still reacts after the weight
        // dialog.
        AppTest.waitUntil { day.text.toString() != today }
    }

    @Test
    fun bmiCardExplainsTheStatusAndOpensTheAdvicePage() {
        val main = main()
        // The seed's height and weight give a BMI shown with one decimal.
        assertEquals("25.3", main.findViewById<TextView>(R.id.BMI).text.toString())
        main.findViewById<View>(R.id.BMICardView).performClick()
        val shown = texts(dialog().window!!.decorView)
        // The card's dialog names the status and shows its description string.
        assertTrue(shown.contains("Overweight") && shown.contains(str(R.string.bmi_over_weight_description)))
        dialog().findViewById<View>(R.id.button).performClick()
        val browser = follow<BrowserActivity>(main)
        val web = shadowOf(browser.findViewById<WebView>(R.id.webView))
        // The advice page is the configured base URL plus the redirect path, opened in the in-app
        // browser.
        assertEquals(str(R.string.url) + "/api/redirect/get_advice", web.lastLoadedUrl)
        // The browser sends the seed user's token as a bearer header.
        assertEquals("Bearer seed-token", web.lastAdditionalHttpHeaders["Authorization"])
    }

    @Test
    fun diaryShowsTheDayDeletesAFoodAndAnActivityAndMovesBetweenDays() {
        val main = main(tab = 1)
        val breakfast = diary(main).findViewById<DiaryFragmentFoodItem>(R.id.breakfast)
        val activities = diary(main).findViewById<DiaryFragmentActivityItem>(R.id.activity)
        // Waits until both seeded breakfast items are listed before reading the board.
        AppTest.waitUntil { breakfast.listCount == 2 }
        val board = diary(main).findViewById<ListView>(R.id.board_list_view).adapter as DiaryDayAdapter
        // Keeps the first board item's ratio so it can be compared after the activity is deleted.
        val target = board.items[0].ratio
        // The board counts energy from the macros: bread 157.8 + egg 75.3 + kebab 592.
        assertEquals(listOf(5, 825), listOf(board.count, board.items[0].value))
        // One activity, the walk, burning 144.
        assertEquals(listOf(1, 144), listOf(activities.listCount, activities.list[0].calorieRatio))

        tapRow(breakfast.findViewById(R.id.list_view), 1)
        // The second option of the row's menu removes the food, as the shrinking list shows.
        pick(1)
        AppTest.waitUntil { breakfast.listCount == 1 }
        // 825 - 749 = 76, close to the egg's 75.3; the rest, 157.8 + 592 = 749.8, is shown as 749.
        assertEquals(749, board.items[0].value)
        tapRow(activities.findViewById(R.id.list_view), 0)
        pick(0)
        AppTest.waitUntil { activities.listCount == 0 }
        // Removing the only activity lowers the ratio by its 144 and hides the empty activity
        // card.
        assertEquals(listOf(target - 144, View.GONE), listOf(board.items[0].ratio, activities.visibility))
        val today = api("/api/user/food/list").getJSONObject("relation")
        // The server now holds two foods and no activities for today.
        assertEquals(listOf(2, 0), listOf(today.getJSONArray("foods").length(), today.getJSONArray("activities").length()))

        main.findViewById<View>(R.id.previous_day).performClick()
        // Yesterday has one activity, so the count reaching 1 marks that the previous day has
        // loaded.
        AppTest.waitUntil { activities.listCount == 1 }
        assertEquals(str(R.string.yesterday), main.findViewById<TextView>(R.id.current_day).text.toString())
        assertEquals(listOf(1, 1), listOf(breakfast.listCount, diary(main).findViewById<DiaryFragmentFoodItem>(R.id.dinner).listCount))
        // Yesterday's board energy comes from its own breakfast and dinner.
        assertEquals(656, board.items[0].value)
    }

    @Test
    fun anActivityFoundBySearchIsAddedWithTheServersCalories() {
        // Restarts the server with two more activities whose MET is 6 and whose names contain "i"
        // and "n".
        AppTest.startServer { s ->
            for ((id, name) in listOf(7 to "Cycling", 8 to "Swimming")) s.getJSONArray("activities").put(JSONObject("""{"id":$id,"name_fa":"","name_en":"$name","icon":"fa_running_solid","met":6}"""))
        }
        val main = main(tab = 1)
        // The home fragment stays attached while the diary tab is shown, so its totals can be read
        // before and after the addition.
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>()[0].requireView()
        val allowed = num(home, R.id.allowed_calorie)
        val left = num(home, R.id.remaining)
        val activities = diary(main).findViewById<DiaryFragmentActivityItem>(R.id.activity)
        AppTest.waitUntil { activities.listCount == 1 }
        activities.findViewById<View>(R.id.action).performClick()
        val add = follow<ActivityAddActivity>(main)
        val list = add.findViewById<RecyclerView>(R.id.recycler_view)
        // Seven activities are offered to choose from, including the two added to the seed.
        AppTest.waitUntil { list.adapter!!.itemCount == 7 }

        shadowOf(add).clickMenuItem(R.id.search)
        val search = follow<ActivitySearchActivity>(add)
        val found = search.findViewById<RecyclerView>(R.id.recycler_view)
        // Each query lists all its pages as the list is scrolled down: a new one pages from 1 again (4 a page).
        for ((q, count) in listOf("i" to 6, "n" to 5, "run" to 1)) {
            search.findViewById<EditText>(R.id.search_text).apply { setText(q) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            // Scrolling to the last row on every poll loads the next page of 4; the wait ends only
            // when the count is met and every name contains the query.
            AppTest.waitUntil { (found.adapter as ActivityAddRecyclerAdapter).items.let { a -> found.scrollToPosition(a.size - 1); a.size == count && a.all { it.nameEn.lowercase().contains(q) } } }
        }
        AppTest.waitUntil { found.findViewHolderForAdapterPosition(0) != null }
        val row = found.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(texts(row).contains("Running"))
        row.performClick()
        // Enters 30 minutes for the chosen Running row.
        type("30")
        // The search screen closes once the minutes are accepted.
        AppTest.waitUntil { search.isFinishing }
        AppTest.waitUntil { activities.listCount == 2 }
        // 9 MET x 3.5 x 69 kg / 200 x 30 minutes
        assertEquals(listOf("Running", 326), activities.list[1].let { listOf(it.name, it.calorieRatio) })
        assertEquals(2, api("/api/user/food/list").getJSONObject("relation").getJSONArray("activities").length())
        // Home: the run leaves "allowed" as it was and adds its calories to what is left.
        AppTest.waitUntil { num(home, R.id.activity) == 144 + 326 }
        assertEquals(listOf(allowed, left + 326), listOf(num(home, R.id.allowed_calorie), num(home, R.id.remaining)))
    }

    @Test
    fun activityRulesAnEmptySearchAndRefusedMinutes() {
        val main = main(tab = 1)
        val activities = diary(main).findViewById<DiaryFragmentActivityItem>(R.id.activity)
        AppTest.waitUntil { activities.listCount == 1 }
        activities.findViewById<View>(R.id.action).performClick()
        val add = follow<ActivityAddActivity>(main)
        shadowOf(add).clickMenuItem(R.id.search)
        val search = follow<ActivitySearchActivity>(add)
        val field = search.findViewById<EditText>(R.id.search_text)
        field.setText("zzz")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A query with no match shows the empty layout.
        AppTest.waitUntil { search.findViewById<View>(R.id.empty_layout).isShown }

        field.setText("yoga")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val found = search.findViewById<RecyclerView>(R.id.recycler_view)
        AppTest.waitUntil { found.findViewHolderForAdapterPosition(0) != null }
        found.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        type("0")
        // Zero minutes is refused with a toast, and the search screen stays open.
        AppTest.waitUntil { toast() == "Enter the minutes correctly." }
        assertTrue(!search.isFinishing)
    }
}
