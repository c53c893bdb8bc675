/*
 * Lists diet program requests as rows with a status badge, a creation date and a fixed diet icon.
 * A row can be clicked only when its request already has a program attached, as isEnabled reports.
 * getView reuses recycled rows through the binding stored in the view tag and colours the badge
 * from the request's status colour name.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.databinding.ActivityWorkoutProgramListAdapterItemBinding
import ir.prirerex.dopamine.models.DietProgramRequest

class OrderDietProgramItemListAdapter(context: Context, val items : List<DietProgramRequest>) : ArrayAdapter<DietProgramRequest>(context, R.layout.activity_workout_program_list_adapter_item, items)
{
    override fun isEnabled(position: Int): Boolean {
        val item = getItem(position)
        return item?.program != null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View
    {
        val item = getItem(position)
        val binding: ActivityWorkoutProgramListAdapterItemBinding
        val view: View

        if (convertView == null) {
            binding = ActivityWorkoutProgramListAdapterItemBinding.inflate(LayoutInflater.from(context), parent, false)
            view = binding.root
            view.tag = binding
        }
        else {
            binding = convertView.tag as ActivityWorkoutProgramListAdapterItemBinding
            view = convertView
        }

        // A missing item returns the row without filling it; binding.root is the same view that is
        // returned at the end.
        if(item == null)
            return binding.root

        if(item.statusBadgeColor != null) {
            // Only the four names success, warning, danger and primary set a badge colour; any
            // other value leaves the card background as it was.
            when (item.statusBadgeColor) {
                "success" -> {
                    binding.badgeLayout.setCardBackgroundColor(Color.parseColor("#46cd93"))
                }
                "warning" -> {
                    binding.badgeLayout.setCardBackgroundColor(Color.parseColor("#fdba45"))
                }
                "danger" -> {
                    binding.badgeLayout.setCardBackgroundColor(Color.parseColor("#f24734"))
                }
                "primary" -> {
                    binding.badgeLayout.setCardBackgroundColor(Color.parseColor("#f36f21"))
                }
            }
        }
        binding.badgeText.text = item.statusReadableFa.toString()
        binding.text.text = item.createdAtReadable

        // Every row gets the same icon background colour.
        binding.iconLayout.setCardBackgroundColor(Color.parseColor("#50f7b578"))
        binding.icon.setImageResource(R.drawable.ic_diet)

        return view
    }
}
