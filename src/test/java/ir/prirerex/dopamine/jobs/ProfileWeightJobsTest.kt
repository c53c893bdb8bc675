/*
 * Drives the weight chart, weight settings, profile editor, targeting calculator, an exercise
 * screen and the interval timer under Robolectric, against a local backend started before each
 * test with a signed-in user. Each test opens screens through the DiaryJobSteps helpers (main,
 * tapRow, follow, launch, type, pick) and uses AppTest.waitUntil for anything that depends on a
 * server reply. It checks both what the views show and, through api, what the server stored. The
 * local helpers submit, all, date and calories read or drive the views these screens share. After
 * each test the server stops and the locale goes back to English, so a test that switches to "fa"
 * leaves nothing behind.
 */
package ir.prirerex.dopamine.jobs

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.warkiz.widget.IndicatorSeekBar
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import backend.BackendServer
import ir.prirerex.dopamine.AppTest
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.TargetingActivity
import ir.prirerex.dopamine.activities.VideoPlayerActivity
import ir.prirerex.dopamine.activities.exercise.ExerciseActivity
import ir.prirerex.dopamine.activities.order.workout.WorkoutProgramActivity
import ir.prirerex.dopamine.activities.time_interval.TimeIntervalActivity
import ir.prirerex.dopamine.activities.user.ProfileActivity
import ir.prirerex.dopamine.activities.weight.WeightChartsActivity
import ir.prirerex.dopamine.activities.weight.WeightSettingsActivity
import ir.prirerex.dopamine.adapters.SeekBarListAdapter
import ir.prirerex.dopamine.components.circularseekbar.CircularSeekBar
import ir.prirerex.dopamine.fragments.WorkoutDayFragment
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.jobs.DiaryJobSteps.api
import ir.prirerex.dopamine.jobs.DiaryJobSteps.follow
import ir.prirerex.dopamine.jobs.DiaryJobSteps.idle
import ir.prirerex.dopamine.jobs.DiaryJobSteps.launch
import ir.prirerex.dopamine.jobs.DiaryJobSteps.main
import ir.prirerex.dopamine.jobs.DiaryJobSteps.pick
import ir.prirerex.dopamine.jobs.DiaryJobSteps.str
import ir.prirerex.dopamine.jobs.DiaryJobSteps.tapRow
import ir.prirerex.dopamine.jobs.DiaryJobSteps.texts
import ir.prirerex.dopamine.jobs.DiaryJobSteps.toast
import ir.prirerex.dopamine.jobs.DiaryJobSteps.type
import org.json.JSONObject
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
import java.time.Duration
import java.time.LocalDate

/** Weight chart and settings, the profile, targeting, an exercise, the interval timer. */
@RunWith(RobolectricTestRunner::class)
class ProfileWeightJobsTest {
    /**
     * With no content of its own, this rule only finds Compose nodes inside activities the tests
     * launch themselves, such as the main screen's profile tab.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    private lateinit var server: BackendServer

    @Before fun start() { server = AppTest.startServer(); AppTest.signIn() }
    /**
     * The locale reset runs after every test, because a test that fails part-way through a "fa"
     * run must still not leave Persian active for the next test.
     */
    @After fun stop() { AppTest.stopServer(); LocaleManager.setLocale(app, "en") }

    /**
     * Calls idle() right after the click, so every check a test makes after a submit runs after
     * that step.
     */
    private fun submit(a: Activity) { a.findViewById<View>(R.id.submit).performClick(); idle() }

