/*
 * Asks for confirmation in a dialog before logging out. Confirming blanks the stored access token,
 * closes this activity and those below it with the same affinity, and starts SplashActivity.
 * Cancelling only dismisses the dialog.
 */
package ir.prirerex.dopamine.fragments

import android.content.Context
import android.content.Intent
import com.afollestad.materialdialogs.MaterialDialog
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.SplashActivity
import ir.prirerex.dopamine.helpers.Auth

internal class LogoutAction(
    private val fragment: ProfileFragment,
    private val context: Context
): () -> Unit {
    override fun invoke() {
        MaterialDialog(fragment.requireActivity()).show {
            title(R.string.logout)
            message(text = fragment.getString(R.string.logout_description))
            negativeButton(click = { it.dismiss() })
            positiveButton(click = {
                Auth(fragment.requireContext()).accessToken = ""

                fragment.requireActivity().finishAffinity()
                fragment.requireActivity().startActivity(Intent(context, SplashActivity::class.java))
            })
            negativeButton(R.string.cancel)
            positiveButton(R.string.logout)
        }
    }
}
