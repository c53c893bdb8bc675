/*
 * Builds the intro screen from its view binding, applies the activity locale and pads the content
 * for the system bars. It then wires the submit button so that one tap opens the login screen and
 * closes this one.
 */
package ir.prirerex.dopamine.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.user.LoginActivity
import ir.prirerex.dopamine.databinding.ActivityAppIntroBinding
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.interfaces.OnClickListener

/**
 * First screen of a user with no account on this device: it leads on to LoginActivity.
 */
class AppIntroActivity : BaseActivity() {
    private lateinit var binding: ActivityAppIntroBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppIntroBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)
        // Pads the root content view by the system bar insets so nothing sits under the status or
        // navigation bar. The insets are returned unchanged, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { view, insets ->
            val x = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(x.left, x.top, x.right, x.bottom)
            insets
        }
        binding.submit.apply {
            text = getString(R.string.next)
            setListener(object : OnClickListener {
                override fun onClick() {
                    startActivity(Intent(baseContext, LoginActivity::class.java))
                    // finish takes this screen off the back stack, so pressing Back on the login
                    // screen does not return here.
                    finish()
                }
            })
        }
    }
}
