/*
 * Covers sign-in and the main screen under Robolectric, each test with a fresh local server that
 * is stopped afterwards, and with the language reset to English. SignInJobsTest follows language
 * choice, the intro, phone code sign-in with wrong input and resend, Google sign-in, and a refused
 * stored token. MainScreenJobsTest goes through the splash screen to main and covers the version
 * checks, tabs and badge, recreation, a language change in settings, and sign-out. The top-level
 * next waits for the next screen an activity starts and launches it; toastSaid waits for a toast;
 * serverWithApp edits the seed's app fields.
 */
package ir.prirerex.dopamine.jobs

import android.app.Activity
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.checkItem
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import ir.prirerex.dopamine.AppTest
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.AppIntroActivity
import ir.prirerex.dopamine.activities.LanguageActivity
import ir.prirerex.dopamine.activities.MainActivity
import ir.prirerex.dopamine.activities.SettingsActivity
import ir.prirerex.dopamine.activities.SplashActivity
import ir.prirerex.dopamine.activities.user.LoginActivity
import ir.prirerex.dopamine.activities.user.VerificationActivity
import ir.prirerex.dopamine.fragments.HomeFragment
import ir.prirerex.dopamine.helpers.Auth
import ir.prirerex.dopamine.helpers.LocaleManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * A file-level getter, so both test classes use the same application context.
 */
private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

/** The next screen [activity] starts (permission requests skipped), launched. */
@Suppress("UNCHECKED_CAST")
private fun <T : Activity> next(activity: Activity, type: Class<T>): T {
    var next: Intent? = null
    // Each call removes one started intent. Intents with no component, such as permission
    // requests, are skipped and lost, and polling continues until a screen intent appears.
    AppTest.waitUntil { shadowOf(activity).nextStartedActivity?.also { if (it.component != null) next = it }; next != null }
    // Fails if the next screen is a different activity than the test expects.
    assertEquals(type.name, next!!.component!!.className)
    return Robolectric.buildActivity(type, next).setup().get()
}

/**
 * Toasts that depend on a reply arrive later, so this waits instead of reading once.
 */
private fun toastSaid(text: String) = AppTest.waitUntil { ShadowToast.getTextOfLatestToast() == text }

/** The server started from the seed with the app's version fields changed. */
private fun serverWithApp(vararg app: Pair<String, String>): BackendServer =
    AppTest.startServer { seed -> app.forEach { seed.getJSONObject("app").put(it.first, it.second) } }

