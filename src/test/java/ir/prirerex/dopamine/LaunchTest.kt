package ir.prirerex.dopamine

import android.content.Intent
import ir.prirerex.dopamine.activities.AppIntroActivity
import ir.prirerex.dopamine.activities.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Before fun start() { AppTest.startServer() }
    @After fun stop() { AppTest.stopServer() }

    @Test
    fun launcherLeadsANewUserToTheIntro() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        var next: Intent? = null
        // Runs the main looper until the splash has started another activity and keeps that
        // intent. It times out after ten seconds.
        AppTest.waitUntil { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals(AppIntroActivity::class.java.name, next!!.component!!.className)
    }
}
