package ir.prirerex.dopamine.jobs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.list.getRecyclerView
import ir.prirerex.dopamine.AppTest
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.MainActivity
import ir.prirerex.dopamine.fragments.DiaryDayFragment
import org.json.JSONObject
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.Robolectric
import org.robolectric.util.ReflectionHelpers
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Steps the home, diary and profile job tests share: start and follow screens, tap rows and dialogs, ask the server. */
object DiaryJobSteps {
    fun str(id: Int): String = ApplicationProvider.getApplicationContext<android.app.Application>().getString(id)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> launch(intent: Intent): T {
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).create()
        // On a device the toolbar's menu is made in the first frame, before a reply can arrive.
        (screen.get() as? AppCompatActivity)?.supportActionBar?.let { runCatching { ReflectionHelpers.callInstanceMethod<Any>(it, "populateOptionsMenu") } }
        return screen.start().postCreate(null).resume().visible().get()
    }

    /** The screen [from] started, launched. */
    fun <T : Activity> follow(from: Activity): T = launch(shadowOf(from).nextStartedActivity!!)

    /** MainActivity as the launcher leaves it (no extras: it asks /api/user/main), on [tab], its home loaded. */
    fun main(tab: Int = 0): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppTest.waitUntil { main.findViewById<View>(R.id.block3_container)?.isShown == true }
        if (tab != 0) main.binding.navView.currentItem = tab
        idle()
        return main
    }

    /** The diary tab's own view (home has views with the same ids). */
    fun diary(main: MainActivity): View = main.supportFragmentManager.fragments.filterIsInstance<DiaryDayFragment>()[0].requireView()

    fun texts(v: View): String = when {
        !v.isShown -> ""
        v is TextView -> v.text.toString() + "\n"
        v is ViewGroup -> (0 until v.childCount).joinToString("") { texts(v.getChildAt(it)) }
        else -> ""
    }

    fun tapRow(list: ListView, i: Int) {
        shadowOf(list).performItemClick(i)
        idle()
    }

    fun dialog(): MaterialDialog = ShadowDialog.getLatestDialog() as MaterialDialog

    fun ok(d: MaterialDialog = dialog()) {
        d.getActionButton(WhichButton.POSITIVE).performClick()
        idle()
    }

    /** Types [text] into the input dialog now showing and submits it. */
    fun type(text: String) {
        dialog().getInputField().setText(text)
        ok()
    }

    /** Taps row [i] of the list dialog now showing; [submit] presses its positive button after. */
    fun pick(i: Int, submit: Boolean = false) {
        val d = dialog()
        idle()
        d.getRecyclerView().findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        idle()
        if (submit) ok(d)
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** Asks the backend stand-in directly, as the app would (form fields, the seed token). */
    fun api(path: String, vararg fields: Pair<String, String>, token: String = "seed-token"): JSONObject {
        val c = URL(str(R.string.url) + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", "Bearer $token")
        c.outputStream.use { o -> o.write(fields.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }.toByteArray()) }
        return JSONObject(c.inputStream.bufferedReader().readText())
    }
}