@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {
    private lateinit var server: BackendServer

    @Before fun start() { server = AppTest.startServer() }
    /**
     * Resets the language, since the language test switches to "fa".
     */
    @After fun stop() { AppTest.stopServer(); LocaleManager.language = "en" }

    @Test
    fun languageChoiceLeadsThroughTheIntroToSignIn() {
        val language = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        // Item 1 of the language list is the one the test expects to select "fa".
        shadowOf(language.findViewById<ListView>(R.id.list_view)).performItemClick(1)
        language.findViewById<View>(R.id.submit).performClick()
        val intro = next(language, AppIntroActivity::class.java)
        assertEquals("fa", LocaleManager.getLanguage())
        assertEquals(View.LAYOUT_DIRECTION_RTL, intro.window.decorView.layoutDirection)
        intro.findViewById<View>(R.id.submit).performClick()
        next(intro, LoginActivity::class.java)
    }

    @Test
    fun phoneSignInStoresTheTokenAndOpensMain() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.phone_number).setText("09123456789")
        login.findViewById<View>(R.id.submit).performClick()
        val verify = next(login, VerificationActivity::class.java)
        // The server is asked for the code by the digits after the leading 0.
        verify.findViewById<EditText>(R.id.otp_view).setText(server.code("9123456789"))
        next(verify, MainActivity::class.java)
        assertTrue(Auth(app).isAuthenticated)
        // AppTest.leave returns the receivers still registered once the screen is left; none may
        // remain.
        assertEquals(listOf<BroadcastReceiver>(), AppTest.leave(login))
    }

    @Test
    fun malformedNumberAndWrongCodeAreRefusedAndTheCodeCanBeResent() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val number = login.findViewById<EditText>(R.id.phone_number)
        number.setText("0912345678")
        login.findViewById<View>(R.id.submit).performClick()
        // A ten-digit number is refused locally, so the toast is checked at once.
        assertEquals(login.getString(R.string.add_valid_number), ShadowToast.getTextOfLatestToast())
        number.setText("0912345678x")
        login.findViewById<View>(R.id.submit).performClick()
        // Adding the letter gets past the local length check; the refusal comes later, so the test
        // waits for it.
        toastSaid("Enter a valid mobile number or e-mail.")
        number.setText("09123456789")
        login.findViewById<View>(R.id.submit).performClick()
        val verify = next(login, VerificationActivity::class.java)
        val otp = verify.findViewById<EditText>(R.id.otp_view)
        // Entering a full code starts verification; a wrong one clears the field.
        otp.setText("00000")
        toastSaid("The code is wrong.")
        assertEquals("", otp.text.toString())
        val resend = verify.findViewById<TextView>(R.id.resend_code)
        // After 60 s of idle time the resend link appears; pressing it hides the link again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals(View.VISIBLE, resend.visibility)
        resend.performClick()
        toastSaid("The code was sent.")
        assertEquals(View.INVISIBLE, resend.visibility)
        // A wrong code and a resend must not open any screen.
        assertNull(shadowOf(verify).nextStartedActivity)
    }

    @Test
    fun googleSignInWithoutPlayServicesThenTheServersRefusal() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The Google option is the parent of email_icon, so that is where the click goes.
        val google = login.findViewById<View>(R.id.email_icon).parent as View
        google.performClick()
        var hub = shadowOf(login).nextStartedActivityForResult
        // Skips started-for-result intents without a component until the client's sign-in activity
        // shows up.
        while (hub.intent.component == null) hub = shadowOf(login).nextStartedActivityForResult
        // The real client's sign-in screen: without Google Play it answers at once.
        val signIn = Robolectric.buildActivity(Class.forName(hub.intent.component!!.className) as Class<Activity>, hub.intent).setup().get()
        // Hands the sign-in activity's result code and intent back to the login screen unchanged.
        shadowOf(login).receiveResult(hub.intent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
        assertEquals(login.getString(R.string.error), ShadowToast.getTextOfLatestToast())
        // The reply of a successful Google sign-in goes on to the server, which refuses it.
        google.performClick()
        // Builds an account from JSON carrying a token id; the login screen sends it on to the
        // server.
        val account = GoogleSignInAccount.zab("""{"tokenId":"id-token","expirationTime":"0","grantedScopes":[],"obfuscatedIdentifier":"g"}""")
        // Reuses the request intent from the first click; only its result is delivered here.
        shadowOf(login).receiveResult(hub.intent, Activity.RESULT_OK,
            Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS))
        toastSaid("Google sign-in is not available here; sign in with your phone number or e-mail.")
        // After the refusal the user stays signed out and the login screen stays open.
        assertTrue(!Auth(app).isAuthenticated && !login.isFinishing)
    }

    @Test
    fun aRefusedTokenReturnsToSignIn() {
        // Stores a token the server does not know, so loading main must send the user back to
        // sign-in and drop the token.
        AppTest.signIn("unknown-token")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        next(main, LoginActivity::class.java)
        assertTrue(!Auth(app).isAuthenticated)
    }
}

