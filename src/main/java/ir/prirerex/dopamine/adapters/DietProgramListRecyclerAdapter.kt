/*
 * Binds diet program requests to RecyclerView rows and asks for the next page when scrolling nears
 * the end of the list. Each row shows the creation date. When a program is attached, the row also
 * shows truncated macro totals and opens DietProgramActivity on tap. The scroll listener added in
 * init calls onLoadMore and then sets loading. The caller must set loading back to false after
 * appending items, or no further page is requested. setPerPage decides how close to the end the
 * request fires.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.order.diet.DietProgramActivity
import ir.prirerex.dopamine.databinding.ActivityDietProgramListAdapterItemBinding
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.interfaces.OnLoadMoreListener
import ir.prirerex.dopamine.models.DietProgramRequest
import ir.prirerex.dopamine.helpers.startActivity

class DietProgramListRecyclerAdapter(
    val context: Context,
    val programs: ArrayList<DietProgramRequest>,
    recyclerView: RecyclerView
) :
    RecyclerView.Adapter<DietProgramListRecyclerAdapter.ItemsHolder>() {


    private var lastVisibleItem = 0
    /**
     * The scroll listener sets this to true when it asks for a page, even if no listener is set.
     * Only outside code sets it back to false, and while it is true no request fires.
     */
    internal var loading = false
    private var onLoadMoreListener: OnLoadMoreListener? = null
    private var totalItemCount = 0
    /**
     * This is the number of positions from the end at which a load fires. At 0 the check never
     * passes, because the last visible position is at most itemCount minus one.
     */
    private var visibleThreshold = 0

    inner class ItemsHolder(val binding: ActivityDietProgramListAdapterItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(programRequest: DietProgramRequest) {
            binding.text.text = programRequest.createdAtReadable
            // The click is cleared first so that a recycled row does not keep the previous item's
            // action when this request has no program.
            binding.baseLayout.setOnClickListener(null)
            programRequest.program?.let { program ->
                binding.text.typeface = HelperTypeface.getTypeface(context,HelperTypeface.TYPE_BOLD)
                // Each amount is truncated to an Int before grouping, so 1234.9 is passed as 1234.
                binding.calorie.text = HelperMain.thousandSeparator(program.calorie.toInt())
                binding.protein.text = HelperMain.thousandSeparator(program.protein.toInt())
                binding.carbs.text = HelperMain.thousandSeparator(program.carbs.toInt())
                binding.fat.text = HelperMain.thousandSeparator(program.fat.toInt())
                binding.calorie.typeface = HelperTypeface.getTypeface(context,HelperTypeface.TYPE_NORMAL)
                binding.protein.typeface = HelperTypeface.getTypeface(context,HelperTypeface.TYPE_NORMAL)
                binding.carbs.typeface = HelperTypeface.getTypeface(context,HelperTypeface.TYPE_NORMAL)
                binding.fat.typeface = HelperTypeface.getTypeface(context,HelperTypeface.TYPE_NORMAL)

                binding.baseLayout.setOnClickListener {
                    // Opens the program by its id and passes whether the user has read it, which
                    // is true when userReadAt is set.
                    context.startActivity<DietProgramActivity>("id" to programRequest.program!!.id, "program_read" to (programRequest.userReadAt != null))
                }
            }

            HelperMain.setIcon(context,binding.icon,R.string.fa_utensils_solid,ContextCompat.getColor(context,
                android.R.color.white))

            // Any other value sets no color, so the badge keeps the background last set on this
            // recycled view.
            when (programRequest.statusBadgeColor) {
                "primary" -> binding.badgeLayout.setBackgroundColor(Color.parseColor("#f36f21"))
                "warning" -> binding.badgeLayout.setBackgroundColor(Color.parseColor("#fdba45"))
                "success" -> binding.badgeLayout.setBackgroundColor(Color.parseColor("#46cd93"))
                "danger" -> binding.badgeLayout.setBackgroundColor(Color.parseColor("#f24734"))
            }
            binding.badgeText.text = programRequest.statusReadableFa.toString()

            binding.layouts.visibility = if(programRequest.program != null) View.VISIBLE else View.GONE
            binding.itemNew.visibility = if(programRequest.userReadAt == null) View.VISIBLE else View.GONE
            // The badge is shown for every status except "sent".
            binding.badgeLayout.visibility = if(programRequest.status == "sent") View.GONE else View.VISIBLE
        }
    }

    init {
        // Paging works only with a LinearLayoutManager, because with any other manager no scroll
        // listener is added.
        if (recyclerView.layoutManager is LinearLayoutManager) {

            val linearLayoutManager = recyclerView
                .layoutManager as LinearLayoutManager

            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    totalItemCount = linearLayoutManager.itemCount
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                    // With 20 items and a threshold of 5, the last visible position must reach 15
                    // before 20 <= 15 + 5 holds and a page is requested.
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemsHolder {
        val binding = ActivityDietProgramListAdapterItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return ItemsHolder(binding)
    }

    /**
     * The per-page value is also used as the load threshold, so with 10 a request starts once the
     * last visible position is within 10 of the item count.
     */
    fun setPerPage(perPage : Int){
        this.visibleThreshold = perPage
    }

    fun setOnLoadMoreListener(onLoadMoreListener: OnLoadMoreListener?) {
        this.onLoadMoreListener = onLoadMoreListener
    }

    override fun onBindViewHolder(holder: ItemsHolder, position: Int) {
        holder.bind(programs[position])
    }

    override fun getItemCount(): Int {
        return programs.size
    }
}
