/*
 * Binds a list of workout program requests into rows and asks for more pages as the user scrolls.
 * The constructor attaches a scroll listener to the given RecyclerView, but only when it uses a
 * LinearLayoutManager; with any other layout manager no page is ever requested. The listener calls
 * the registered OnLoadMoreListener once and then sets loading. The caller must set loading back
 * to false, after appending new items to programs and notifying the adapter, before another page
 * can be requested.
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
import ir.prirerex.dopamine.activities.order.workout.WorkoutProgramActivity
import ir.prirerex.dopamine.databinding.ActivityWorkoutProgramListAdapterItemBinding
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.interfaces.OnLoadMoreListener
import ir.prirerex.dopamine.models.WorkoutProgramRequest
import ir.prirerex.dopamine.helpers.startActivity

class WorkoutProgramListRecyclerAdapter(val context: Context, val programs: ArrayList<WorkoutProgramRequest>, recyclerView: RecyclerView) : RecyclerView.Adapter<WorkoutProgramListRecyclerAdapter.ItemsHolder>()
{
    private var onLoadMoreListener: OnLoadMoreListener? = null
    internal var loading = false
    /**
     * Number of rows from the end at which the next page is requested. It stays 0 until setPerPage
     * is called, and with 0 the request never fires, because the last visible position is at most
     * the item count minus one.
     */
    private var visibleThreshold: Int = 0
    private var lastVisibleItem: Int = 0
    private var totalItemCount: Int = 0

    init
    {
        if (recyclerView.layoutManager is LinearLayoutManager)
        {
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager

            // Requests the next page once the list is scrolled close to its end
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener()
            {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
                {
                    super.onScrolled(recyclerView, dx, dy)
                    totalItemCount = linearLayoutManager.itemCount
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                    // Example: with 30 items and a threshold of 10, the request fires once
                    // position 20 becomes the last visible row, since 30 <= 20 + 10. The loading
                    // flag stops later scroll events from repeating the call.
                    if (!loading && totalItemCount <= lastVisibleItem + visibleThreshold)
                    {
                        onLoadMoreListener?.onLoadMore()
                        loading = true
                    }
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemsHolder
    {
        val inflater = LayoutInflater.from(context)

        return ItemsHolder(ActivityWorkoutProgramListAdapterItemBinding.inflate(inflater, parent, false))
    }

    fun setPerPage(perPage: Int)
    {
        visibleThreshold = perPage
    }

    fun setOnLoadMoreListener(onLoadMoreListener: OnLoadMoreListener?)
    {
        this.onLoadMoreListener = onLoadMoreListener
    }

    override fun onBindViewHolder(holder: ItemsHolder, position: Int)
    {
        programs[position].let {holder.bind(it)}
    }

    override fun getItemCount(): Int
    {
        return programs.size
    }

    inner class ItemsHolder(val binding: ActivityWorkoutProgramListAdapterItemBinding) : RecyclerView.ViewHolder(binding.root)
    {
        fun bind(programRequest: WorkoutProgramRequest)
        {
            binding.text.text = programRequest.createdAtReadable
            binding.text.typeface = HelperTypeface.getTypeface(context, HelperTypeface.TYPE_BOLD)

            binding.badgeText.text = programRequest.statusReadableFa.toString()

            // Rows whose status is "sent" show no badge, and every other status shows it.
            binding.badgeLayout.visibility = if (programRequest.status == "sent") View.GONE else View.VISIBLE

            // A color name outside these four leaves the badge background as it was.
            when (programRequest.statusBadgeColor)
            {
                "success" -> binding.badgeLayout.setBackgroundColor(Color.parseColor("#46cd93"))
                "danger" -> binding.badgeLayout.setBackgroundColor(Color.parseColor("#f24734"))
                "primary" -> binding.badgeLayout.setBackgroundColor(Color.parseColor("#f36f21"))
                "warning" -> binding.badgeLayout.setBackgroundColor(Color.parseColor("#fdba45"))
            }

            binding.baseLayout.setOnClickListener {
                // Tapping opens the program only when it has an exercise list. This check also
                // smart-casts program to non-null for the id passed below, and the program_read
                // extra is true when userReadAt is set.
                if (programRequest.program?.exercises != null)
                {
                    context.startActivity<WorkoutProgramActivity>(
                            "id" to programRequest.program.id,
                            "program_read" to (programRequest.userReadAt != null))
                }
            }

            HelperMain.setIcon(context, binding.icon, R.string.fa_dumbbell_solid, ContextCompat.getColor(context, android.R.color.white))
        }
    }
}
