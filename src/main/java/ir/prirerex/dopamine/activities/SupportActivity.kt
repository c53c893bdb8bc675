/*
 * Shows support contacts fetched from the server and lets the user reach a chosen contact through
 * WhatsApp or Telegram. onCreate wires the toolbar, a horizontal list backed by the supports
 * field, the icons and the bold titles, then calls requestDetails, which refills supports when the
 * server reports success. Tapping a contact builds a bottom sheet listing only the channels that
 * contact has, and choosing one fires a view intent for that channel. The supports list is the
 * state shared by the request callback, the list adapter and the click handler, which reads it by
 * position.
 */
package ir.prirerex.dopamine.activities

import android.graphics.Color
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.list.customListAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.SupportOptionRecyclerAdapter
import ir.prirerex.dopamine.adapters.SupportRecyclerAdapter
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.databinding.ActivitySupportBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.helpers.toast
import ir.prirerex.dopamine.interfaces.OnItemClickListener
import ir.prirerex.dopamine.models.Support
import org.json.JSONObject

class SupportActivity : BaseActivity() {

    companion object {
        /**
         * Ids of the two contact channels; each option item carries one, and the option click
         * handler branches on the same values.
         */
        const val ITEM_WHATSAPP = 1
        const val ITEM_TELEGRAM = 2
    }

    /**
     * Filled only by requestDetails; the contact click handler indexes into it by the tapped
     * position, so it must stay in step with what the adapter shows.
     */
    private val supports = ArrayList<Support>()
    private lateinit var adapter: SupportRecyclerAdapter

    private lateinit var binding: ActivitySupportBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySupportBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        HelperWindow.initActivity(this, supportActionBar!!)

        binding.toolbar.title = getString(R.string.support_activity_title)

        // Each tap on a contact rebuilds its option list and sheet from scratch, so they reflect
        // that entry's current fields.
        adapter = SupportRecyclerAdapter(this, supports)
        adapter.listener = (object : OnItemClickListener {
            override fun onClick(position: Int) {
                val support = supports[position]
                val options = ArrayList<SupportOptionRecyclerAdapter.Item>()
                // A channel is offered only when its field is non-null; a contact with neither
                // gets a sheet holding just the cancel button.
                if (support.whatsAppNumber != null){
                    options.add(SupportOptionRecyclerAdapter.Item(ITEM_WHATSAPP,
                        R.drawable.ic_whatsapp, getString(R.string.whatsapp)))
                }
                if (support.telegramId != null){
                    options.add(SupportOptionRecyclerAdapter.Item(ITEM_TELEGRAM,
                        R.drawable.ic_telegram, getString(R.string.telegram)))
                }
                val optionAdapter = SupportOptionRecyclerAdapter(this@SupportActivity, options)
                optionAdapter.listener = (object : OnItemClickListener {
                    override fun onClick(position: Int) {
                        // Branches on the value passed to onClick: 1 opens WhatsApp, 2 opens
                        // Telegram, and any other value does nothing.
                        when(position){
                            ITEM_WHATSAPP -> {
                                // The number is appended as-is; it is non-null here because the
                                // WhatsApp option is only added for a non-null number.
                                val url = "https://api.whatsapp.com/send?phone=" + support.whatsAppNumber
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.data = Uri.parse(url)
                                startActivity(intent)
                            }
                            ITEM_TELEGRAM -> {
                                val context: Context = applicationContext
                                val packageName = "org.telegram.messenger"
                                // Checked first because the intent below is pinned to the Telegram
                                // package; without that app installed the user gets a toast
                                // instead.
                                if (isAppAvailable(context, packageName)){
                                    val url = "http://telegram.me/${support.telegramId}"
                                    val intent = Intent(Intent.ACTION_VIEW)
                                    intent.data = Uri.parse(url)
                                    // Pinning the package makes the link open in the Telegram app
                                    // rather than in a browser or a chooser.
                                    intent.setPackage("org.telegram.messenger")
                                    startActivity(intent)
                                }else{
                                    toast(this@SupportActivity, getString(R.string.app_not_available))
                                }
                            }
                        }
                    }
                })

                val materialDialog = MaterialDialog(this@SupportActivity, BottomSheet(LayoutMode.WRAP_CONTENT))
                    .title(text = support.fullName)

                materialDialog.customListAdapter(optionAdapter)
                materialDialog.negativeButton(R.string.cancel)

                materialDialog.negativeButton(click = {
                    materialDialog.dismiss()
                })

                materialDialog.show()
            }
        })
        // Contacts scroll sideways in normal, non-reversed order.
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        HelperMain.setIcon(this, binding.adviceIcon, R.string.fa_dumbbell_solid, Color.WHITE)
        HelperMain.setIcon(this, binding.faqIcon, R.string.fa_question_solid, Color.WHITE)

        binding.shareTitle.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        binding.askQuestionTitle.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        binding.contactTitle.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)

        requestDetails()
    }

    /**
     * Asks PackageManager for the package's info; a NameNotFoundException means it is not
     * installed and maps to false.
     */
    private fun isAppAvailable(context: Context, appName: String): Boolean {
        val pm: PackageManager = context.packageManager
        return try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * The loading dialog is shown in onStart and dismissed in both onSuccess and onFailed, so it
     * closes whichever way the request ends.
     */
    private fun requestDetails() {
        val dialog = LoadingDialog(this)
        val authRequest = AuthRequest(this, getString(R.string.url) + "/api/user/support/list")
        authRequest.setOnRequestCallback(object : OnRequestCallback {
            override fun onSuccess(response: JSONObject) {
                dialog.dismiss()
                // A reply with success false carries its text in message, which is toasted; the
                // list is left untouched.
                if (response.getBoolean("success")) {
                    supports.clear()
                    val data = response.getJSONArray("data")
                    // Each parsed entry is announced to the adapter at its own index, e.g. three
                    // items raise inserts at 0, 1 and 2.
                    for (i in 0 until data.length()) {
                        supports.add(Support.fromJson(data.getJSONObject(i)))
                        adapter.notifyItemInserted(i)
                    }
                }else{
                    toast(this@SupportActivity, response.getString("message"))
                }
            }

            override fun onFailed(error: VolleyError) {
                // A failure only closes the dialog; the list keeps whatever it already held.
                dialog.dismiss()
            }

            override fun onStart() {
                dialog.show()
            }
        })
        authRequest.start()
    }
}
