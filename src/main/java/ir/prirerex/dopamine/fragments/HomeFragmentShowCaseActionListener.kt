/*
 * Locks the home screen's nested scroll view while a guide view is shown and unlocks it when the
 * guide is dismissed, whatever guide name is passed.
 */
package ir.prirerex.dopamine.fragments

import ir.prirerex.dopamine.helpers.HelperGuideView

class HomeFragmentShowCaseActionListener(private val fragment: HomeFragment) : HelperGuideView.ActionListener {
    override fun onDismiss(name: String) {
        fragment.binding.nestedScrollView.setScrollingEnabled(true)
    }

    override fun onShow(name: String) {
        fragment.binding.nestedScrollView.setScrollingEnabled(false)
    }
}
