/*
 * Acts as a dialog button callback that passes the ruler's current value and the date held in the
 * shared Ref, read at click time, to the fragment's add-weight request.
 */
package ir.prirerex.dopamine.fragments

import com.afollestad.materialdialogs.MaterialDialog
import ir.prirerex.dopamine.components.SimpleRulerView
import kotlin.jvm.internal.Ref

class HomeFragmentBlock3Callback(
    private val fragment: HomeFragment,
    private val dialog: MaterialDialog,
    private val rulerPicker: SimpleRulerView,
    private val currentDate: Ref.ObjectRef<String>
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        fragment.requestAddWeight(this.dialog, rulerPicker.currentValue, currentDate.element)
    }
}
