package ir.prirerex.dopamine

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (not a test: surefire runs it only when asked, `-Dtest=StartApp`).
 * Robolectric is the host: this starts the backend stand-in, launches the launcher activity as the launcher would,
 * starts each activity the app itself starts, and shows the screen it settles on: its text, and a PNG of it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val server = BackendServer.start(8321)
        try {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            var activity = launch(intent)
            var quietSince = System.currentTimeMillis()
            while (System.currentTimeMillis() - quietSince < 3000) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
                val next = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity ?: continue
                intent = next
                activity = launch(intent)
                quietSince = System.currentTimeMillis()
            }
            val root = activity.window.decorView
            println("== ${activity.javaClass.simpleName} ==")
            printText(root)
            val png = File("target/screen.png").absoluteFile
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: $png")
        } finally {
            server.stop()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: android.content.Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    private fun printText(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printText(view.getChildAt(i))
    }
}
