/*
 * Runs the code-entry screen of sign-up, showing the "phone_number" extra and sending the entered
 * code to the sign-up step2 endpoint. When the OTP field fills, submit posts the code; a
 * successful reply with an access token stores it through Auth, broadcasts a "login" intent, opens
 * MainActivity and finishes. A countdown of waitFor seconds keeps the resend link hidden, and the
 * link calls requestSMS, which repeats step1 and restarts the countdown with the server's new
 * wait. The waitFor field and the resendCode view are shared by onCreate, the timer and both
 * request callbacks.
 */
package ir.prirerex.dopamine.activities.user

import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.android.volley.Request
import com.android.volley.VolleyError
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.MainActivity
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.components.otptextview.OTPListener
import ir.prirerex.dopamine.components.otptextview.OtpTextView
import ir.prirerex.dopamine.databinding.ActivityVerificationBinding
import ir.prirerex.dopamine.helpers.Auth
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperNumeric
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.helpers.SimpleRequest
import org.json.JSONObject

class VerificationOwnActivity : BaseActivity() {
    private lateinit var binding: ActivityVerificationBinding
    /**
     * Seconds to wait before resending is allowed; onCreate replaces it with the "wait_for" extra
     * and each successful resend replaces it with the server's value, and startTimer reads it at
     * the moment it is called.
     */
    var waitFor = 60
    lateinit var resendCode: TextView
    lateinit var otpTextView: OtpTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityVerificationBinding.inflate(layoutInflater)

        LocaleManager.setActivityLocale(this)

        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        binding.toolbar.setNavigationOnClickListener { finish() }

        // Pads the content root by the system bar insets so the toolbar and fields are not drawn
        // under the status or navigation bars; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById<View>(android.R.id.content)!!
        ) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(
                WindowInsetsCompat.Type.systemBars()
            )
            v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
            )
            insets
        }

        HelperWindow.initActivity(this, supportActionBar!!)
        binding.toolbar.title = getString(R.string.verification_activity_title)

        val username = binding.username
        binding.type.text = this.resources.getString(R.string.phone_number)
        binding.typeIcon.setImageResource(R.drawable.ic_tel)
        username.text = intent.getStringExtra("phone_number")
        username.typeface = HelperTypeface.getTypeface(this, Typeface.NORMAL)

        val activity = this

        // Closes this screen without sending any request.
        binding.edit.setOnClickListener {
            activity.finish()
        }

        otpTextView = binding.otpView
        otpTextView.otpListener = object : OTPListener {
            override fun onInteractionListener() {}

            // Called once every box is filled; the code passes through
            // HelperNumeric.toEnglishNumeric before submit builds the request body from it.
            override fun onOTPComplete(otp: String) {
                activity.submit(HelperNumeric.toEnglishNumeric(otp))
            }
        }

        waitFor = intent.getIntExtra("wait_for", 60)
        resendCode = binding.resendCode

        resendCode.paintFlags = resendCode.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        resendCode.setOnClickListener {
            activity.requestSMS()
        }
        // Hidden with GONE at start, while a resend later hides it with INVISIBLE, which keeps its
        // layout space.
        resendCode.visibility = View.GONE

        activity.startTimer()
    }

    fun startTimer() {
        // Duration is waitFor times 1000 ms, so 60 gives 60000 ms; ticks do nothing and only
        // onFinish shows the link. Each call starts a new timer that is not kept or cancelled.
        object : CountDownTimer((waitFor * 1000).toLong(), 1000) {
            override fun onFinish() {
                resendCode.visibility = View.VISIBLE
            }

            override fun onTick(millisUntilFinished: Long) {
            }
        }.start()
    }

    private fun submit(code: CharSequence) {
        val loadingDialog = LoadingDialog(this)
        loadingDialog.show()

        // Body of the step2 request; the version name is a fixed string, not read from the
        // package.
        val values = hashMapOf(
            "android_version_name" to "1.38",
            "language" to LocaleManager.getLanguage(),
            "code" to code.toString(),
        )

        // Without a "phone_number" extra the body carries only version, language and code.
        if (intent.hasExtra("phone_number")) {
            // The server expects the number without its first character
            val value = intent.getStringExtra("phone_number")!!.substring(1)
            values["phone_number"] = value
        }

        val request = SimpleRequest(
            this,
            Request.Method.POST,
            getString(R.string.url) + "/api/user/sign-up/step2",
            values
        )
        request.onRequestCallback = object : OnRequestCallback {

            public override fun onStart() {
                loadingDialog.show()
            }

            public override fun onSuccess(response: JSONObject) {

                loadingDialog.dismiss()
                // The reply must contain "success"; getBoolean throws a JSONException if it is
                // missing.
                val success = response.getBoolean("success")
                if (success) {
                    otpTextView.showSuccess()
                    // A successful reply without an access token shows the generic error and
                    // leaves the screen open.
                    if (response.has("access_token")) {
                        val auth = Auth(baseContext)
                        Toast.makeText(
                            this@VerificationOwnActivity,
                            response.getString("message"),
                            Toast.LENGTH_SHORT
                        ).show()


                        // The token is stored before the broadcast and before MainActivity starts,
                        // so both can find it already saved.
                        auth.accessToken = response.getString("access_token")

                        val i = Intent("login")

                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        sendBroadcast(i)
                        startActivity(Intent(baseContext, MainActivity::class.java))
                        finish()
                    } else {
                        Toast.makeText(this@VerificationOwnActivity, getString(R.string.error), Toast.LENGTH_SHORT)
                            .show()
                    }

                } else {
                    Toast.makeText(this@VerificationOwnActivity, response.getString("message"), Toast.LENGTH_SHORT)
                        .show()

                    // Clearing the field lets the user type again, and filling it again calls
                    // submit once more.
                    otpTextView.setOTP("")
                    otpTextView.showError()
                }
            }

            // On a network or server error the field is cleared without any message.
            override fun onFailed(error: VolleyError) {
                loadingDialog.dismiss()
                otpTextView.setOTP("")
            }
        }

        request.start()
    }

    private fun requestSMS() {
        val loadingDialog = LoadingDialog(this)
        val values = hashMapOf<String, String>()

        // The number loses its first character as in submit; without a phone extra the "email"
        // extra must exist, or the !! throws.
        if (intent.hasExtra("phone_number")) {
            values["phone_number"] = intent.getStringExtra("phone_number")!!.substring(1)
        } else {
            values["email"] = intent.getStringExtra("email")!!
        }

        values["language"] = LocaleManager.getLanguage()

        val request = SimpleRequest(
            this,
            Request.Method.POST,
            getString(R.string.url) + "/api/user/sign-up/step1",
            values
        )
        request.onRequestCallback = object : OnRequestCallback {

            public override fun onStart() {
                loadingDialog.show()
            }

            public override fun onSuccess(response: JSONObject) {

                loadingDialog.dismiss()
                Toast.makeText(this@VerificationOwnActivity, response.getString("message"), Toast.LENGTH_SHORT).show()

                if (response.getBoolean("success")) {
                    // The server's wait replaces waitFor, and the link is hidden before the new
                    // countdown starts.
                    waitFor = response.getInt("wait_for")
                    resendCode.visibility = View.INVISIBLE
                    startTimer()
                }
            }

            // The link stays visible after a failed request, so the user can tap it again.
            override fun onFailed(error: VolleyError) {
                loadingDialog.dismiss()
                Toast.makeText(baseContext, getString(R.string.error), Toast.LENGTH_LONG).show()
            }
        }

        request.start()
    }
}
