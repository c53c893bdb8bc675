/*
 * Sets a ConstraintLayout Measurer as the design-info provider on whatever semantics receiver this
 * function object is applied to.
 */
package ir.prirerex.dopamine.fragments

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class DesignInfoSemantics(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semantic: SemanticsPropertyReceiver) {
        semantic.designInfoProvider = measurer
    }
}
