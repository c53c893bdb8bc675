/*
 * Runs the login screen, which offers two ways in. The phone path checks the number, posts it to
 * the sign-up step1 endpoint, and opens VerificationActivity with the number and the server's
 * wait_for value. The Google path sends the account's ID token to updateUI, which posts it to the
 * Google sign-up endpoint. On success it stores the access token, broadcasts "login", opens
 * MainActivity and finishes. Any "login" broadcast closes this screen once Auth reports an
 * authenticated user.
 */
package ir.prirerex.dopamine.activities.user

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.android.volley.Request
import com.android.volley.VolleyError
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import info.androidhive.fontawesome.FontDrawable
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.MainActivity
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.databinding.ActivityLoginBinding
import ir.prirerex.dopamine.helpers.Auth
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.helpers.SimpleRequest
import ir.prirerex.dopamine.interfaces.OnClickListener
import org.json.JSONObject
import java.util.regex.Pattern

class LoginActivity : BaseActivity() {
    private lateinit var binding: ActivityLoginBinding

    private lateinit var loading: LoadingDialog

    private lateinit var mGoogleSignInClient: GoogleSignInClient

    private val mIntentFilter = IntentFilter("login")

    /**
     * Lets any sender of the "login" action close this screen, but only after Auth already holds
     * credentials; a broadcast sent before the token is stored leaves the activity open.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val auth = Auth(context)
            if(auth.isAuthenticated) finish()
        }
    }

    /**
     * The launcher is created as a field initializer because result launchers must be registered
     * before the activity is started. A non-OK result shows the generic error toast. A failed
     * sign-in throws ApiException from getResult and lands in the catch block.
     */
    private var signInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        try {
            if (result.resultCode == RESULT_OK) {
                val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                val credentials = task.getResult(ApiException::class.java)

                // Signed in successfully, show authenticated UI.
                Log.d("Login", "Logged in successfully.")
                updateUI(credentials)
            } else
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
        } catch (e: ApiException) {
            // Sign-in failed, most likely because Google services are missing on the device
            Toast.makeText(
                this,
                "\u0628\u0647 \u0646\u0638\u0631 \u0645\u06cc \u0622\u06cc\u062f \u06af\u0648\u06af\u0644 \u0628\u0631 \u0631\u0648\u06cc \u062f\u0633\u062a\u06af\u0627\u0647 \u0634\u0645\u0627 \u0646\u0635\u0628 \u0646\u06cc\u0633\u062a",
                Toast.LENGTH_SHORT
            ).show()

            e.printStackTrace()
            // Passing null ends in updateUI's early return, so a failed sign-in only shows the
            // toast and sends nothing to the server.
            updateUI(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLoginBinding.inflate(layoutInflater)

        LocaleManager.setActivityLocale(this)

        // Pads the content view by the system bar insets and returns the insets unconsumed, so
        // content is not drawn under the status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        HelperWindow.initActivity(this, supportActionBar!!)

        binding.toolbar.title = getString(R.string.login_activity_title)

        loading = LoadingDialog(this)

        // Asks for SEND_SMS with request code 1. This class does not handle the permission result,
        // so the screen works the same whether it is granted or denied.
        val permissionCheck = checkSelfPermission(Manifest.permission.SEND_SMS)
        if (permissionCheck != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.SEND_SMS),
                1
            )

        // Requesting an ID token with the web client id is what makes account.idToken available.
        // updateUI depends on that token with a non-null assertion.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken(getString(R.string.google_sign_in_web_client_id))
            .build()
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)

        binding.submit.setListener(object : OnClickListener {
            override fun onClick() {
                submit()
            }
        })
        binding.submit.text = getString(R.string.next)
        // Picks the chevron by layout direction: "rtl" gives the right-pointing icon and any other
        // direction gives the left-pointing one.
        binding.submit.setDrawable(
            FontDrawable(
                this,
                if (LocaleManager.getDirection() == "rtl") R.string.fa_chevron_right_solid else R.string.fa_chevron_left_solid,
                true,
                false,
            ).also {
                it.setTextColor(Color.WHITE)
            }
        )

