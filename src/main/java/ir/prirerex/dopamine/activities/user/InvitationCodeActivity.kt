package ir.prirerex.dopamine.activities.user

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.android.volley.VolleyError
import com.google.android.material.snackbar.Snackbar
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.databinding.ActivityInvitationCodeBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import org.json.JSONObject

class InvitationCodeActivity : BaseActivity() {

    /**
     * Set in onCreate before requestDetails runs, so the request callbacks and the clipboard
     * listener always find it assigned.
     */
    lateinit var binding: ActivityInvitationCodeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInvitationCodeBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        val v = binding.root
        setContentView(v)

        /* ActionBar Setup Start */
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
        // supportActionBar is only non-null after the setSupportActionBar call above, so the !!
        // depends on this order.
        HelperWindow.initActivity(this, supportActionBar!!)
        binding.toolbar.title = getString(R.string.invitation_code_activity_title)
        /* ActionBar Setup End */
        HelperMain.setIcon(
            this,
            binding.clipboard,
            R.string.fa_clipboard,
            ContextCompat.getColor(this, R.color.primaryFontColor)
        )

        // Until a successful response arrives, the code field stays as inflated and the clipboard
        // icon has no click listener, so tapping it does nothing.
        requestDetails()
    }

    /**
     * Builds one AuthRequest to the invitation details path under the base URL from R.string.url,
     * ties a loading dialog to its callbacks, then starts it.
     */
    private fun requestDetails() {
        val loadingDialog = LoadingDialog(this)

        val request = AuthRequest(this, "${getString(R.string.url)}/api/user/invitation/details")
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                loadingDialog.show()
            }

            override fun onSuccess(response: JSONObject) {
                // Dismissed first here and in onFailed, so the dialog closes however the request
                // ends.
                loadingDialog.dismiss()

                // When success is false, the response's message is shown as a toast instead. A
                // missing key makes these JSONObject getters throw JSONException.
                if (response.getBoolean("success")) {
                    binding.invitationCode.setText(response.getString("invitation_code"))
                    // The copied text is read again from the captured response, not from the
                    // field, so edits typed into the field are not copied.
                    binding.clipboard.setOnClickListener {
                        val clip = ClipData.newPlainText(
                            getString(R.string.invitation_code),
                            response.getString("invitation_code")
                        )
                        val clipboard =
                            getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

                        clipboard.setPrimaryClip(clip)
                        val snackbar = Snackbar.make(
                            findViewById<android.view.View>(android.R.id.content)!!,
                            getString(R.string.added_to_clipboard),
                            Snackbar.LENGTH_LONG
                        )
                        snackbar.show()
                    }
                } else {
                    Toast.makeText(
                        this@InvitationCodeActivity,
                        response.getString("message"),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // A failure only closes the dialog: no message is shown, and the field and clipboard
            // listener stay unset.
            override fun onFailed(error: VolleyError) {
                loadingDialog.dismiss()
            }
        })

        request.start()
    }

}
