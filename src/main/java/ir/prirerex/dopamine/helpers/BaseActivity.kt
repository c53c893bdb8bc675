package ir.prirerex.dopamine.helpers

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

/**
 * Superclass of the app's screens: each one starts in the language LocaleManager keeps.
 */
open class BaseActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleManager.wrap(newBase))
    }
}
