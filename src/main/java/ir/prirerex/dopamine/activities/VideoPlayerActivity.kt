/*
 * Plays an exercise video by loading a server page for the exercise id into a full-screen WebView
 * hosted in Compose. onCreate builds the URL from the intent extra, and the AndroidView factory
 * creates, configures and loads the WebView once, storing it in webView. The pause, resume and
 * destroy callbacks then forward to that stored WebView, whose page errors and JavaScript console
 * output go to the log.
 */
package ir.prirerex.dopamine.activities

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import ir.prirerex.dopamine.R

class VideoPlayerActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "VideoPlayerActivity"
    }

    /**
     * Null until the Compose factory runs and again after onDestroy, which is why the lifecycle
     * methods use safe calls.
     */
    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        window.statusBarColor = Color.BLACK
        window.navigationBarColor = Color.BLACK

        // A missing extra falls back to 0, which still produces a request for exercise 0.
        val exerciseId: Int = intent.getIntExtra("id", 0)
        // trimEnd keeps the join to a single slash, e.g. a base "x/" becomes "x", then
        // "x/order/exercise/7".
        val url = getString(R.string.url).trimEnd('/') + "/order/exercise/" + exerciseId
        Log.d(TAG, "Loading: $url")

        setContent {
            AndroidView(
                factory = { context ->
                    WebView(context).also { webView = it }.apply {
                        setBackgroundColor(android.graphics.Color.WHITE)
                        // A closed browser screen leaves the process-wide JavaScript timers paused.
                        resumeTimers()
                        
                        settings.apply {
                            javaScriptEnabled = true
                            domStorageEnabled = true
                            databaseEnabled = true
                            // Lets the page start media playback without a user tap.
                            mediaPlaybackRequiresUserGesture = false
                            allowFileAccess = true
                            allowContentAccess = true
                            // Compatibility mode lets a secure page load some insecure
                            // subresources.
                            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                        }
                        
                        CookieManager.getInstance().setAcceptCookie(true)
                        
                        webViewClient = object : WebViewClient() {
                            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                                Log.d(TAG, "Page started: $url")
                            }
                            
                            override fun onPageFinished(view: WebView, url: String?) {
                                Log.d(TAG, "Page finished: $url")
                            }
                            
                            override fun onReceivedError(
                                view: WebView,
                                request: WebResourceRequest,
                                error: WebResourceError
                            ) {
                                Log.e(TAG, "Error ${error.errorCode}: ${error.description}, URL=${request.url}")
                            }
                            
                            // Returning false keeps every navigation inside this WebView instead
                            // of handing it to another app.
                            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = false
                        }
                        
                        webChromeClient = object : WebChromeClient() {
                            // Every console message is logged at error level whatever its own
                            // level; returning true marks it handled.
                            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                                Log.e(TAG, "JS: ${consoleMessage.message()} at ${consoleMessage.sourceId()}:${consoleMessage.lineNumber()}")
                                return true
                            }
                        }
                        
                        // Called inside the factory, so the page loads once, when the view is
                        // created.
                        loadUrl(url)
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
        }
    }

    override fun onPause() {
        webView?.onPause()
        super.onPause()
    }

    /**
     * WebView timers are global to the process, so they are resumed on every return, after the
     * WebView itself resumes.
     */
    override fun onResume() {
        super.onResume()
        webView?.onResume()
        webView?.resumeTimers()
    }

    override fun onDestroy() {
        // Destroyed before super.onDestroy and then cleared so no later callback touches the dead
        // instance.
        webView?.destroy()
        webView = null
        super.onDestroy()
    }
}
