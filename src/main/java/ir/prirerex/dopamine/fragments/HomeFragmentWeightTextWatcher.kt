/*
 * Moves the weight ruler to a typed value and refreshes the summary label, but only for text that
 * parses as a number inside the ruler's range.
 */
package ir.prirerex.dopamine.fragments

import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.components.SimpleRulerView
import ir.prirerex.dopamine.helpers.SpannableStringBuilder

class HomeFragmentWeightTextWatcher(
    private val rulerPicker: SimpleRulerView,
    private val weightTxt: TextView,
    private val fragment: HomeFragment,
    private val weightEditText: EditText
) : TextWatcher {
    override fun afterTextChanged(p0: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Empty or non-numeric text gives null, which leaves both the ruler and the label
        // untouched.
        val weight = s?.toString()?.toDoubleOrNull()
        // The lower bound is inclusive and the upper one exclusive, so with a range of 30 to 200,
        // typing 30 is applied but typing 200 is ignored.
        if (weight != null && weight >= rulerPicker.minValue && weight < rulerPicker.maxValue) {
            rulerPicker.setSelectedValue(s.toString().toFloat())
            weightTxt.text = SpannableStringBuilder.generateSpannableText(
                fragment.activity!!,
                listOf(
                    SpannableStringBuilder.TextTypeface(fragment.getString(R.string.your_new_weight_is), Typeface.NORMAL),
                    SpannableStringBuilder.TextTypeface(weightEditText.text.toString(), Typeface.BOLD),
                    SpannableStringBuilder.TextTypeface(" ${fragment.getString(R.string.kilograms)}", Typeface.BOLD)
                )
            )
        }
    }
}
