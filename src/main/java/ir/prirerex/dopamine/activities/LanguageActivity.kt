/*
 * Shows a language picker with two choices and, on submit, applies the chosen code and moves on to
 * the intro screen. The list adapter holds the choice: tapping a row calls setEnabled with that
 * row's position. The submit button then reads getLang() from the same adapter and passes it to
 * LocaleManager.setLocale, starts AppIntroActivity and finishes this screen.
 */
package ir.prirerex.dopamine.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import info.androidhive.fontawesome.FontDrawable
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.LanguageListAdapter
import ir.prirerex.dopamine.databinding.ActivityLanguageBinding
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.interfaces.OnClickListener

class LanguageActivity : BaseActivity() {
    private lateinit var adapter: LanguageListAdapter
    private lateinit var binding: ActivityLanguageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLanguageBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
        HelperWindow.initActivity(this, supportActionBar!!)
        binding.toolbar.title = getString(R.string.language_activity_title)
        // Pads the content view by the system bar insets so the layout is not drawn under the
        // status or navigation bars, and returns the insets unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { view: View, insets: WindowInsetsCompat ->
            val x = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(x.left, x.top, x.right, x.bottom)
            insets
        }
        // Each Item carries a label, a locale code and a flag; only English is given true here.
        adapter =
            LanguageListAdapter(
                this,
                arrayListOf(
                    LanguageListAdapter.Item("English", "en", true),
                    LanguageListAdapter.Item("فارسی", "fa", false)
                )
            )
        binding.listView.apply {
            adapter = this@LanguageActivity.adapter
            setOnItemClickListener { _, _, position, _ ->
                with(this@LanguageActivity.adapter) {
                    this.setEnabled(position)
                }
            }
        }
        binding.submit.apply {
            val drawableCheck = FontDrawable(this@LanguageActivity, R.string.fa_check_solid, true, false)
            drawableCheck.setTextColor(Color.WHITE)
            setDrawable(drawableCheck)
            text = getString(R.string.submit)
            setListener(object : OnClickListener {
                override fun onClick() {
                    // The code is read from the adapter when the button is clicked, so it reflects
                    // the last row passed to setEnabled.
                    LocaleManager.setLocale(this@LanguageActivity, this@LanguageActivity.adapter.getLang())
                    startActivity(Intent(baseContext, AppIntroActivity::class.java))
                    // Finishing keeps this picker out of the back stack once AppIntroActivity is
                    // open.
                    finish()
                }
            })
        }
    }
}
