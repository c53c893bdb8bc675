/*
 * Shows the page named by the "url" intent extra in a WebView and finishes when that extra is
 * missing or invalid. A path starting with "/" is prefixed with the app's base url. A bearer token
 * is attached only when the target matches that base url's scheme, host and port. The
 * WebChromeClient drives the progress bar, and the WebViewClient hides the bar and puts the page
 * title in the toolbar. onDestroy tears the WebView down and pauses the shared JavaScript timers,
 * which the next onCreate resumes.
 */
package ir.prirerex.dopamine.activities

import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.databinding.ActivityBrowserBinding
import ir.prirerex.dopamine.helpers.Auth
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager

class BrowserActivity : BaseActivity() {

    private lateinit var binding: ActivityBrowserBinding
    private var webView: WebView? = null
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBrowserBinding.inflate(this.layoutInflater)
        LocaleManager.setActivityLocale(this)

        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        HelperWindow.initActivity(this, supportActionBar!!)

        binding.toolbar.title = ""

        webView = this.findViewById(R.id.webView)
        // destroyWebView pauses the process-wide JavaScript timers, so they are resumed for this page.
        webView!!.resumeTimers()
        progressBar = this.findViewById<ProgressBar>(R.id.progressBar)!!

        val auth = Auth(this)

        // Any failure while reading or loading the url, including the deliberate throw below, ends
        // in finish().
        try {
            if (intent.extras != null && intent.extras!!.containsKey("url")) {
                var url: String = intent.getStringExtra("url")!!

                // An invalid url is thrown so that it takes the same finish path as any other
                // error.
                if (!HelperMain.isValidURL(url)) {
                    throw Exception()
                }

                // Relative paths are resolved against the app's base url
                if (url.startsWith("/")) {
                    url = this.resources.getString(R.string.url) + url
                }

                progressBar.visibility = View.VISIBLE

                // The headers go only with this loadUrl call, and pages navigated to afterwards do
                // not get them.
                val extraHeaders: MutableMap<String, String> = HashMap()

                // This keeps the access token from going to other sites. A logged-out user loads
                // the page without it.
                if (auth.isAuthenticated && isAppUrl(url)) {
                    extraHeaders["Authorization"] = "Bearer " + auth.accessToken
                }

                webView!!.loadUrl(url, extraHeaders)
            }
            else {
                finish()
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
            finish()
        }

        ViewCompat.setOnApplyWindowInsetsListener(this.findViewById<View>(android.R.id.content)!!) { v, insets ->
            val innerPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                innerPadding.left,
                innerPadding.top,
                innerPadding.right,
                innerPadding.bottom
            )
            insets
        }

        webView!!.settings.domStorageEnabled = true
        webView!!.settings.javaScriptEnabled = true

        webView!!.webChromeClient = object : WebChromeClient() {
            // Progress runs from 0 to 100. Each update makes the bar visible again, so a new
            // navigation shows it after onPageFinished hid it.
            override fun onProgressChanged(view: WebView?, progress: Int) {
                progressBar.visibility = View.VISIBLE
                progressBar.progress = progress
            }
        }

        webView!!.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                binding.toolbar.title = view.title
                progressBar.visibility = View.GONE
            }
        }

        // The drawable is mutated before tinting so the color filter stays on this bar and does
        // not reach other users of the same drawable.
        val mDrawable = progressBar.progressDrawable.mutate()
        mDrawable.setColorFilter(
            ContextCompat.getColor(this, R.color.colorPrimaryDark),
            PorterDuff.Mode.SRC_IN)
        progressBar.progressDrawable = mDrawable

        binding.toolbar.setNavigationOnClickListener { finish() }

    }

    override fun onDestroy() {
        super.onDestroy()
        destroyWebView()
    }

    /**
     * Compares origins exactly. An absent port parses as -1, so a url with an explicit port does
     * not match a base url that leaves the port out, even when that port is the scheme's default.
     */
    private fun isAppUrl(url: String): Boolean {
        val base = Uri.parse(this.resources.getString(R.string.url))
        val target = Uri.parse(url)
        return target.host != null &&
                target.scheme.equals(base.scheme, ignoreCase = true) &&
                target.host.equals(base.host, ignoreCase = true) &&
                target.port == base.port
    }

    private fun destroyWebView() {
        try {
            // Clears stored state and loads a blank page so the current page stops before the view
            // is paused and destroyed.
            webView!!.clearHistory()
            webView!!.clearCache(true)
            webView!!.loadUrl("about:blank")
            webView!!.onPause()
            webView!!.removeAllViews()
            webView!!.destroyDrawingCache()

            // pauseTimers affects every WebView in the process, not only this one.
            webView!!.pauseTimers()

            webView!!.destroy()

            // The view is dropped after destroy, so the WebView must not be used once this has
            // run.
            webView = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
