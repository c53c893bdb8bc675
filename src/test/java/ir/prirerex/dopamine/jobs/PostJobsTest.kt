package ir.prirerex.dopamine.jobs

import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import ir.prirerex.dopamine.AppTest
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.BrowserActivity
import ir.prirerex.dopamine.fragments.MagazineFragment
import ir.prirerex.dopamine.jobs.ProgramJobSteps.follow
import ir.prirerex.dopamine.jobs.ProgramJobSteps.host
import ir.prirerex.dopamine.jobs.ProgramJobSteps.launch
import ir.prirerex.dopamine.jobs.ProgramJobSteps.tap
import ir.prirerex.dopamine.jobs.ProgramJobSteps.shows
import ir.prirerex.dopamine.jobs.ProgramJobSteps.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.squareup.picasso.PicassoProvider
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PostJobsTest {
    @Before fun start() { AppTest.startServer(); AppTest.signIn() }
    @After fun stop() { AppTest.stopServer() }

    @Test
    fun aMagazinePostOpensInTheInAppBrowserWithTheAppsToken() {
        Robolectric.setupContentProvider(PicassoProvider::class.java, "ir.prirerex.dopamine.com.squareup.picasso")
        val host = host()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MagazineFragment()).commitNow()
        val posts = host.findViewById<RecyclerView>(R.id.recycler_view)
        tap(posts)
        shows(posts, "گرم کردن پیش از تمرین")
        val web = shadowOf(follow<BrowserActivity>(host).findViewById<WebView>(R.id.webView))
        assertTrue(web.lastLoadedUrl.endsWith("/post/2"))
        assertEquals("Bearer seed-token", web.lastAdditionalHttpHeaders["Authorization"])
    }

    @Test
    fun theBrowserSendsNoTokenToOtherHostsAndClosesOnABadAddress() {
        val other = launch(BrowserActivity::class.java, "url" to "https://example.com/post/2")
        assertFalse(shadowOf(other.findViewById<WebView>(R.id.webView)).lastAdditionalHttpHeaders.containsKey("Authorization"))
        assertTrue(launch(BrowserActivity::class.java, "url" to "not an address").isFinishing)
    }
}
