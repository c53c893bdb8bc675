package ir.prirerex.dopamine

import android.app.Activity
import android.content.BroadcastReceiver
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import backend.BackendServer
import ir.prirerex.dopamine.helpers.Auth
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Test support: the backend stand-in on the port of the app's url, a signed-in seed user, waiting for replies. */
object AppTest {
    private var server: BackendServer? = null

    fun startServer(seed: String = BackendServer.SEED): BackendServer {
        stopServer()
        return BackendServer.start(8321, seed).also { server = it }
    }

    /** The stand-in started on the seed as [change] leaves it. */
    fun startServer(change: (JSONObject) -> Unit): BackendServer {
        val seed = JSONObject(File(BackendServer.SEED).readText()).also(change)
        return startServer(File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }.path)
    }

    fun stopServer() {
        server?.stop()
        server = null
    }

    fun signIn(token: String = "seed-token") {
        Auth(ApplicationProvider.getApplicationContext()).accessToken = token
    }

    /** Takes [screen] through pause, stop and destroy, as leaving it does; answers the receivers of its own class still registered. */
    fun leave(screen: Activity): List<BroadcastReceiver> {
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(screen); callActivityOnStop(screen); callActivityOnDestroy(screen) }
        return shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).registeredReceivers
            .map { it.broadcastReceiver }.filter { it.javaClass.enclosingClass == screen.javaClass }
    }

    /** Runs the main looper (where Volley delivers replies) until [done] holds. */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