@RunWith(RobolectricTestRunner::class)
class MainScreenJobsTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Before fun start() { AppTest.startServer() }
    @After fun stop() { AppTest.stopServer(); LocaleManager.language = "en" }

    /**
     * Signs in before the splash screen starts, so splash goes straight to main.
     */
    private fun launchMain(): MainActivity {
        AppTest.signIn()
        return next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)
    }

    /**
     * Sends a POST to the local server with a bearer token and parses the reply as JSON, so server
     * state can be checked without going through the app.
     */
    private fun post(path: String, token: String = "seed-token"): JSONObject {
        val c = URL("http://127.0.0.1:8321$path").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.setRequestProperty("Authorization", "Bearer $token")
        return JSONObject(c.inputStream.bufferedReader().readText())
    }

    @Test
    fun launchMakesTheChannelsAndOpensMainForAStoredToken() {
        val main = launchMain()
        // Launching must create notification channel "1" named "General".
        assertEquals("General", app.getSystemService(NotificationManager::class.java).getNotificationChannel("1").name)
        assertEquals("1.38", ir.prirerex.dopamine.helpers.HelperVersion(main).getCurrentVersion())
        // With the seeded versions the new-version banner stays hidden.
        assertEquals(View.GONE, main.binding.newVersionLayout.visibility)
    }

    @Test
    fun anOutdatedBuildIsAskedToInstallTheUpdate() {
        // A minimum version above this build makes the splash screen demand an update.
        serverWithApp("min_version_name" to "2.0", "current_version_name" to "2.0")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        AppTest.waitUntil { ShadowDialog.getLatestDialog() is MaterialDialog }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(splash.getString(R.string.exit), dialog.getActionButton(WhichButton.NEGATIVE).text.toString())
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        // Accepting opens the update address and closes the splash screen.
        assertEquals("http://127.0.0.1:8321/en/update", shadowOf(splash).nextStartedActivity.dataString)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun tabsDaysProfileBadgeAndNewVersionBanner() {
        // A minimum of 1.4 is below this build's 1.38 when the parts are compared as numbers.
        serverWithApp("min_version_name" to "1.4", "current_version_name" to "1.40")
        val main = launchMain()
        assertEquals(View.VISIBLE, main.binding.newVersionLayout.visibility)
        val nav = main.findViewById<AHBottomNavigation>(R.id.nav_view)
        // Tab 1 holds the day navigation.
        nav.currentItem = 1
        val day = main.findViewById<TextView>(R.id.current_day)
        AppTest.waitUntil { day.text == main.getString(R.string.today) }
        // One step forward and two back move from today to tomorrow and then to yesterday.
        main.binding.nextDay.performClick()
        assertEquals(main.getString(R.string.tomorrow), day.text)
        main.binding.previousDay.performClick()
        main.binding.previousDay.performClick()
        assertEquals(main.getString(R.string.yesterday), day.text)
        nav.currentItem = 2
        // The badge is the library's notification view inside the tab item at position 2.
        val badge = nav.getViewAtPosition(2).findViewById<TextView>(com.aurelhubert.ahbottomnavigation.R.id.bottom_navigation_notification)
        assertEquals("2", badge.text)
        compose.onNodeWithText("2").assertExists()
        // A program_read broadcast of type diet lowers the count from 2 to 1 in both the badge and
        // the Compose tab.
        main.sendBroadcast(Intent("program_read").putExtra("type", "diet"))
        AppTest.waitUntil { badge.text == "1" }
        compose.onNodeWithText("1").assertExists()
    }

    @Test
    fun aRecreatedMainKeepsOneHomeAndLetsGoOfItsReceiverWhenLeft() {
        AppTest.signIn()
        // The controller is kept so the same activity can be recreated.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waits until the home content is shown, so the recreation happens after loading.
        AppTest.waitUntil { screen.get().findViewById<View>(R.id.block3_container)?.isShown == true }
        screen.recreate()
        AppTest.waitUntil { screen.get().user != null }
        // Recreation must not leave a second HomeFragment next to the restored one.
        assertEquals(1, screen.get().supportFragmentManager.fragments.count { it is HomeFragment })
        assertEquals(listOf<BroadcastReceiver>(), AppTest.leave(screen.get()))
    }

    @Test
    fun settingsChangeTheLanguageOnTheServerAndRestartFromSplash() {
        // Seeds the user's language as "en", so the change to "fa" can be seen on the server.
        AppTest.startServer { it.getJSONArray("users").getJSONObject(0).put("language", "en") }
        val main = launchMain()
        main.findViewById<AHBottomNavigation>(R.id.nav_view).currentItem = 2
        shadowOf(main).clickMenuItem(R.id.settings)
        val settings = next(main, SettingsActivity::class.java)
        val list = settings.findViewById<ListView>(R.id.list_view)
        AppTest.waitUntil { list.adapter.count == 1 }
        shadowOf(list).performItemClick(0)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Item 1 is the choice the test expects to be "fa", both on the server and locally.
        dialog.checkItem(1)
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        val splash = next(settings, SplashActivity::class.java)
        assertEquals("fa", post("/api/user/settings/details").getString("language"))
        assertEquals("fa", LocaleManager.getLanguage())
        assertEquals(View.LAYOUT_DIRECTION_RTL, splash.window.decorView.layoutDirection)
        val persian = next(splash, MainActivity::class.java)
        // After the restart the first tab title comes from the Persian strings.
        assertEquals("خانه", persian.findViewById<AHBottomNavigation>(R.id.nav_view).getItem(0).getTitle(persian))
    }

    @Test
    fun signOutFromTheProfileTab() {
        val main = launchMain()
        main.findViewById<AHBottomNavigation>(R.id.nav_view).currentItem = 2
        // performScrollTo brings the logout entry on screen before the click.
        compose.onNodeWithText(main.getString(R.string.logout)).performScrollTo().performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // Confirming sign-out restarts at the splash screen with the token removed.
        next(main, SplashActivity::class.java)
        assertTrue(!Auth(app).isAuthenticated)
    }
}
