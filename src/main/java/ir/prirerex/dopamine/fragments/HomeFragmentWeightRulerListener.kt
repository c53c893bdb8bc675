/*
 * Keeps the weight text field and the summary label in step with the ruler as it moves.
 */
package ir.prirerex.dopamine.fragments

import android.graphics.Typeface
import android.widget.EditText
import android.widget.TextView
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.components.SimpleRulerView
import ir.prirerex.dopamine.helpers.SpannableStringBuilder

class HomeFragmentWeightRulerListener(
    private val weightEditText: EditText,
    private val weightTxt: TextView,
    private val fragment: HomeFragment
) : SimpleRulerView.OnValueChangeListener {

    override fun onChange(ruler: SimpleRulerView?, position: Int, value: Float) {
        // Float.toString writes whole values with a decimal, so a value of 72 becomes the text
        // 72.0.
        weightEditText.setText(value.toString())
        // Builds the label from three styled parts: the prompt in normal style, the value in bold
        // with a leading space, and the unit in normal style. The !! throws if the fragment is no
        // longer attached to an activity.
        weightTxt.text = SpannableStringBuilder.generateSpannableText(
            fragment.activity!!,
            listOf(
                SpannableStringBuilder.TextTypeface(fragment.getString(R.string.your_new_weight_is), Typeface.NORMAL),
                SpannableStringBuilder.TextTypeface(" $value", Typeface.BOLD),
                SpannableStringBuilder.TextTypeface(" ${fragment.getString(R.string.kilograms)}", Typeface.NORMAL)
            )
        )
    }
}
