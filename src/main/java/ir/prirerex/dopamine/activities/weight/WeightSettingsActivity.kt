/*
 * Lets the user view and edit a current and a goal weight, then post both to the server. On
 * creation it builds a two-row key/value list showing "-" and calls requestDetails, which fills
 * the rows and the current and goal fields from stored values. Tapping a row opens an input dialog
 * that updates the matching field and row text. The submit button checks that both fields are
 * nonzero before send posts them; a true success flag returns RESULT_OK and closes the screen.
 */
package ir.prirerex.dopamine.activities.weight

import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.android.volley.VolleyError

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.KeyValueListAdapter
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.databinding.ActivityWeightSettingsBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.helpers.SpannableStringBuilder
import ir.prirerex.dopamine.interfaces.OnClickListener

import org.json.JSONObject

class WeightSettingsActivity : BaseActivity() {

    private lateinit var adapter: KeyValueListAdapter
    private lateinit var binding: ActivityWeightSettingsBinding

    /**
     * current and goal hold the values send posts. 0.0F stands for not set, so the submit check
     * rejects a zero typed into a dialog just as it rejects a value that was never entered.
     */
    private var current = 0.0F
    private var goal = 0.0F
    /**
     * Both serve as list-view positions and as indexes into items, so they must match the order in
     * which the two rows are added below.
     */
    private val currentIndex = 0
    private val goalIndex = 1
    private val items = mutableListOf<KeyValueListAdapter.Item>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LocaleManager.setActivityLocale(this)

        binding = ActivityWeightSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        HelperWindow.initActivity(this, supportActionBar!!)
        binding.toolbar.title = getString(R.string.weight_settings_activity)

        // Pads the content view by the system-bar insets so the toolbar and list are not drawn
        // under the status or navigation bars. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<android.view.View>(android.R.id.content)!!) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // The click handler and the request callbacks index items by currentIndex and goalIndex,
        // so these rows must be added in this order. "-" stays shown until requestDetails or a
        // dialog sets a value.
        items.add(KeyValueListAdapter.Item(getString(R.string.current), "-"))
        items.add(KeyValueListAdapter.Item(getString(R.string.goal), "-"))
        adapter = KeyValueListAdapter(this, items)
        binding.listView.adapter = adapter
        // Position 0 edits the current weight and position 1 edits the goal. A click on any other
        // position does nothing.
        binding.listView.setOnItemClickListener { _, _, position, _ ->
            when (position) {
                currentIndex -> {
                    MaterialDialog(this).title(R.string.current_weight).show {
                        message(text = SpannableStringBuilder.generateSpannableText(this@WeightSettingsActivity, listOf(
                            SpannableStringBuilder.TextTypeface("${getString(R.string.warning)}: ", Typeface.BOLD),
                            SpannableStringBuilder.TextTypeface(getString(R.string.field_change_warning), Typeface.NORMAL)
                        )))
                        // With waitForPositiveButton the callback runs only when submit is
                        // pressed. The text is parsed with toFloat, so "72.5" becomes 72.5F.
                        input(hintRes = R.string.add_weight_hint_text, inputType = InputType.TYPE_CLASS_NUMBER or
                                InputType.TYPE_NUMBER_FLAG_DECIMAL, waitForPositiveButton = true
                        ) { _, text ->
                            current = text.toString().toFloat()
                            // The row shows Float.toString of the parsed value, so an entry of
                            // "70" appears as "70.0".
                            items[currentIndex].value = current.toString()
                            adapter.notifyDataSetChanged()
                        }
                        positiveButton(R.string.submit)
                        negativeButton(R.string.cancel)
                    }
                }
                goalIndex -> {
                    MaterialDialog(this).title(R.string.goal).show {
                        message(text = SpannableStringBuilder.generateSpannableText(this@WeightSettingsActivity, listOf(
                            SpannableStringBuilder.TextTypeface("${getString(R.string.warning)}: ", Typeface.BOLD),
                            SpannableStringBuilder.TextTypeface(getString(R.string.field_change_warning), Typeface.NORMAL)
                        )))
                        input(hintRes = R.string.add_weight_hint_text, inputType = InputType.TYPE_CLASS_NUMBER or
                                InputType.TYPE_NUMBER_FLAG_DECIMAL, waitForPositiveButton = true
                        ) { _, text ->
                            goal = text.toString().toFloat()
                            items[goalIndex].value = goal.toString()
                            adapter.notifyDataSetChanged()
                        }
                        positiveButton(R.string.submit)
                        negativeButton(R.string.cancel)
                    }
                }
            }
        }
        // Runs after the adapter is attached, because its callback writes into items and notifies
        // the adapter.
        requestDetails()

