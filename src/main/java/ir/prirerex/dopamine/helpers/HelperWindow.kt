/*
 * Styles an activity's window and action bar. It sets a white status bar with dark icons, sets the
 * layout direction from the current language, and shows a back arrow that matches that direction.
 */
package ir.prirerex.dopamine.helpers

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.ActionBar
import ir.prirerex.dopamine.R

object HelperWindow {

    fun initActivity(activity: Activity, supportActionBar: ActionBar) {

        val window: Window = activity.window

        // Setting `statusBarColor` only takes effect when the window draws the system bar
        // backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Assigning the flag replaces any other system UI visibility flags already set on the
        // decor view.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = Color.WHITE


        // Only "fa" gets right-to-left layout and its back icon. Every other language gets
        // left-to-right.
        if (LocaleManager.getLanguage() == "fa"){
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_back_gray)
        } else {
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_back_gray_ltr)
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }

        supportActionBar.setHomeButtonEnabled(true)
        supportActionBar.setDisplayHomeAsUpEnabled(true)
        supportActionBar.setDisplayShowCustomEnabled(true)
        // The title is hidden and a custom view is enabled, so the action bar shows custom content
        // beside the up button.
        supportActionBar.setDisplayShowTitleEnabled(false)
    }
}
