/*
 * Drives the account screens end to end against the server AppTest starts: support contacts, the
 * invitation code and buying coins. Each test signs in and works through launched activities and
 * the dialogs they open. It checks started intents, toasts, the clipboard and the user's coins.
 */
package ir.prirerex.dopamine.jobs

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.prirerex.dopamine.AppTest
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.MainActivity
import ir.prirerex.dopamine.activities.PaymentResultActivity
import ir.prirerex.dopamine.activities.SupportActivity
import ir.prirerex.dopamine.activities.user.InvitationCodeActivity
import ir.prirerex.dopamine.components.BuyCoinsDialog
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.jobs.ProgramJobSteps.dialog
import ir.prirerex.dopamine.jobs.ProgramJobSteps.follow
import ir.prirerex.dopamine.jobs.ProgramJobSteps.host
import ir.prirerex.dopamine.jobs.ProgramJobSteps.launch
import ir.prirerex.dopamine.jobs.ProgramJobSteps.newDialog
import ir.prirerex.dopamine.jobs.ProgramJobSteps.pick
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * Every test starts with a running server and a signed-in user, and the server is stopped
     * after each test.
     */
    @Before fun start() { AppTest.startServer(); AppTest.signIn() }
    @After fun stop() { AppTest.stopServer() }

    @Test
    fun aSupportContactOpensWhatsAppAndTelegramTellsItIsNotInstalled() {
        val support = launch(SupportActivity::class.java)
        val cards = support.findViewById<RecyclerView>(R.id.recycler_view)
        // Tapping the card list opens a bottom sheet of contact options, which is fetched as the
        // newest dialog.
        tap(cards)
        val sheet = newDialog()
        pick(sheet, 0)
        shows(sheet.view, support.getString(R.string.telegram))
        // Option 0 starts a view intent to the WhatsApp send address for the contact's number. The
        // same sheet also lists Telegram.
        assertEquals("https://api.whatsapp.com/send?phone=989121111111", shadowOf(support).nextStartedActivity.dataString)
        pick(sheet, 1)
        // Option 1 ends in the not-available toast, as no app for it is installed.
        assertEquals(support.getString(R.string.app_not_available), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theInvitationCodeIsCopiedToTheClipboard() {
        val screen = launch(InvitationCodeActivity::class.java)
        // The code arrives from the server, so the test waits for the view to have text before
        // clicking.
        AppTest.waitUntil { screen.binding.invitationCode.text.isNotEmpty() }
        screen.binding.clipboard.performClick()
        val clip = (screen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The copied text must match the invitation code the server holds for the signed-in user.
        assertEquals("SARA94", clip.getItemAt(0).text.toString())
        // The confirmation is searched for as text across every shown view in the window.
        AppTest.waitUntil { texts(screen.window.decorView).contains(screen.getString(R.string.added_to_clipboard)) }
    }

    @Test
    fun buyingCoinsGoesToTheUnpaidPaymentPageAndBackWithTheCoinsUnchanged() {
        val host = host()
        BuyCoinsDialog(host).show()
        val sheet = dialog()
        val grid = sheet.view.findViewById<GridView>(R.id.grid_view)
        // Three coin packages must load into the grid before anything is tapped.
        AppTest.waitUntil { grid.adapter.count == 3 }
        // The inventory label shows the user's 20 coins, formatted through thousandSeparator.
        assertEquals(HelperMain.thousandSeparator(20), sheet.view.findViewById<TextView>(R.id.inventory).text.toString())
        val pay = sheet.view.findViewById<View>(R.id.payment)
        pay.performClick()
        // Pressing pay with no package chosen shows only a toast.
        assertEquals(host.getString(R.string.choose_number_of_coins), ShadowToast.getTextOfLatestToast())
        // Package 1 is chosen; paying then starts a browser intent to the billing page.
        shadowOf(grid).performItemClick(1)
        pay.performClick()
        var page: Intent? = null
        AppTest.waitUntil { shadowOf(host).nextStartedActivity?.also { page = it } != null }
        // The browser shows the billing stand-in's page; its link back is the app's payment address.
        val link = Regex("href=\"([^\"]+)\"").find(URL(page!!.dataString).readText())!!.groupValues[1].replace("&amp;", "&")
        // The first href on that page, with &amp; unescaped, becomes a view intent.
        // resolveActivity picks the screen whose intent filter accepts the link, as a browser
        // hand-off would.
        val back = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        back.setClassName(host, host.packageManager.resolveActivity(back, 0)!!.activityInfo.name)
        // PaymentResultActivity starts MainActivity, which follow then launches.
        val main = follow<MainActivity>(launch<PaymentResultActivity>(back))
        AppTest.waitUntil { main.user != null }
        // The payment was never completed, so the coins stay at 20.
        assertEquals(20, main.user!!.coins)
    }
}
