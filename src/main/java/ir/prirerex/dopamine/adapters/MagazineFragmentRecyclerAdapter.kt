/*
 * Shows blog posts in a RecyclerView and asks for more posts as the user scrolls near the end. The
 * constructor attaches a scroll listener that compares the last visible position with the item
 * count. When the end is close enough, it calls the OnLoadMoreListener and sets loading so that no
 * second request fires. Code elsewhere in the module has to set loading back to false before
 * another page can be requested. Tapping a row opens the post's apiUrl in BrowserActivity.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import ir.prirerex.dopamine.activities.BrowserActivity
import ir.prirerex.dopamine.databinding.MagazineFragmentItemBinding
import ir.prirerex.dopamine.helpers.HelperDateTime
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.interfaces.OnLoadMoreListener
import ir.prirerex.dopamine.models.BlogPost

class MagazineFragmentRecyclerAdapter(val context: Context, val items: ArrayList<BlogPost>, recyclerView: RecyclerView) : RecyclerView.Adapter<MagazineFragmentRecyclerAdapter.ItemsHolder>()
{
    private var onLoadMoreListener: OnLoadMoreListener? = null
    /**
     * Number of rows from the end at which a new page is requested. At the default of 0 the check
     * in onScrolled can never pass, because the last visible position is at most itemCount minus
     * one, so setPerPage has to run first.
     */
    private var visibleThreshold = 0
    internal var loading = false
    private var lastVisibleItem = 0
    private var totalItemCount = 0

    inner class ItemsHolder(val binding : MagazineFragmentItemBinding) : RecyclerView.ViewHolder(binding.root)
    {
        fun bind(post: BlogPost)
        {
            binding.title.text = post.title
            binding.title.typeface = HelperTypeface.getTypeface(context, Typeface.BOLD)
            binding.summary.text = post.summary
            // A post without a category throws here, and one without a picture throws in the
            // Picasso line below.
            binding.category.text = post.category!!.name
            binding.baseLayout.setOnClickListener {
                val intent = Intent(context, BrowserActivity::class.java)
                intent.putExtra("url", post.apiUrl)
                context.startActivity(intent)
            }
            binding.date.text = HelperDateTime.fromDateTime(post.createdAt).readable
            Picasso.get().load(post.picture!!.absolutePath).into(binding.picture)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemsHolder
    {
        val binding = MagazineFragmentItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return ItemsHolder(binding)
    }

    fun setPerPage(perPage : Int)
    {
        this.visibleThreshold = perPage
    }

    fun setOnLoadMoreListener(onLoadMoreListener: OnLoadMoreListener?) {
        this.onLoadMoreListener = onLoadMoreListener
    }

    init {
        // The listener is attached only when the layout manager is already a LinearLayoutManager
        // when the adapter is built; otherwise no load-more requests are made.
        if (recyclerView.layoutManager is LinearLayoutManager) {
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            // Asks for the next page once the end of the list comes within visibleThreshold items
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    totalItemCount = linearLayoutManager.itemCount
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                    // Example: with visibleThreshold 10, 30 items and last visible position 20,
                    // the check 30 <= 30 passes and the next page is requested.
                    if (!loading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener!!.onLoadMore()
                        }
                        loading = true
                    }
                }
            })
        }
    }

    override fun onBindViewHolder(holder: ItemsHolder, position: Int)
    {
        holder.bind(items[position])
    }

    override fun getItemCount() : Int
    {
        return items.size
    }
}
