// Stand-in for ShowCaseView's GuideListener.
package smartdevelop.ir.eram.showcaseviewlib.listener

import android.view.View

fun interface GuideListener {
    fun onDismiss(view: View?)
}
