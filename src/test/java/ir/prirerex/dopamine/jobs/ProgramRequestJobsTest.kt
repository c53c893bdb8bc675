/*
 * Drives the question-by-question program request form, a Compose screen reached by its visible
 * text, against a local server with a signed-in user. open launches the form for a type and taps
 * the start text. see waits for text, tap waits and then clicks, type fills the only text field,
 * and reply answers the camera or file picker the form started. Afterwards the tests check the
 * order screen, or that the form refuses a second request.
 */
package ir.prirerex.dopamine.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import ir.prirerex.dopamine.AppTest
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.order.OrderSingleActivity
import ir.prirerex.dopamine.activities.program.ProgramRequestActivity
import ir.prirerex.dopamine.jobs.ProgramJobSteps.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProgramRequestJobsTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Set by open; tap(id) and reply both read it, so open must run first.
     */
    private lateinit var form: ProgramRequestActivity

    @Before fun start() { AppTest.startServer(); AppTest.signIn() }
    @After fun stop() { AppTest.stopServer() }

    /**
     * Substring match; if the text has not appeared within 10000 ms, the wait fails the test.
     */
    private fun see(text: String) = compose.waitUntil(10_000) { compose.onAllNodes(androidx.compose.ui.test.hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    private fun tap(text: String) { see(text); compose.onNodeWithText(text, substring = true).performClick() }
    private fun tap(id: Int) = tap(form.getString(id))
    /**
     * onNode needs exactly one node with a set-text action, so this only works while one field is
     * on screen.
     */
    private fun type(text: String) = compose.onNode(hasSetTextAction()).performTextInput(text)
    private fun open(type: String) { form = launch(ProgramRequestActivity::class.java, "type" to type); tap("شروع") }

    /** Answers the picker a screen started with [answer], as the camera or the file chooser would. */
    private fun reply(answer: (Intent) -> Intent?) = shadowOf(form).nextStartedActivityForResult.intent.let {
        // Takes the most recent start-for-result intent and passes it to answer, so the answer can
        // read extras such as EXTRA_OUTPUT.
        shadowOf(form).receiveResult(it, Activity.RESULT_OK, answer(it))
    }

    @Test
    fun aDietProgramIsRequestedQuestionByQuestionAndThenShowsOnTheOrder() {
        // With camera permission already granted, choosing the camera starts the capture straight
        // away instead of asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        open("diet")
        see("هدف شما"); type("کاهش وزن"); tap(R.string.next)
        // Going back and answering again checks that return_back reaches the earlier question.
        see("چند ساعت"); tap(R.string.return_back)
        see("هدف شما"); type("کاهش وزن"); tap(R.string.next)
        see("چند ساعت"); type("8"); tap(R.string.next)
        see("از چه تاریخی"); tap(R.string.next)
        tap("لبنیات"); tap(R.string.next)
        tap("افزودن تصویر"); tap("دوربین")
        reply { shot ->
            form.contentResolver.openOutputStream(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            null
        }
        see(form.getString(R.string.remove)); tap(R.string.next)
        tap("افزودن فایل"); tap("انتخاب فایل")
        // Returns a small file in cacheDir that starts with a PDF header as the chosen file.
        reply { Intent().setData(Uri.fromFile(File(form.cacheDir, "blood-test.pdf").apply { writeText("%PDF-1.4") })) }
        tap(R.string.remove)
        // After removal the add-file option shows again.
        see("افزودن فایل"); tap(R.string.finish)
        AppTest.waitUntil { form.isFinishing }

        val order = launch(OrderSingleActivity::class.java, "id" to 1)
        AppTest.waitUntil { order.user != null }
        assertEquals(2, order.binding.dietListView.adapter.count)
        // After a diet request only the workout request stays in the order's menu.
        assertTrue(order.menu!!.findItem(R.id.workout_program_request).isVisible)
        assertTrue(!order.menu!!.findItem(R.id.diet_program_request).isVisible)
    }

    @Test
    fun answersAreCheckedBeforeTheNextQuestionAndARequestWaitingIsNotAskedAgain() {
        open("workout")
        see("سابقه تمرین"); tap(R.string.next)
        // An empty answer is refused on the spot, so the latest toast is read without waiting.
        assertEquals(form.getString(R.string.please_enter_input), ShadowToast.getTextOfLatestToast())
        tap("متوسط"); tap(R.string.next)
        see("چند روز"); type("9"); tap(R.string.next)
        // showedToast matches any toast shown so far, not only the latest.
        assertTrue(ShadowToast.showedToast("عدد ورودی نباید بیشتر از 7 باشد."))
        // Replacement instead of input, so the 9 is overwritten rather than extended to 94.
        compose.onNode(hasSetTextAction()).performTextReplacement("4"); tap(R.string.next)
        see("آسیب"); tap(R.string.finish)
        AppTest.waitUntil { form.isFinishing }
        val again = launch(ProgramRequestActivity::class.java, "type" to "workout")
        // While a request is waiting, a second form closes itself and shows the server's message.
        AppTest.waitUntil { again.isFinishing }
        assertEquals("You have no order that can request a new workout program now.", ShadowToast.getTextOfLatestToast())
    }
}
