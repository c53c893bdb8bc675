/*
 * Edits a diet program's meals, checks amount validation, and checks a program's charts, PDF
 * printing and sharing, all against the server AppTest starts. breakfast() opens the program list,
 * the first program and a breakfast editor. It stores the program screen and the meal intent in
 * fields, which the first test later needs to hand the meal's result back. Actions on a meal item
 * go through itemAction: tap the row, then pick an option from the sheet it opens.
 */
package ir.prirerex.dopamine.jobs

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import ir.prirerex.dopamine.AppTest
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.order.diet.DietProgramActivity
import ir.prirerex.dopamine.activities.order.diet.DietProgramChartActivity
import ir.prirerex.dopamine.activities.order.diet.DietProgramListActivity
import ir.prirerex.dopamine.activities.order.diet.DietProgramMealActivity
import ir.prirerex.dopamine.activities.order.diet.DietProgramPrintActivity
import ir.prirerex.dopamine.adapters.DietProgramListRecyclerAdapter
import ir.prirerex.dopamine.components.DietProgramDayView
import ir.prirerex.dopamine.jobs.ProgramJobSteps.all
import ir.prirerex.dopamine.jobs.ProgramJobSteps.follow
import ir.prirerex.dopamine.jobs.ProgramJobSteps.holder
import ir.prirerex.dopamine.jobs.ProgramJobSteps.launch
import ir.prirerex.dopamine.jobs.ProgramJobSteps.newDialog
import ir.prirerex.dopamine.jobs.ProgramJobSteps.pick
import ir.prirerex.dopamine.jobs.ProgramJobSteps.press
import ir.prirerex.dopamine.jobs.ProgramJobSteps.tap
import ir.prirerex.dopamine.jobs.ProgramJobSteps.shows
import ir.prirerex.dopamine.jobs.ProgramJobSteps.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DietProgramJobsTest {
    @Before fun start() { AppTest.startServer(); AppTest.signIn() }
    @After fun stop() { AppTest.stopServer() }

    /**
     * This field is set by breakfast(); reading it before breakfast() has run throws.
     */
    private lateinit var program: DietProgramActivity
    /**
     * The intent is kept so that receiveResult can answer the same request the program screen
     * sent.
     */
    private lateinit var mealIntent: Intent

    /** The list, the first program, its first day's breakfast in the meal editor. */
    private fun breakfast(): DietProgramMealActivity {
        val list = launch(DietProgramListActivity::class.java)
        tap(list.findViewById(R.id.recycler_view))
        program = follow(list)
        // The program loads asynchronously, so the days are read only once it is set.
        AppTest.waitUntil { program.program != null }
        shows(program.binding.days, "روز اول")
        // Takes the DietProgramDayView at index 1 among those under days; row 0 of its first
        // ListView opens the breakfast editor.
        val day1 = all(program.binding.days, DietProgramDayView::class.java)[1]
        shadowOf(all(day1, ListView::class.java)[0]).performItemClick(0)
        // The started intent is taken directly rather than through follow, so it can be reused for
        // receiveResult.
        mealIntent = shadowOf(program).nextStartedActivity
        return launch(mealIntent)
    }

    private fun itemAction(meal: DietProgramMealActivity, item: Int, action: Int) {
        // As these tests use the sheet's options: 0 swaps the food, 1 changes the amount, and 2
        // deletes the item.
        shadowOf(meal.binding.listView).performItemClick(item)
        pick(newDialog(), action)
    }

    @Test
    fun aMealIsEditedFromTheProgramAndItsFoodRated() {
        val meal = breakfast()
        // The fab opens a search sheet. Typing a name and tapping its first result opens a second
        // dialog for the amount.
        meal.binding.fab.performClick()
        val sheet = newDialog()
        sheet.view.findViewById<EditText>(R.id.edit_text).setText("Banana")
        tap(sheet.view.findViewById(R.id.recycler_view))
        val amount = newDialog(sheet)
        amount.view.findViewById<EditText>(R.id.edit_text).setText("1.5")
        press(amount)
        // The meal had two items, so the added one lands third with foodId 2 and amount 1.5.
        AppTest.waitUntil { meal.meal.items!!.size == 3 }
        assertEquals(2, meal.meal.items!![2].foodId)
        assertEquals(1.5, meal.meal.items!![2].value, 0.0)
        // The third row's rate button opens a popup; its hearts emoji later shows up as userRate 4
        // in the saved program.
        meal.binding.listView.getChildAt(2).findViewById<View>(R.id.rate).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.emoji_hearts).performClick()

        itemAction(meal, 0, 1)
        val value = newDialog()
        value.view.findViewById<EditText>(R.id.edit_text).setText("3")
        press(value)
        // Option 1 with the value 3 sets the first item's amount.
        AppTest.waitUntil { meal.meal.items!![0].value == 3.0 }

        itemAction(meal, 0, 0)
        // Option 0, then a pick of the first entry in the next list, swaps the first item's food
        // to id 6.
        pick(newDialog(), 0)
        AppTest.waitUntil { meal.meal.items!![0].foodId == 6 }

        itemAction(meal, 1, 2)
        press(newDialog())
        // Deleting the second item, once confirmed, leaves the swapped food first and the added
        // banana second.
        AppTest.waitUntil { meal.meal.items!!.size == 2 }


        // The meal screen's edits are handed back as RESULT_OK for the stored intent. The program
        // reloads, which shows as a new program object. The saved breakfast then holds foodIds 6
        // and 2, with the rating kept.
        val old = program.program
        shadowOf(program).receiveResult(mealIntent, Activity.RESULT_OK, null)
        AppTest.waitUntil { program.program !== old }
        val saved = program.program!!.days!![0].meals!![0].items!!
        assertEquals(listOf(6, 2), saved.map { it.foodId })
        // Only one program_read broadcast may exist across the first load and the reload.
        assertEquals(4, saved[1].userRate)
        // The reload after the meal's edits does not mark the program read a second time.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.count { it.action == "program_read" })
    }

    @Test
    fun anAmountMustBeANumberTheServerAccepts() {
        val meal = breakfast()
        itemAction(meal, 0, 1)
        val value = newDialog()
        // An empty amount is refused on the device with a toast, before any request is made.
        value.view.findViewById<EditText>(R.id.edit_text).setText("")
        press(value)
        assertEquals(meal.getString(R.string.enter_the_value_correctly), ShadowToast.getTextOfLatestToast())
        itemAction(meal, 0, 1)
        // 0 passes the local check, but the server refuses it and its message is toasted. The item
        // keeps its amount of 2.0.
        newDialog(value).let { it.view.findViewById<EditText>(R.id.edit_text).setText("0"); press(it) }
        AppTest.waitUntil { ShadowToast.getTextOfLatestToast() == "Enter the amount correctly." }
        assertEquals(2.0, meal.meal.items!![0].value, 0.0)
    }

    /**
     * This test runs with PdfDocumentShadow added to Robolectric's shadows.
     */
    @Test
    @Config(shadows = [PdfDocumentShadow::class])
    fun aProgramsChartsAndItsPdfPrintedAndShared() {
        val list = launch(DietProgramListActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        holder(rows)
        // The first request in the adapter supplies both the chart screen's program and the print
        // screen's request.
        val request = (rows.adapter as DietProgramListRecyclerAdapter).programs[0]
        val charts = launch(DietProgramChartActivity::class.java, "program" to request.program)
        // Each chart waits for two lines. The asserted values are the first point of the second
        // line in the calorie, protein and fat charts.
        AppTest.waitUntil { charts.binding.calorieChart.lineChartData.lines.size == 2 }
        assertEquals(1700f, charts.binding.calorieChart.lineChartData.lines[1].values[0].y)
        assertEquals(100f, charts.binding.proteinChart.lineChartData.lines[1].values[0].y)
        assertEquals(55f, charts.binding.fatChart.lineChartData.lines[1].values[0].y)

        val print = launch(DietProgramPrintActivity::class.java, "program" to request)
        AppTest.waitUntil { print.file != null }
        // The PDF must be written and non-empty before it is viewed or shared.
        assertTrue(print.file!!.length() > 0)
        print.findViewById<View>(R.id.bottom_layout).performClick()
        val view = shadowOf(print).nextStartedActivity
        assertEquals("application/pdf", view.type)
        // Viewing hands another app a content URI of type application/pdf. Sharing sends content
        // URIs with ACTION_SEND_MULTIPLE.
        assertEquals("content", view.data!!.scheme)
        shadowOf(print).clickMenuItem(R.id.share)
        val share = shadowOf(print).nextStartedActivity
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        assertEquals("content", share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!![0].scheme)
        // AppTest.leave(list) must return no BroadcastReceiver.
        assertEquals(listOf<BroadcastReceiver>(), AppTest.leave(list))
    }
}
