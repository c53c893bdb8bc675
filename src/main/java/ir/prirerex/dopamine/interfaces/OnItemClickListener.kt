/*
 * Declares a click callback that reports the clicked item's position as an Int.
 */
package ir.prirerex.dopamine.interfaces

interface OnItemClickListener {
    fun onClick(position: Int)
}
