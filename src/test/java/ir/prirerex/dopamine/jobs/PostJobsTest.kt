/*
 * Tests the magazine posts and the in-app browser against the seeded server. The server is started
 * and the user signed in before each test, and it is stopped after. The magazine fragment is added
 * to a plain host activity, and its tapped post is followed into the browser. The browser's loaded
 * URL and headers are then checked. Another test seeds extra posts to check paging, and one opens
 * the browser directly with an outside address and with a malformed one.
 */
package ir.prirerex.dopamine.jobs

import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import ir.prirerex.dopamine.AppTest
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.BrowserActivity
import ir.prirerex.dopamine.fragments.MagazineFragment
import ir.prirerex.dopamine.jobs.ProgramJobSteps.follow
import ir.prirerex.dopamine.jobs.ProgramJobSteps.holder
import ir.prirerex.dopamine.jobs.ProgramJobSteps.host
import ir.prirerex.dopamine.jobs.ProgramJobSteps.launch
import ir.prirerex.dopamine.jobs.ProgramJobSteps.tap
import ir.prirerex.dopamine.jobs.ProgramJobSteps.shows
import ir.prirerex.dopamine.jobs.ProgramJobSteps.texts
import org.json.JSONObject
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
        // Registers Picasso's provider under the app's authority so post images can be loaded in
        // the test.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "ir.prirerex.dopamine.com.squareup.picasso")
        val host = host()
        // commitNow attaches the fragment at once, so its list can be found straight after.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MagazineFragment()).commitNow()
        val posts = host.findViewById<RecyclerView>(R.id.recycler_view)
        tap(posts)
        shows(posts, "گرم کردن پیش از تمرین")
        val web = shadowOf(follow<BrowserActivity>(host).findViewById<WebView>(R.id.webView))
        // Tapping the post opens its page in the browser with the app's token.
        assertTrue(web.lastLoadedUrl.endsWith("/post/2"))
        assertEquals("Bearer seed-token", web.lastAdditionalHttpHeaders["Authorization"])
    }

    @Test
    fun theSecondPageOfPostsIsAddedBelowTheFirst() {
        // Ten newer posts than the seed's two: the seed's come on the second page.
        AppTest.startServer { seed ->
            val list = seed.getJSONArray("posts")
            // Ten copies with new ids and titles; their created_at of -5 differs from the seed
            // posts' value.
            repeat(10) { list.put(JSONObject(list.getJSONObject(0).toString()).put("id", 100 + it).put("title", "News $it").put("created_at", -5)) }
        }
        Robolectric.setupContentProvider(PicassoProvider::class.java, "ir.prirerex.dopamine.com.squareup.picasso")
        val host = host()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MagazineFragment()).commitNow()
        val posts = host.findViewById<RecyclerView>(R.id.recycler_view)
        holder(posts)
        // Scrolling near the end of the first page loads the second, giving 12 posts.
        posts.scrollToPosition(9)
        AppTest.waitUntil { posts.adapter!!.itemCount == 12 }
        posts.scrollToPosition(11)
        holder(posts, 11)
        // A seed post appears on the second page, below the new ones.
        shows(posts, "صبحانه سالم")
    }

    @Test
    fun theBrowserSendsNoTokenToOtherHostsAndClosesOnABadAddress() {
        val other = launch(BrowserActivity::class.java, "url" to "https://example.com/post/2")
        // An outside host gets no Authorization header.
        assertFalse(shadowOf(other.findViewById<WebView>(R.id.webView)).lastAdditionalHttpHeaders.containsKey("Authorization"))
        // An address that cannot be parsed closes the browser at once.
        assertTrue(launch(BrowserActivity::class.java, "url" to "not an address").isFinishing)
    }
}
