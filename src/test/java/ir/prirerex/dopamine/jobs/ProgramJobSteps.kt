package ir.prirerex.dopamine.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getRecyclerView
import ir.prirerex.dopamine.AppTest
import ir.prirerex.dopamine.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/** Steps the program, order, account and post job tests share: start screens, follow them, read and tap what they show. */
object ProgramJobSteps {
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> launch(intent: Intent): T {
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).create()
        // On a device the toolbar's menu is made in the first frame, before a reply can arrive: run that step now.
        (screen.get() as? AppCompatActivity)?.supportActionBar?.let { bar ->
            runCatching {
                val firstFrame = ReflectionHelpers.getField<Runnable>(bar, "mMenuInvalidator")
                ReflectionHelpers.callInstanceMethod<View>(ReflectionHelpers.getField(bar, "mDecorToolbar"), "getViewGroup").removeCallbacks(firstFrame)
                firstFrame.run()
            }
        }
        return screen.start().postCreate(null).resume().visible().get().also { frame() }
    }

    /** Lets a frame pass, as after a screen opens. */
    fun frame() = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))

    fun <T : Activity> launch(cls: Class<T>, vararg extras: Pair<String, Any?>): T =
        launch(Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), cls).apply {
            extras.forEach { (k, v) -> when (v) { is Int -> putExtra(k, v); is Boolean -> putExtra(k, v); is android.os.Parcelable -> putExtra(k, v); else -> putExtra(k, v as String?) } }
        })

    /** A plain themed activity hosting parts that have no screen of their own (a fragment, a sheet). */
    fun host(): FragmentActivity =
        Robolectric.buildActivity(FragmentActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()

    /** The screen [from] started, launched. */
    fun <T : Activity> follow(from: Activity): T = launch(shadowOf(from).nextStartedActivity!!)

    fun texts(v: View): String = when {
        v is TextView -> v.text.toString() + "\n"
        v is ViewGroup -> (0 until v.childCount).joinToString("") { texts(v.getChildAt(it)) }
        else -> ""
    }

    fun shows(v: View, text: String) = texts(v).let { org.junit.Assert.assertTrue("\"$text\" not in:\n$it", it.contains(text)) }

    fun <T : View> all(v: View, cls: Class<T>): List<T> =
        (if (cls.isInstance(v)) listOf(cls.cast(v)!!) else listOf()) +
                (if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it), cls) } else listOf())

    /** Waits for row [i] of the list, then returns its view holder. */
    fun holder(rv: RecyclerView, i: Int = 0): RecyclerView.ViewHolder {
        AppTest.waitUntil { rv.findViewHolderForAdapterPosition(i) != null }
        return rv.findViewHolderForAdapterPosition(i)!!
    }

    fun dialog(): MaterialDialog = ShadowDialog.getLatestDialog() as MaterialDialog

    /** Waits for a shown MaterialDialog other than [old]. */
    fun newDialog(old: Any? = null): MaterialDialog {
        AppTest.waitUntil { ShadowDialog.getLatestDialog().let { it is MaterialDialog && it !== old && it.isShowing } }
        return dialog()
    }

    fun press(d: MaterialDialog, which: WhichButton = WhichButton.POSITIVE) = d.getActionButton(which).performClick()

    /** Taps row [i] where the row listens: its base_layout, else the whole row. */
    fun tap(rv: RecyclerView, i: Int = 0) = holder(rv, i).itemView.let { it.findViewById<View>(R.id.base_layout) ?: it }.performClick()

    fun pick(d: MaterialDialog, i: Int) = tap(d.getRecyclerView(), i)
}