    /**
     * Walks the tree depth-first, taking the root before its children in child order, so index 0
     * is the first match in layout order; the date pickers and the calorie bar are found this way.
     */
    private fun <T : View> all(v: View, cls: Class<T>): List<T> = (if (cls.isInstance(v)) listOf(cls.cast(v)!!) else listOf()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it), cls) } else listOf())

    /** Picks year/month(0-based)/day in the date picker [a] shows, then OK. */
    private fun date(a: ProfileActivity, y: Int, m: Int, d: Int) {
        // Lets the row tap's pending work run first, so the picker fragment exists before it is
        // looked up.
        idle()
        // The casts fail the test with a ClassCastException if the shown picker is not this dialog
        // type.
        val dialog = (a.supportFragmentManager.findFragmentByTag("") as DatePickerDialog).dialog as AlertDialog
        // zip pairs the pickers, in tree order, with year, month and day; if fewer than three
        // pickers are found, the extra values are silently dropped.
        all(dialog.window!!.decorView, NumberPicker::class.java).zip(listOf(y, m, d)).forEach { (p, v) -> p.value = v }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Returns the current value of row 0 of forth_list_view, the calorie bar in the targeting
     * screen.
     */
    private fun calories(t: Activity) = (t.findViewById<ListView>(R.id.forth_list_view).adapter.getItem(0) as SeekBarListAdapter.Item).current

    @Test
    fun weightChartRangesAndSettingsSavedAndShownAgain() {
        val main = main()
        tapRow(main.findViewById(R.id.list_view3), 2)
        val charts = follow<WeightChartsActivity>(main)
        // Chart data loads asynchronously, so the test waits before counting points.
        AppTest.waitUntil { charts.lineData != null }
        val monthAgo = LocalDate.now().minusMonths(1)
        // Counts the offsets, in days, that fall on or after the date one month back, which
        // depends on today's date. On 31 March a month back is late February, so -30 (1 March) is
        // counted and the result is 3. On 1 March a month back is 1 February, so -30 (30 January)
        // is not counted and the result is 2.
        assertEquals(listOf(-60, -45, -30, -14, -3).count { !LocalDate.now().plusDays(it.toLong()).isBefore(monthAgo) }, charts.lineData!!.lines[0].values.size)
        charts.findViewById<View>(R.id.date_chooser).performClick()
        pick(3, submit = true)
        // After the wider range is chosen, all five points must appear.
        AppTest.waitUntil { charts.lineData!!.lines[0].values.size == 5 }
        assertEquals(str(R.string.last_year), charts.findViewById<TextView>(R.id.title_chart).text.toString())

        tapRow(main.findViewById(R.id.list_view3), 1)
        // The same intent is reused to launch the settings screen, to return its result to main
        // and to launch settings again.
        val request = shadowOf(main).nextStartedActivityForResult.intent
        val settings = launch<WeightSettingsActivity>(request)
        val rows = settings.findViewById<ListView>(R.id.list_view)
        // Waits for both stored values; row 1 holds the goal that is overwritten next.
        AppTest.waitUntil { texts(rows).contains("69.0") && texts(rows).contains("62") }
        tapRow(rows, 1)
        type("60")
        submit(settings)
        AppTest.waitUntil { settings.isFinishing }
        // The goal is read back from the server with zero tolerance, so only an exact 60.0 passes.
        assertEquals(60.0, api("/api/user/weight/settings/details").getDouble("goal"), 0.0)
        // Handing RESULT_OK back to main is what triggers the progress reload checked next.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null)
        // 3 of the 12 kg between the first weight (72) and the new goal are lost.
        AppTest.waitUntil { main.findViewById<CircularSeekBar>(R.id.circular_seek_bar).progress == 25f }
        // A fresh launch reads from the server, so "60.0" shows the saved goal comes back rather
        // than lingering in the old screen.
        val again = launch<WeightSettingsActivity>(request).findViewById<ListView>(R.id.list_view)
        AppTest.waitUntil { texts(again).contains("60.0") }
    }

    @Test
    fun weightSettingsNeedAGoalAndWeightsTheServerAccepts() {
        val main = main()
        tapRow(main.findViewById(R.id.list_view3), 1)
        val settings = launch<WeightSettingsActivity>(shadowOf(main).nextStartedActivityForResult.intent)
        val rows = settings.findViewById<ListView>(R.id.list_view)
        AppTest.waitUntil { texts(rows).contains("62") }
        tapRow(rows, 1)
        type("0")
        submit(settings)
        // A goal of 0 is refused before any request is sent: the toast is checked at once, without
        // waiting.
        assertEquals(str(R.string.goal_must_be_specified), toast())
        tapRow(rows, 1)
        type("65")
        tapRow(rows, 0)
        type("10")
        submit(settings)
        // A weight of 10 passes the local checks, so the refusal arrives later as a message, and
        // the test has to wait for it.
        AppTest.waitUntil { toast() == "Enter weights between 20 and 300 kg." }
        // After the refusal the screen stays open, so the user can correct the weight.
        assertFalse(settings.isFinishing)
    }

    @Test
    fun profileEditedWithAJalaliDateAndSeekBarIsSavedAndShown() {
        // The Persian locale makes the profile use the Jalali date picker; the date below is given
        // in that calendar.
        LocaleManager.setLocale(app, "fa")
        val main = main(tab = 2)
        compose.onNodeWithText(str(R.string.profile_settings)).performClick()
        val profile = follow<ProfileActivity>(main)
        val rows = profile.findViewById<ListView>(R.id.list_view)
        // Waits until all six rows are loaded before tapping by index.
        AppTest.waitUntil { rows.adapter.count == 6 }
        tapRow(rows, 2)
        // Jalali year 1370, month index 0, day 1 must be stored as 1991-03-21, as the server check
        // below asserts.
        date(profile, 1370, 0, 1)
        tapRow(rows, 1)
        type("Karimi")
        tapRow(rows, 3)
        type("66")
        // The calorie bar (500 to 5000) dragged to its middle.
        val bar = all(profile.findViewById(R.id.forth_list_view), IndicatorSeekBar::class.java)[0]
        // A press and release at half the bar's width, 5 px down, puts the bar at its midpoint:
        // 500 + (5000 - 500) / 2 = 2750.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, bar.width / 2f, 5f, 0))
        submit(profile)
        AppTest.waitUntil { profile.isFinishing }

        val user = api("/api/user/profile/details").getJSONObject("user")
        assertEquals(listOf("1991-03-21", "Karimi", 66.0, 2750.0),
            listOf(user.getString("birth_date"), user.getString("last_name"), user.getDouble("weight"), user.getDouble("calorie_ratio")))
        // The full name on the profile tab combines the seeded first name with the new last name.
        compose.onNodeWithText("Sara Karimi").assertExists()
        // 66 kg at 165 cm; the day's allowance is the new 2750, the walk's 144 aside.
        AppTest.waitUntil { main.findViewById<TextView>(R.id.BMI).text.toString() == "24.2" }
        // Commas are stripped so the number matches whether or not a grouping separator is shown.
        AppTest.waitUntil { main.findViewById<TextView>(R.id.allowed_calorie).text.toString().replace(",", "") == "2750" }
    }

    @Test
    fun profileAsksForMissingFieldsThenShowsTheServersRefusal() {
        // Signing up a new number gives an empty profile; step2's access token then becomes the
        // session.
        api("/api/user/sign-up/step1", "phone_number" to "9120000001")
        AppTest.signIn(api("/api/user/sign-up/step2", "phone_number" to "9120000001", "code" to server.code("9120000001")).getString("access_token"))
        val profile = launch<ProfileActivity>(Intent(app, ProfileActivity::class.java))
        val rows = profile.findViewById<ListView>(R.id.list_view)
        AppTest.waitUntil { rows.adapter.count == 6 }
        // Validation runs in order: the first name is asked for first, and the birth date only
        // once names are filled in.
        submit(profile)
        assertEquals(str(R.string.please_enter_your_first_name), toast())
        tapRow(rows, 0)
        type("Ali")
        tapRow(rows, 1)
        type("Rezaei")
        submit(profile)
        assertEquals(str(R.string.please_enter_your_birth_date), toast())
        tapRow(rows, 2)
        // Here the locale is English, so 1990, month index 4 (May), day 20 is shown as "20 May
        // 1990".
        date(profile, 1990, 4, 20)
        // Row 3 gets 70 and row 4 gets 300; the server's height limit refuses the 300.
        for ((row, value) in listOf(3 to "70", 4 to "300")) {
            tapRow(rows, row)
            type(value)
        }
        tapRow(rows, 5)
        pick(1)
        tapRow(profile.findViewById(R.id.secondary_list_view), 1)
        assertTrue(texts(rows).contains("20 May 1990"))
        submit(profile)
        // The refusal is a server message, so the test waits for it, and the screen must still be
        // open afterwards.
        AppTest.waitUntil { toast() == "Enter a height between 50 and 250 cm." }
        assertFalse(profile.isFinishing)
    }

    @Test
    fun targetingCalculatesThePeriodAndCaloriesByWeightThenBodyFat() {
        val main = main(tab = 2)
        compose.onNodeWithText(str(R.string.targeting_activity_title)).performClick()
        val t = follow<TargetingActivity>(main)
        val primary = t.findViewById<ListView>(R.id.list_view)
        val third = t.findViewById<ListView>(R.id.third_list_view)
        val message = t.findViewById<TextView>(R.id.message_text)
        // Uses ?.count because the adapter is null until the data arrives.
        AppTest.waitUntil { primary.adapter?.count == 6 }
        tapRow(primary, 3)
        // An age of 0 is refused locally with empty_error, so the toast is checked at once.
        type("0")
        assertEquals(str(R.string.empty_error), toast())
        tapRow(primary, 3)
        type("30")
        tapRow(t.findViewById(R.id.secondaryListView), 3)
        // Female, 69 kg, 165 cm, 30 years, active: 1466.9 x 1.7 = 2493.7 kcal to keep the weight.
        tapRow(third, 0)
        type("62")
        // The expected numbers fit 7000 kcal per kg. Dropping from 69 to 62 kg is 49000 kcal;
        // spread over 133 days that is 368.4 a day, and 2493.7 - 368.4 = 2125.3.
        assertTrue(message.text.contains(" 133 "))
        assertEquals(2125.3f, calories(t), 0.5f)
        tapRow(third, 1)
        pick(2, submit = true)
        // With the second pace the deficit is 500 a day: 49000 / 500 = 98 days, and 2493.7 - 500 =
        // 1993.7.
        assertTrue(message.text.contains(" 98 "))
        assertEquals(1993.7f, calories(t), 0.5f)

        tapRow(primary, 5)
        pick(1, submit = true)
        // Choosing the body-fat option adds a seventh row, which holds the current fat percentage.
        assertEquals(7, primary.adapter.count)
        tapRow(primary, 6)
        type("30")
        tapRow(third, 0)
        type("25")
        // Going from 30 to 25 % of 69 kg is 3.45 kg, or 24150 kcal; over 49 days that is about
        // 492.9 a day, giving about 2000.8, within the 0.5 tolerance.
        assertTrue(message.text.contains(" 49 "))
        assertEquals(2000.9f, calories(t), 0.5f)
    }

    @Test
    fun exerciseShowsTipsPhotosAlternativesAndItsVideo() {
        // Restarts the server with a seed whose first exercise gets a second tip with id 2, so the
        // tip list has two rows.
        AppTest.startServer { it.getJSONArray("exercises").getJSONObject(0).getJSONArray("tips").put(JSONObject("{\"id\":2,\"title_fa\":\"آرنج\",\"text_fa\":\"آرنج‌ها را قفل نکنید.\"}")) }
        val program = launch<WorkoutProgramActivity>(Intent(app, WorkoutProgramActivity::class.java).putExtra("id", 1))
        // Waits for a day fragment whose view exists; that root view is the day's ListView.
        AppTest.waitUntil { program.supportFragmentManager.fragments.any { it is WorkoutDayFragment && it.view != null } }
        val day = program.supportFragmentManager.fragments.filterIsInstance<WorkoutDayFragment>()[0].requireView() as ListView
        AppTest.waitUntil { day.childCount > 0 }
        day.getChildAt(0).findViewById<View>(R.id.card_view).performClick()
        val exercise = follow<ExerciseActivity>(program)
        AppTest.waitUntil { exercise.findViewById<ListView>(R.id.tip_list).adapter != null }
        assertEquals("پرس سینه", exercise.binding.toolbar.title.toString())
        assertTrue(texts(exercise.window.decorView).contains("کمر را صاف روی نیمکت نگه دارید."))
        // A row the list hands back for reuse shows the second tip's number and title.
        val tips = exercise.findViewById<ListView>(R.id.tip_list)
        // Row 0 is built fresh and then passed as the reused view for position 1, so the adapter
        // must overwrite both number and title instead of keeping row 0's.
        val row = tips.adapter.getView(1, tips.adapter.getView(0, null, tips), tips)
        assertEquals("2. آرنج", row.findViewById<TextView>(R.id.position).text.toString() + row.findViewById<TextView>(R.id.title).text)
        // isShown also needs every ancestor to be visible, so this checks that the video and both
        // photo blocks are really on screen.
        assertTrue(listOf(R.id.video_layout, R.id.photo1_layout, R.id.photo2_layout).all { exercise.findViewById<View>(it).isShown })
        assertTrue(texts(exercise.findViewById(R.id.alternative_list)).contains("شنا سوئدی"))

        tapRow(exercise.findViewById(R.id.alternative_list), 0)
        // The alternative's intent is only inspected for id 2; it is not launched.
        assertEquals(2, shadowOf(exercise).nextStartedActivity.getIntExtra("id", 0))
        exercise.findViewById<View>(R.id.video_layout).performClick()
        val video = follow<VideoPlayerActivity>(exercise)
        // The WebView is added after the player opens, so the test waits for it.
        AppTest.waitUntil { all(video.window.decorView, WebView::class.java).isNotEmpty() }
        // The expected URL is the url string resource plus the path for exercise 1.
        assertEquals(str(R.string.url) + "/order/exercise/1", shadowOf(all(video.window.decorView, WebView::class.java)[0]).lastLoadedUrl)
    }

    @Test
    fun anUnknownExerciseShowsTheServersMessage() {
        // Id 99 is not in the seed, so the server's "Not found." message must show as a toast.
        launch<ExerciseActivity>(Intent(app, ExerciseActivity::class.java).putExtra("id", 99))
        AppTest.waitUntil { toast() == "Not found." }
    }

    @Test
    fun intervalTimerStepsThroughWorkRestAndSets() {
        val main = main()
        main.findViewById<View>(R.id.time_interval).performClick()
        val timer = follow<TimeIntervalActivity>(main)
        fun click(id: Int, times: Int = 1) = repeat(times) { timer.findViewById<View>(id).performClick() }
        fun text(id: Int) = timer.findViewById<TextView>(id).text.toString()
        click(R.id.a_main_image_button_work_interval_minus)
        click(R.id.a_main_image_button_rest_interval_plus)
        click(R.id.a_main_image_button_sets_minus, 3)
        // Three presses of the sets minus button leave 1, and one plus press gives the 2 sets used
        // below.
        assertEquals("1", text(R.id.a_main_text_view_sets_number))
        click(R.id.a_main_image_button_sets_plus)
        assertEquals(listOf("00:25", "00:20", "2"), listOf(R.id.a_main_text_view_work_interval_time, R.id.a_main_text_view_rest_interval_time, R.id.a_main_text_view_sets_number).map(::text))
        // The work label is read from the screen, so the expected steps do not hard-code its text.
        val work = text(R.id.a_main_text_view_work_interval)

        click(R.id.a_main_button_start)
        val steps = mutableListOf<List<String>>()
        // Each pause is the step length plus 100 ms, to pass the tick boundary. After 0 s: work,
        // 1/2, 00:25. After 25 s: rest, 00:20. After 20 more: work, 2/2, 00:25. After 25 more the
        // last set ends at 00:00 and still shows work.
        for (seconds in listOf(0L, 25L, 20L, 25L)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 + 100))
            steps += listOf(R.id.a_timer_text_view_step, R.id.a_timer_text_view_step_count, R.id.a_timer_text_view_time).map(::text)
        }
        assertEquals(listOf(listOf(work, "1 / 2", "00:25"), listOf(str(R.string.rest_time), "1 / 2", "00:20"),
            listOf(work, "2 / 2", "00:25"), listOf(work, "2 / 2", "00:00")), steps)
    }
}
