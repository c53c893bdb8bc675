/*
 * Declares a single no-argument click callback for implementers to handle.
 */
package ir.prirerex.dopamine.interfaces

interface OnClickListener {
    fun onClick()
}
