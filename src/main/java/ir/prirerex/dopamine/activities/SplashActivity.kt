/*
 * Shows a splash screen with an animated logo and spinner, then posts device and app-version
 * details to the server's splash endpoint, using an authenticated request when the user is logged
 * in. The JSON reply drives everything after that. An unsuccessful reply shows its message as a
 * toast. Otherwise, on Android O and later, notification channels are registered from the reply,
 * and the server's minimum version is compared with a fixed version string. A supported build
 * opens MainActivity or AppIntroActivity and finishes, while an unsupported one gets an update
 * dialog that opens the update page or exits.
 */
package ir.prirerex.dopamine.activities

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.android.volley.Request
import com.android.volley.VolleyError
import com.github.ybq.android.spinkit.style.DoubleBounce
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.databinding.ActivitySplashBinding
import ir.prirerex.dopamine.helpers.Auth
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperVersion
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.helpers.SimpleRequest
import ir.prirerex.dopamine.helpers.toast
import ir.prirerex.dopamine.models.Application
import ir.prirerex.dopamine.models.NotificationChannel
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

class SplashActivity : BaseActivity() {
    private lateinit var binding: ActivitySplashBinding
    private lateinit var user: Auth
    /**
     * Set to true only once the version check passes, just before the next activity is started.
     */
    private var dataLoaded = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        // The locale is applied before the content view is attached, and the layout direction
        // below is picked from the same language setting.
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)
        user = Auth(this)
        // Only "fa" switches the window to right-to-left; every other language stays
        // left-to-right.
        window.decorView.layoutDirection =
            if (LocaleManager.getLanguage() == "fa") View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR

        // Draw the status bar background in white with dark icons
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // The light-status-bar flag draws the status icons dark so they stay visible on the white
        // bar set next.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = Color.WHITE

        // Handle insets for the content view
        val contentView = findViewById<View>(android.R.id.content)!!
        // Pads the content root by the system bar insets so views do not sit under the status or
        // navigation bars; returning the insets unchanged passes them on to child views.
        ViewCompat.setOnApplyWindowInsetsListener(contentView) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Set the spin kit
        val doubleBounce = DoubleBounce()
        doubleBounce.color = ContextCompat.getColor(this, R.color.colorAccent)
        doubleBounce.color = ContextCompat.getColor(this, R.color.colorAccent)
        binding.spinner.setIndeterminateDrawableTiled(doubleBounce)

        // Display the logo
        val logo: ImageView = binding.logo
        val slideAnimation =
            AnimationUtils.loadAnimation(this, R.anim.side_slide)
        slideAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
        logo.startAnimation(slideAnimation)
        // The network request starts straight from onCreate; nothing waits for the logo animation
        // to finish.
        act()
    }

    private fun act() {
        val context: Context = this
        val auth: Auth = Auth(context)
        val pInfo: PackageInfo = packageManager.getPackageInfo(this.packageName, 0)
        // versionName may be null, and toString on a null value sends the text "null" to the
        // server instead of failing.
        val versionName: String? = pInfo.versionName
        val params: MutableMap<String, String> = HashMap<String, String>()
        params.put("android_version_name", versionName.toString())
        params.put("device_os_version", Build.VERSION.RELEASE)
        params.put("device_sdk_int", Build.VERSION.SDK_INT.toString())
        // The same UUID is sent on every launch of this install, because getDeviceUUID persists
        // the first one it generates.
        params.put("device_uuid", getDeviceUUID())
        params.put("os", "android")
        params.put("device_model", Build.MODEL)
        // Both branches send the same params to the same endpoint and hand the reply to
        // actResponse; only the request class differs, and only SimpleRequest is given the POST
        // method explicitly.
        if (!auth.isAuthenticated
        ) {
            val simpleRequest: SimpleRequest = SimpleRequest(
                context,
                Request.Method.POST,
                getString(R.string.url) + "/api/splash",
                params
            )
            simpleRequest.setOnRequestCallback(object : OnRequestCallback {
                override fun onStart() {}
                override fun onSuccess(response: JSONObject) {
                    actResponse(response)
                }

                // A failure is only printed, with no retry and no UI change, so the spinner keeps
                // spinning.
                override fun onFailed(error: VolleyError?) {
                    if (error != null) {
                        error.printStackTrace()
                    }
                }
            })
            simpleRequest.start()
        } else {
            val authRequest: AuthRequest = AuthRequest(
                context,
                getString(R.string.url) + "/api/splash",
                params
            )
            authRequest.setOnRequestCallback(object : OnRequestCallback {
                override fun onStart() {}
                override fun onSuccess(response: JSONObject) {
                    actResponse(response)
                }

                override fun onFailed(error: VolleyError?) {
                    if (error != null) {
                        error.printStackTrace()
                    }
                }
            })
            authRequest.start()
        }
    }

    /**
     * The first call generates a random UUID and saves it with apply, which writes in the
     * background but lets the value be returned immediately; later calls read the saved value back
     * from "MyPrefs".
     */
    private fun getDeviceUUID(): String {
        val sharedPrefs: SharedPreferences =
            getSharedPreferences("MyPrefs", MODE_PRIVATE)
        var deviceUUID: String? = sharedPrefs.getString("deviceUUID", null)
        if (deviceUUID == null) {
            deviceUUID = UUID.randomUUID().toString()
            sharedPrefs.edit().putString("deviceUUID", deviceUUID).apply()
        }
        return deviceUUID
    }

    private fun actResponse(response: JSONObject) {
        // org.json getBoolean throws if "success" is missing, so such a reply raises an exception
        // rather than being treated as false.
        if (!response.getBoolean("success")) {
            val context: Context = this
            val string: String = response.getString("message")
            toast(context, string)
            return
        }
        // Channels are created only on API 26 and later, the first level where the platform
        // NotificationChannel class exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val arrayChannel: JSONArray = response.getJSONArray("notification_channels")
            run {
                var i: Int = 0
                val length: Int = arrayChannel.length()
                while (i < length) {
                    val notificationChannelJson: JSONObject = arrayChannel.getJSONObject(i)
                    val notificationChannel: NotificationChannel =
                        NotificationChannel.fromJson(notificationChannelJson)
                    // Maps the server's importance word to the platform constant; any unrecognised
                    // word, such as "urgent", falls back to IMPORTANCE_DEFAULT.
                    val importance: Int = when (notificationChannel.importance) {
                        "unspecified" -> NotificationManager.IMPORTANCE_UNSPECIFIED
                        "none" -> NotificationManager.IMPORTANCE_NONE
                        "min" -> NotificationManager.IMPORTANCE_MIN
                        "low" -> NotificationManager.IMPORTANCE_LOW
                        "default" -> NotificationManager.IMPORTANCE_DEFAULT
                        "high" -> NotificationManager.IMPORTANCE_HIGH
                        "max" -> NotificationManager.IMPORTANCE_MAX
                        else -> NotificationManager.IMPORTANCE_DEFAULT
                    }
                    // The model's id becomes the channel id, so sending the same id on each launch
                    // re-registers that channel instead of adding a new one.
                    val androidNotificationChannel: android.app.NotificationChannel =
                        android.app.NotificationChannel(
                            notificationChannel.id.toString(),
                            notificationChannel.title,
                            importance
                        )
                    androidNotificationChannel.description = notificationChannel.description
                    val notificationManager: NotificationManager? =
                        getSystemService(NotificationManager::class.java)
                    notificationManager?.createNotificationChannel(androidNotificationChannel)
                    i++
                }
            }
        }
        // The "android" object carries the minimum and current version names used below.
        val applicationJson: JSONObject = response.getJSONObject("android")
        val application: Application = Application.fromJson(applicationJson)
        // Example: a minimum of "1.37" compares below "1.38" and the app continues; a minimum of
        // "1.40" compares above it and the update dialog is shown.
        val minVersionName: String = application.minVersionName
        // Versions are compared part by part as numbers. The server's minimum version must be at
        // or below "1.38" for this build to continue past the splash.
        if (HelperVersion.compareVersions(minVersionName, "1.38") <= 0) {
            // Stores the server's current version name through HelperVersion before leaving the
            // splash.
            val helperVersion: HelperVersion = HelperVersion(this)
            helperVersion.setCurrentVersion(application.currentVersionName)
            dataLoaded = true
            // isNull is true both for a missing key and for a JSON null, so only a reply carrying
            // a real "user" value goes to MainActivity, with the date, badges and versions passed
            // along as extras.
            if (!response.isNull("user")) {
                val intent: Intent = Intent(baseContext, MainActivity::class.java)
                intent.putExtra("current_date", response.getString("current_date"))
                intent.putExtra("user", response.getString("user"))
                intent.putExtra("diet_program_badge", response.getInt("diet_program_badge"))
                intent.putExtra("workout_program_badge", response.getInt("workout_program_badge"))
                intent.putExtra("versions", response.getString("versions"))
                startActivity(intent)
            } else {
                // Without a user, the app goes to the intro screen.
                val intent: Intent = Intent(baseContext, AppIntroActivity::class.java)
                intent.putExtra("user", response.getString("user"))
                startActivity(intent)
            }
            // Finishing the splash keeps the back button from returning to it.
            finish()
        } else {
            // Reached only when the server's minimum version is above "1.38".
            val dialog: MaterialDialog =
                MaterialDialog(this).title(R.string.update_title)
            // The "[version]" placeholder in the message is replaced by the server's current
            // version name, for example "1.40".
            dialog
                .message(
                    null,
                    getString(R.string.update_message).replace(
                        "[version]",
                        application.currentVersionName
                    ), null
                )
            dialog.cancelable(
                if (HelperVersion.compareVersions(application.minVersionName, "1.38") <= 0
                ) true else false
            )
            // Opens the language-specific update page in a viewer, for example the site url
            // followed by "/en/update" when the language is "en", and then closes the splash.
            dialog.positiveButton(null, null, {
                val intent: Intent = Intent(Intent.ACTION_VIEW)
                intent.setData(
                    Uri.parse(
                        "" + getString(R.string.url) + "/" + LocaleManager.getLanguage() + "/update"
                    )
                )
                startActivity(intent)
                finish()
            })
            // Exit simply closes the splash without opening anything.
            dialog.negativeButton(null, null, {
                finish()
            })
            dialog.positiveButton(R.string.install)
            dialog.negativeButton(R.string.exit)
            dialog.show()
        }
    }
}