        binding.submit.text = getString(R.string.submit)
        binding.submit.setListener(object: OnClickListener {
            override fun onClick() {
                // Goal is checked first, so when both values are unset only the goal message is
                // shown.
                if (goal == 0.0F) {
                    Toast.makeText(this@WeightSettingsActivity, getString(R.string.goal_must_be_specified),
                        Toast.LENGTH_SHORT).show()
                }
                else if (current == 0.0F) {
                    Toast.makeText(this@WeightSettingsActivity, getString(R.string.current_weight_must_be_specified),
                        Toast.LENGTH_SHORT).show()
                }
                else {
                    send()
                }
            }

        })
    }

    /**
     * Posts current and goal as Float strings through AuthRequest, so 70.0F is sent as "70.0". The
     * loading dialog shows in onStart and is dismissed in both the success and the failure
     * callback. The server message is toasted on every response. Only a true success flag sets
     * RESULT_OK and finishes, so a false flag leaves the screen open for editing.
     */
    private fun send() {
        val loadingDialog = LoadingDialog(this)
        AuthRequest(this, "${getString(R.string.url)}/api/user/weight/settings/send", mapOf(
            "current" to current.toString(),
            "goal" to goal.toString()
        )).let {
            it.setOnRequestCallback(object: OnRequestCallback {

                override fun onStart() {
                    loadingDialog.show()
                }

                override fun onSuccess(response: JSONObject) {
                    loadingDialog.dismiss()
                    Toast.makeText(this@WeightSettingsActivity, response.getString("message"), Toast.LENGTH_SHORT).show()
                    if (response.getBoolean("success")) {
                        setResult(RESULT_OK)
                        finish()
                    }
                }

                // A network failure only dismisses the dialog, with no message. The entered values
                // stay, so submit can be pressed again.
                override fun onFailed(error: VolleyError) {
                    loadingDialog.dismiss()
                }
            })
            it.start()
        }
    }

    /**
     * Fetches the stored settings when the screen opens. isNull is true for a missing key as well
     * as a JSON null, and either case leaves that row at "-" and its field at 0.0F. The row takes
     * the server's string while the field takes the numeric value, so a row may show "70" while
     * current holds 70.0F.
     */
    private fun requestDetails() {
        val loadingDialog = LoadingDialog(this)
        AuthRequest(this, "${getString(R.string.url)}/api/user/weight/settings/details").let {
            it.setOnRequestCallback(object: OnRequestCallback {

                override fun onStart() {
                    loadingDialog.show()
                }

                override fun onSuccess(response: JSONObject) {
                    loadingDialog.dismiss()
                    // A false flag shows the server message and leaves both rows at "-".
                    if (response.getBoolean("success")) {
                        if (!response.isNull("current")) {
                            items[currentIndex].value = response.getString("current")
                            current = response.getDouble("current").toFloat()
                        }
                        if (!response.isNull("goal")) {
                            items[goalIndex].value = response.getString("goal")
                            goal = response.getDouble("goal").toFloat()
                        }
                        adapter.notifyDataSetChanged()
                    }
                    else {
                        Toast.makeText(this@WeightSettingsActivity, response.getString("message"), Toast.LENGTH_SHORT).show()
                    }
                }

                // On failure the fields stay at 0.0F, so the user must enter both values before
                // submit will send.
                override fun onFailed(error: VolleyError) {
                    loadingDialog.dismiss()
                }
            })
            it.start()
        }
    }
}