        binding.phoneNumber.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_NORMAL)

        HelperMain.setIcon(
            this,
            binding.emailIcon,
            R.string.fa_envelope,
            ContextCompat.getColor(this, R.color.primaryFontColor),
        )
    }

    override fun onStart() {
        super.onStart()
        // Check for existing Google Sign In account, if the user is already signed in
        // the GoogleSignInAccount will be non-null.
        val account = GoogleSignIn.getLastSignedInAccount(this)
        // If no account is cached, nothing happens. If an account is cached, the ID token is sent
        // to the server again each time the activity starts.
        updateUI(account)
    }

    fun submit() {
        val phoneNumber = binding.phoneNumber
        // Accepts exactly eleven characters, "09" followed by any nine characters. For example,
        // "09123456789" passes, while "9123456789" and "091234567890" are rejected with a toast.
        if (!Pattern.matches("^09.{9}$", phoneNumber.text.toString())) {
            Toast.makeText(baseContext, getString(R.string.add_valid_number), Toast.LENGTH_LONG).show()
            return
        }
        loginWith("phone_number", phoneNumber.text.toString())
    }

    override fun onResume() {
        super.onResume()

        // Registers the receiver on every resume, while unregistering happens only in onDestroy.
        ContextCompat.registerReceiver(this, broadcastReceiver, mIntentFilter, ContextCompat.RECEIVER_EXPORTED)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
    }

    /**
     * The View argument is not used; this only starts the Google sign-in intent through the
     * launcher.
     */
    fun loginWithGmail(view: View) {
        signInLauncher.launch(mGoogleSignInClient.signInIntent)
    }

    private fun loginWithOwnNumber() {
        intent = Intent(baseContext, VerificationActivity::class.java)
        startActivity(intent)
    }

    private fun updateUI(account: GoogleSignInAccount?) {
        if (account == null) return
        // The non-null assertion throws if the account carries no ID token.
        val idToken = account.idToken!!

        // The body sends the token, a fixed version name and the current language.
        val body = hashMapOf<String, String>(
            "id_token" to idToken,
            "android_version_name" to "1.38",
            "language" to LocaleManager.getLanguage(),
        )

        val request =
            SimpleRequest(
                this,
                Request.Method.POST,
                "${getString(R.string.url)}/api/user/sign-up/google",
                body
            )
        // A new dialog is made for each request. It is shown when the request starts and dismissed
        // on both success and failure.
        val dialog = LoadingDialog(this)
        request.onRequestCallback = object : OnRequestCallback {
            override fun onStart() {
                dialog.show()
            }

            override fun onSuccess(response: JSONObject) {
                dialog.dismiss()
                // The token is stored before the broadcast so the receiver's Auth check sees the
                // user as authenticated. Any "success": false shows the server message and keeps
                // the user here.
                if (response.getBoolean("success")) {
                    val auth = Auth(baseContext)
                    Toast.makeText(this@LoginActivity, response.getString("message"), Toast.LENGTH_SHORT).show()
                    auth.accessToken = response.getString("access_token")
                    val intent = Intent("login")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    sendBroadcast(intent)
                    startActivity(Intent(baseContext, MainActivity::class.java))
                    finish()
                } else
                    Toast.makeText(this@LoginActivity, response.getString("message"), Toast.LENGTH_SHORT).show()
            }

            // Failure only closes the dialog; no message is shown.
            override fun onFailed(error: VolleyError) {
                dialog.dismiss()
            }
        }
        // Turns off the network-access dialog for this request, unlike the phone request, which
        // keeps the default.
        request.showNetworkAccessDialog = false
        request.start()
    }

    private fun loginWith(type: String, value: String) {
        val body: HashMap<String, String> = hashMapOf()
        // Only "email" is sent as an email. Any other type is sent as phone_number without its
        // first character, so "09123456789" becomes "9123456789".
        if (type == "email")
            body["email"] = value
        else
            body["phone_number"] = value.substring(1)
        body["language"] = LocaleManager.getLanguage()
        val dialog = LoadingDialog(this)
        val request =
            SimpleRequest(this, Request.Method.POST, "${getString(R.string.url)}/api/user/sign-up/step1", body)
        request.onRequestCallback = object : OnRequestCallback {
            override fun onStart() {
                dialog.show()
            }

            override fun onSuccess(response: JSONObject) {
                dialog.dismiss()
                if (response.getBoolean("success")) {
                    // This replaces the activity's own intent property. The extra keeps the full
                    // value under the type key, "09123456789" in the example above, together with
                    // the wait_for integer from the response.
                    intent = Intent(baseContext, VerificationActivity::class.java)
                    intent.putExtra(type, value)
                    intent.putExtra("wait_for", response.getInt("wait_for"))
                    startActivity(intent)
                } else
                    Toast.makeText(this@LoginActivity, response.getString("message"), Toast.LENGTH_SHORT).show()
            }

            // Failure just closes the dialog, leaving the entered number for a retry.
            override fun onFailed(error: VolleyError) {
                dialog.dismiss()
            }
        }
        request.start()
    }
}
