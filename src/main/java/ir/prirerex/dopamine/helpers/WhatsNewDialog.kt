/*
 * Builds a release-notes dialog. The constructor inflates one item view per ApplicationVersion,
 * styles the first as the latest version and the rest as older ones, and adds one row per change.
 * Everything is built in init, so show only displays it. An empty list shows a centered
 * not_enough_information message instead.
 */
package ir.prirerex.dopamine.helpers

import android.content.Context
import android.content.Context.LAYOUT_INFLATER_SERVICE
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.databinding.WhatsNewDialogFragmentBinding
import ir.prirerex.dopamine.databinding.WhatsNewDialogFragmentItemBinding
import ir.prirerex.dopamine.databinding.WhatsNewDialogFragmentItemSubBinding
import ir.prirerex.dopamine.models.ApplicationVersion

class WhatsNewDialog(
    val context: Context,
    versions: java.util.ArrayList<ApplicationVersion>
) {
    private var dialog: MaterialDialog

    init {
        val binding = WhatsNewDialogFragmentBinding.inflate(
            context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        )

        // The negative button carries the OK label and dismisses the dialog; it is the only button
        // set.
        dialog = MaterialDialog(context).customView(view = binding.root)
            .negativeButton(R.string.ok)
            .negativeButton(click = {dialog ->
                dialog.dismiss()
            })

        // Clearing the container makes childCount zero for the first version, and that is how the
        // loop picks the entry styled as newest. List order alone decides which version gets that
        // style.
        binding.baseLayout.removeAllViews()
        versions.forEach {
            val binding2 = WhatsNewDialogFragmentItemBinding.inflate(
                context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            )
            val baseLayout = binding2.baseLayout

            if (binding.baseLayout.childCount == 0) {
                binding2.mainLayout.background =
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.whats_new_dialog_fragment_newest_version_bg
                    )
                binding2.title.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorBlack
                    )
                )
                binding2.title.text = context.getString(R.string.latest_version_changes) +
                        " (" + it.name + ")"
            } else {
                binding2.mainLayout.setBackgroundColor(Color.TRANSPARENT)
                binding2.title.text =
                    context.getString(R.string.version_changes) + " " + it.name + " :"
                binding2.title.setTextColor(Color.parseColor("#aaaaaa"))
            }
            if (it.changes.size != 0)
                it.changes.forEach { it2 ->
                    val binding3 = WhatsNewDialogFragmentItemSubBinding.inflate(
                        context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    )
                    binding3.change.text = it2.text
                    // The mark icon follows LocaleManager.direction: the plain icon is used for
                    // "rtl", the _ltr variant otherwise.
                    binding3.mark.setImageResource(
                        if (LocaleManager.direction == "rtl")
                            R.drawable.ic_mark_gray else R.drawable.ic_mark_gray_ltr
                    )
                    // The outer container still has no children while the first version's rows are
                    // built, because its item is added only after them. Those rows are therefore
                    // black, and rows of later versions use primaryFontColor.
                    binding3.change.setTextColor(
                        if (binding.baseLayout.childCount == 0) Color.BLACK
                        else ContextCompat.getColor(context, R.color.primaryFontColor)
                    )
                    baseLayout.addView(binding3.root)
                }

            binding.baseLayout.addView(binding2.root)
        }

        if (versions.size == 0) {
            val textView = TextView(context)
            textView.typeface = HelperTypeface.getTypeface(context, HelperTypeface.TYPE_NORMAL)
            textView.text = context.getString(R.string.not_enough_information)
            textView.gravity = Gravity.CENTER_HORIZONTAL
            binding.baseLayout.addView(textView)
        }
    }

    fun show() {
        dialog.show()
    }
}
