/*
 * Shows a list of orders in a RecyclerView and asks for more data as the user scrolls near the
 * end. The constructor attaches a scroll listener to the given RecyclerView. On each scroll it
 * compares the item count with the last visible position plus the threshold from setPerPage, then
 * calls the OnLoadMoreListener and sets loading. loading stays true until code outside the adapter
 * sets it back to false, so no further request fires in the meantime. Tapping a row opens
 * OrderSingleActivity for that order.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.order.OrderSingleActivity
import ir.prirerex.dopamine.databinding.ActivityOrderListAdapterItemBinding
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.interfaces.OnLoadMoreListener
import ir.prirerex.dopamine.models.Order
import ir.prirerex.dopamine.helpers.startActivity

class OrderListRecyclerAdapter(
    val context: Context,
    val orders: ArrayList<Order>,
    recyclerView: RecyclerView
) : RecyclerView.Adapter<OrderListRecyclerAdapter.ItemsHolder>() {
    private var totalItemCount: Int = 0
    /**
     * Number of rows below the last visible one at which a load fires. It stays 0 until setPerPage
     * is called, and at 0 the trigger can't fire, because the last visible position is at most
     * itemCount - 1.
     */
    private var visibleThreshold: Int = 0
    private var lastVisibleItem: Int = 0
    /**
     * Guards against repeated load requests. It is set true when a load fires and never reset in
     * this class, so the owner must clear it once the new page is in.
     */
    internal var loading: Boolean = false
    private var onLoadMoreListener: OnLoadMoreListener? = null

    init {
        // The listener is attached only if the layout manager is already a LinearLayoutManager
        // when the adapter is built; otherwise scrolling never triggers loading.
        if (recyclerView.layoutManager is LinearLayoutManager) {
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    totalItemCount = linearLayoutManager!!.itemCount
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                    // Example: with 20 items and a threshold of 10, the request fires once the
                    // last visible position reaches 10, that is, when the 11th row is on screen.
                    if (!loading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener!!.onLoadMore()
                        }
                        // loading is set even when no listener is registered, so the trigger stays
                        // spent until it is reset.
                        loading = true
                    }
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemsHolder {
        return ItemsHolder(
            ActivityOrderListAdapterItemBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    /**
     * The page size also serves as the look-ahead threshold for the scroll check.
     */
    fun setPerPage(perPage: Int) {
        this.visibleThreshold = perPage
    }

    fun setOnLoadMoreListener(onLoadMoreListener: OnLoadMoreListener?) {
        this.onLoadMoreListener = onLoadMoreListener
    }

    override fun onBindViewHolder(holder: ItemsHolder, position: Int) {
        // Indexes orders directly, so the list must not change without the adapter being notified.
        holder.bind(orders[position])
    }

    override fun getItemCount(): Int {
        return orders.size
    }

    inner class ItemsHolder(val binding: ActivityOrderListAdapterItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Sets every icon view each time a row is bound, then fills the text fields from the
         * order.
         */
        fun bind(order: Order) = with(binding) {

            HelperMain.setIcon(
                context,
                time,
                R.string.fa_calendar_alt,
                ContextCompat.getColor(
                    context,
                    R.color.colorGradientPinkStart
                )
            )
            HelperMain.setIcon(
                context,
                date,
                R.string.fa_clock,
                ContextCompat.getColor(
                    context,
                    R.color.red
                )
            )
            HelperMain.setIcon(
                context,
                workoutIcon,
                R.string.fa_dumbbell_solid,
                ContextCompat.getColor(
                    context,
                    R.color.blueGray
                )
            )
            HelperMain.setIcon(
                context,
                dietIcon,
                R.string.fa_bacon_solid,
                ContextCompat.getColor(
                    context,
                    R.color.orange
                )
            )
            HelperMain.setIcon(
                context,
                date,
                R.string.fa_calendar_times,
                ContextCompat.getColor(
                    context,
                    R.color.blue
                )
            )
            HelperMain.setIcon(
                context,
                typeIcon,
                R.string.fa_text_width_solid,
                ContextCompat.getColor(
                    context,
                    R.color.blue
                )
            )

            createdAt.text = order.createdAtReadable
            type.text = order.typeReadableFa
            workoutProgramsCount.text = order.workoutProgramsCount.toString()
            dietProgramsCount.text = order.dietProgramsCount.toString()
            // Tapping anywhere on the row starts OrderSingleActivity, passing the order's id
            // paired with the key "id".
            baseLayout.setOnClickListener {
                context.startActivity<OrderSingleActivity>("id" to order.id)
            }
        }
    }
}
