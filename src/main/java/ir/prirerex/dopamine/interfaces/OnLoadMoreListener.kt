/*
 * Open base class whose onLoadMore does nothing unless overridden; it also holds a nullable
 * listener reference.
 */
package ir.prirerex.dopamine.interfaces

open class OnLoadMoreListener {
    var mOnLoadMoreListener: OnLoadMoreListener? = null
    open fun onLoadMore() {
    }
}
