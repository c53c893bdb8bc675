/*
 * Shows a queue of one-time showcase guides in the order they were added. Use `add` first, then
 * call `show` once to display the head of the queue. Dismissing a guide removes it from the queue,
 * records its name as seen in the default shared preferences, notifies the listener and opens the
 * next guide. A name stored as true is skipped on later `add` calls, so each guide appears until
 * it has been dismissed once.
 */
package ir.prirerex.dopamine.helpers

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity

class HelperGuideView(val context: Context){

    private var actionListener: ActionListener? = null

    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    private val showcaseViews = ArrayList<GuideView.Builder>()
    private val showCaseNames = ArrayList<String>()

    interface ActionListener{

        fun onShow(name: String)
        fun onDismiss(name: String)
    }

    fun setActionListener(actionListener: ActionListener) {
        this.actionListener = actionListener
    }

    /**
     * Queues nothing when `name` is already marked seen, so repeated setup calls do not show the
     * same guide twice.
     */
    fun add(@StringRes titleRes: Int, @StringRes descriptionRes: Int, view: View, name: String){

        if (!prefs.getBoolean(name, false)){

            showCaseNames.add(name)

            showcaseViews.add(GuideView.Builder(context)
                    .setTitle(context.getString(titleRes))
                    .setContentText(context.getString(descriptionRes))
                    .setGravity(Gravity.auto)
                    .setDismissType(DismissType.anywhere)
                    .setTargetView(view)
                    .setContentTextSize(12)
                    .setTitleTextSize(14)
                    .setContentTypeFace(HelperTypeface.getTypeface(context, HelperTypeface.TYPE_NORMAL))
                    .setTitleTypeFace(HelperTypeface.getTypeface(context, HelperTypeface.TYPE_BOLD))
                    .setGuideListener { _: View? ->

                        showcaseViews.removeAt(0)

                        prefs.edit {
                            putBoolean(name, true)
                        }

                        actionListener?.onDismiss(name)

                        if (showcaseViews.size > 0) {
                            showcaseViews[0].build().show()
                        }
                    })


        }
    }

    /**
     * Does nothing on an empty queue, for example when every added name was already seen.
     */
    fun show(){
        if (showcaseViews.size > 0) {

            actionListener?.onShow(showCaseNames[0])
            showcaseViews[0].build().show()
        }
    }
}
