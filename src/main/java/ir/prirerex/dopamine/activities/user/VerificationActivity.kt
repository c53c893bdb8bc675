/*
 * Runs the sign-up verification screen for a phone number or email passed in the launching intent,
 * and posts the entered one-time code to the step2 sign-up endpoint. When the OTP view reports a
 * complete code, submit sends it with the identifier. A successful reply with an access token
 * stores the token, broadcasts "login", opens MainActivity and finishes. A CountDownTimer shows
 * the resend link after waitFor seconds. requestSMS calls step1 again and, on success, takes a new
 * waitFor from the reply, hides the link and restarts the timer.
 */
package ir.prirerex.dopamine.activities.user

import android.content.Intent
import android.graphics.Paint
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

class VerificationActivity : BaseActivity() {
    private lateinit var binding: ActivityVerificationBinding
    lateinit var otpTextView: OtpTextView
    lateinit var resendCode: TextView
    /**
     * Seconds before the resend link appears. It starts at 60 and is overwritten by the "wait_for"
     * intent extra and by each successful resend reply.
     */
    var waitFor = 60

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerificationBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        binding.toolbar.setNavigationOnClickListener { finish() }

        // Pads the content root by the system bar insets so the layout sits clear of the status
        // and navigation bars. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { v, insets ->
            val windowInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(windowInsets.left, windowInsets.top, windowInsets.right, windowInsets.bottom)
            insets
        }
        HelperWindow.initActivity(this, supportActionBar!!)

        binding.toolbar.title = getString(R.string.verification_activity_title)

        val username = binding.username
        // Phone mode is chosen only by the presence of the "phone_number" extra; otherwise email
        // is assumed. submit and requestSMS repeat this same check, so the identifier sent always
        // matches what is displayed here.
        if (intent.hasExtra("phone_number")) {
            binding.type.text = resources.getString(R.string.phone_number)
            binding.typeIcon.setImageResource(R.drawable.ic_tel)
            username.text = intent.getStringExtra("phone_number")
        } else {
            binding.type.text = resources.getString(R.string.email)
            binding.typeIcon.setImageResource(R.drawable.ic_email)
            username.text = intent.getStringExtra("email")
        }
        username.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_NORMAL)

        // The edit control only finishes the activity.
        binding.edit.setOnClickListener { finish() }

        otpTextView = binding.otpView
        otpTextView.setOtpListener(object : OTPListener {
            override fun onInteractionListener() {
            }

            // Fires once all digits are entered, so the code is submitted without a separate
            // button. Digits are converted to English numerals before sending.
            override fun onOTPComplete(otp: String) {
                submit(HelperNumeric.toEnglishNumeric(otp))
            }
        })

        // If the extra is absent, the default of 60 is kept.
        waitFor = intent.getIntExtra("wait_for", 60)
        resendCode = binding.resendCode
        // OR-ing adds the underline while keeping the paint flags already set.
        resendCode.paintFlags = resendCode.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        resendCode.setOnClickListener { requestSMS() }

        startTimer()
    }

    fun startTimer() {
        // Duration is in milliseconds; converting to Long first makes the multiplication Long, so
        // 60 gives 60000 ms. onTick is empty, so nothing is shown during the countdown.
        object : CountDownTimer(1000 * waitFor.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                resendCode.visibility = View.VISIBLE
            }
        }.start()
    }

    private fun submit(code: CharSequence) {
        // The dialog is shown here and again in onStart.
        val dialog: LoadingDialog = LoadingDialog(this)
        dialog.show()

        val params = hashMapOf<String, String>(
            "android_version_name" to "1.38",
            "language" to LocaleManager.getLanguage(),
            "code" to code.toString(),
        )
        if (intent.hasExtra("phone_number")) {
            // substring(1) drops the first character, so "05551234" is sent as "5551234". A
            // missing extra fails at !!, and an empty string throws in substring.
            val phoneNumber: String = intent.getStringExtra("phone_number")!!
                .substring(1)
            params["phone_number"] = phoneNumber
        } else {
            params["email"] = intent.getStringExtra("email")!!
        }

        val request = SimpleRequest(
            this, Request.Method.POST,
            getString(R.string.url) + "/api/user/sign-up/step2",
            params
        )
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                dialog.show()
            }

            override fun onSuccess(response: JSONObject) {
                dialog.dismiss()
                // A false success shows the server message, clears the typed code and puts the OTP
                // view in its error state so the user can retype.
                val success = response.getBoolean("success")
                if (success) {
                    otpTextView.showSuccess()

                    // A successful reply without an access_token is reported only as a generic
                    // error toast.
                    if (response.has("access_token")) {
                        val auth = Auth(baseContext)

                        val message = response.getString("message")
                        val toast =
                            Toast.makeText(this@VerificationActivity, message, Toast.LENGTH_SHORT)
                        toast.show()

                        // The token is stored before the broadcast and the MainActivity launch, so
                        // receivers and the next screen can read it.
                        auth.accessToken = response.getString("access_token")
                        //Broadcast intent for login
                        val loginIntent = Intent("login")
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        sendBroadcast(loginIntent)

                        startActivity(Intent(baseContext, MainActivity::class.java))
                        finish()
                    } else {
                        val toast = Toast.makeText(
                            this@VerificationActivity, getString(R.string.error),
                            Toast.LENGTH_SHORT
                        )
                        toast.show()
                    }
                } else {
                    val message = response.getString("message")
                    val toast =
                        Toast.makeText(this@VerificationActivity, message, Toast.LENGTH_SHORT)
                    toast.show()
                    otpTextView.setOTP("")
                    otpTextView.showError()
                }
            }

            // A network failure clears the typed code but shows no message.
            override fun onFailed(error: VolleyError) {
                dialog.dismiss()
                otpTextView.setOTP("")
            }
        })
        request.start()
    }

    private fun requestSMS() {
        // Unlike submit, this dialog is shown only through onStart.
        val dialog: LoadingDialog = LoadingDialog(this)

        // The resend request carries the same identifier as submit, with the same
        // leading-character trim, plus the language but no version or code.
        val params: MutableMap<String, String> = HashMap()
        if (intent.hasExtra("phone_number")) {
            val phoneNumber: String = intent.getStringExtra("phone_number")!!
                .substring(1)
            params["phone_number"] = phoneNumber
        } else {
            params["email"] = intent.getStringExtra("email")!!
        }
        params["language"] = LocaleManager.getLanguage()
        val request = SimpleRequest(
            this, Request.Method.POST,
            getString(R.string.url) + "/api/user/sign-up/step1",
            params
        )
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                dialog.show()
            }

            override fun onSuccess(response: JSONObject) {
                dialog.dismiss()
                val message = response.getString("message")
                val toast = Toast.makeText(this@VerificationActivity, message, Toast.LENGTH_SHORT)
                toast.show()
                if (response.getBoolean("success")) {
                    // The server's wait_for replaces the countdown length before the link is
                    // hidden and the timer restarts, for example 120 gives a two-minute wait.
                    waitFor = response.getInt("wait_for")
                    resendCode.visibility = View.INVISIBLE
                    startTimer()
                }
            }

            override fun onFailed(error: VolleyError) {
                dialog.dismiss()
                // The failure toast is long and uses the generic error string rather than a server
                // message.
                Toast.makeText(baseContext, getString(R.string.error), Toast.LENGTH_LONG).show()
            }
        })
        request.start()
    }
}
