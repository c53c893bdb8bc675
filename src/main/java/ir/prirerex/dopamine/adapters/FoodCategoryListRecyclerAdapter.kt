/*
 * Binds a list of foods to a RecyclerView and asks for more foods as the user scrolls. The
 * constructor attaches a scroll listener, but only for a LinearLayoutManager. It calls onLoadMore
 * when the last visible row is within visibleThreshold of the end, then sets loading so it does
 * not fire again. The caller must set loading back to false after adding foods, or later pages are
 * never requested. setPerPage sets the threshold, and a tap on a row reports its adapter position
 * to listener.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.databinding.ActivityFoodCategoryListItemBinding
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.helpers.PicassoTrustSSL
import ir.prirerex.dopamine.interfaces.OnItemClickListener
import ir.prirerex.dopamine.interfaces.OnLoadMoreListener
import ir.prirerex.dopamine.models.Food

class FoodCategoryListRecyclerAdapter(
    val context: Context,
    val foods: ArrayList<Food>,
    recyclerView: RecyclerView
) :
    RecyclerView.Adapter<FoodCategoryListRecyclerAdapter.ItemsHolder>() {
    /**
     * Receives the row's adapter position when a food row is tapped.
     */
    var listener: OnItemClickListener? = null

    private var onLoadMoreListener: OnLoadMoreListener? = null
    private var totalItemCount: Int = 0
    private var lastVisibleItem: Int = 0
    /**
     * Stays 0 until setPerPage is called, so until then loading starts only once the last item
     * itself is visible.
     */
    private var visibleThreshold: Int = 0
    /**
     * Internal so the owning code can clear it after a page arrives; while it is true, scrolling
     * never requests more.
     */
    internal var loading: Boolean = false

    init {
        // With any other layout manager no scroll listener is added, so more foods are never
        // requested.
        if (recyclerView.layoutManager is LinearLayoutManager){
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    totalItemCount = linearLayoutManager.itemCount
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                    // With 20 items and a threshold of 10, a last visible position of 9 gives 20
                    // <= 19, which is false; position 10 gives 20 <= 20 and triggers a load.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener!!.onLoadMore()
                        }
                        // This is set even when no listener is registered.
                        loading = true
                    }
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemsHolder {
        val binding = ActivityFoodCategoryListItemBinding.inflate(LayoutInflater.from(context),parent,false)
        return ItemsHolder(binding)
    }

    /**
     * The page size doubles as the number of rows left before the end at which the next page is
     * requested.
     */
    fun setPerPage(perPage: Int) {
        this.visibleThreshold = perPage
    }

    fun setOnLoadMoreListener(onLoadMoreListener: OnLoadMoreListener?) {
        this.onLoadMoreListener = onLoadMoreListener
    }

    inner class ItemsHolder(val binding: ActivityFoodCategoryListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(food: Food) {
            binding.title.text = food.name
            PicassoTrustSSL.getInstance(context).load(food.picture?.thumbnail?.absolutePath)
                .into(binding.photo)
            if (food.defaultUnit!=null) {
                // The calories are cut to an integer and grouped with the default locale's
                // separator, so 1234.7 shows as 1,234 in an English locale.
                binding.description.text =
                    "${String.format(
                        "%,d",
                        food.defaultUnit!!.realCalorieWithNumber.toInt()
                    )} ${context.getString(R.string.calories)} ${context.getString(R.string.per)} ${food.defaultUnit!!.number} ${food.defaultUnit!!.name}"
            } else {
                // Foods without a default unit show a fallback text instead of calories.
                binding.description.text = context.getString(R.string.not_enough_information)
            }
            binding.description.typeface = HelperTypeface.getTypeface(context, HelperTypeface.TYPE_NORMAL)
            binding.baseLayout.setOnClickListener {
                // adapterPosition is read at tap time, so it reflects the row's current place. It
                // can be -1 while the holder is being removed.
                listener?.onClick(adapterPosition)
            }

        }
    }

    override fun onBindViewHolder(holder: ItemsHolder, position: Int) {
        // Binding is delegated to the holder, which also sets the click handler.
        holder.bind(foods[position])
    }

    override fun getItemCount(): Int {
        return foods.size
    }
}
