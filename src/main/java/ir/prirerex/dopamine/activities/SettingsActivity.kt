/*
 * Shows the user's settings as key-value rows fetched from the server, and lets the language row
 * be changed through a single-choice dialog. onCreate builds the list over the empty items list
 * and then calls requestDetails. Its success callback fills lang, appends the language row and
 * refreshes the adapter. Tapping that row sets lang from the dialog and calls
 * requestChangeLanguage, which posts it to the server; when the reply reports success, it stores
 * the locale and restarts from SplashActivity. Both requests show a LoadingDialog from onStart and
 * dismiss it on success or failure.
 */
package ir.prirerex.dopamine.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.android.volley.VolleyError
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.KeyValueListAdapter
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.databinding.ActivitySettingsBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.helpers.toast
import org.json.JSONObject

class SettingsActivity : BaseActivity() {
    lateinit var adapter: KeyValueListAdapter
    lateinit var items: ArrayList<KeyValueListAdapter.Item>
    /**
     * Set either from the details reply or from the dialog selection; it must be assigned before
     * requestChangeLanguage runs, since reading an unset lateinit throws.
     */
    lateinit var lang: String
    private lateinit var binding: ActivitySettingsBinding
    /**
     * Position of the language row; it stays 0 because requestDetails appends that row as the
     * first item.
     */
    private var langIndex: Int = 0

    /**
     * Fills the lateinit list at construction so onCreate can hand it to the adapter before any
     * data arrives.
     */
    init {
        items = arrayListOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
        HelperWindow.initActivity(this, supportActionBar!!)
        binding.toolbar.title = resources.getString(R.string.settings_activity_title)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { view: View, insets: WindowInsetsCompat ->
            val x = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(x.left, x.top, x.right, x.bottom)
            insets
        }
        binding.listView.apply {
            // also stores the adapter in the field so requestDetails can call notifyDataSetChanged
            // on it later.
            adapter = KeyValueListAdapter(this@SettingsActivity, items).also {
                this@SettingsActivity.adapter = it
            }
            setOnItemClickListener { _, _, position, _ ->
                if (position == langIndex) {
                    val dialog =
                        MaterialDialog(this@SettingsActivity).title(R.string.application_language)
                            .noAutoDismiss()
                    dialog.listItemsSingleChoice(
                        items = listOf("English", "فارسی"),
                        selection = { materialDialog, index, _ ->
                            this@SettingsActivity.lang = if (index == 0) "en" else "fa"
                            requestChangeLanguage()
                            materialDialog.dismiss()
                        })
                    dialog.negativeButton { materialDialog ->  materialDialog.dismiss() }
                    dialog.positiveButton(R.string.submit)
                    dialog.negativeButton(R.string.cancel)
                    dialog.show()
                }
            }
        }
        requestDetails()
    }

    internal fun requestChangeLanguage() {
        val dialog = LoadingDialog(this)
        val params = HashMap<String, String>()
        // The only parameter sent is the selected code, under the key "language".
        params["language"] = lang
        with(
            AuthRequest(
                this@SettingsActivity,
                "${getString(R.string.url)}/api/user/settings/lang",
                params
            )
        ) {
            setOnRequestCallback(object : OnRequestCallback {
                override fun onSuccess(response: JSONObject) {
                    dialog.dismiss()
                    // The message is toasted for both outcomes; getString throws JSONException if
                    // the reply has no "message" key.
                    val message = response.getString("message")
                    this@SettingsActivity.toast(message)
                    if (response.getBoolean("success")) {
                        LocaleManager.setLocale(this@SettingsActivity, lang)

                        // finishAffinity closes this activity and those beneath it in the task.
                        // SplashActivity is then started so the app opens again from its entry
                        // screen with the new locale set.
                        finishAffinity()
                        startActivity(Intent(baseContext, SplashActivity::class.java))
                    }
                }

                // Failures only close the loading dialog; nothing is shown to the user, and lang
                // keeps the chosen code.
                override fun onFailed(error: VolleyError) {
                    dialog.dismiss()
                }

                override fun onStart() {
                    dialog.show()
                }
            })
            start()
        }
    }

    private fun requestDetails() {
        val dialog = LoadingDialog(this)
        with(
            AuthRequest(
                this@SettingsActivity,
                "${getString(R.string.url)}/api/user/settings/details",
                HashMap()
            )
        ) {
            setOnRequestCallback(object : OnRequestCallback {
                override fun onSuccess(response: JSONObject) {
                    dialog.dismiss()
                    if (response.getBoolean("success")) {
                        this@SettingsActivity.lang = response.getString("language")
                        items.add(
                            KeyValueListAdapter.Item(
                                key = getString(R.string.application_language),
                                value = if (lang == "en") "English" else "فارسی",
                            )
                        )
                        // Makes the list view redraw so the row just appended to items appears.
                        adapter.notifyDataSetChanged()
                    } else {
                        val message = response.getString("message")
                        this@SettingsActivity.toast(message)
                    }
                }

                override fun onFailed(error: VolleyError) {
                    dialog.dismiss()
                }

                override fun onStart() {
                    dialog.show()
                }
            })
            start()
        }
    }
}
