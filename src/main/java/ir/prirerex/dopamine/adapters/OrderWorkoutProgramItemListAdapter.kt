/*
 * Lists workout program requests through an ArrayAdapter; each row shows a colored status badge,
 * the readable status and the creation time beside a fixed workout icon. Rows reuse views by
 * keeping the view binding in the row's tag. Only rows whose request has a program can be
 * selected.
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
import ir.prirerex.dopamine.models.WorkoutProgramRequest

class OrderWorkoutProgramItemListAdapter(
    context: Context,
    val items: List<WorkoutProgramRequest>
) :
    ArrayAdapter<WorkoutProgramRequest>(
        context, R.layout.activity_workout_program_list_adapter_item, items
    ) {
    /**
     * A new row is inflated only when there is no view to reuse. The binding kept in the tag means
     * a reused row needs no fresh view lookups.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        val binding: ActivityWorkoutProgramListAdapterItemBinding
        val view: View

        if (convertView == null) {
            binding =
                ActivityWorkoutProgramListAdapterItemBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
            view = binding.root
            view.tag = binding
        } else {
            binding = convertView.tag as ActivityWorkoutProgramListAdapterItemBinding
            view = convertView
        }

        item?.let {
            // Badge colors are picked from the status string. Any other value leaves the card
            // color as it was, so a reused row keeps its previous color.
            when (it.statusBadgeColor) {
                "success" -> binding.badgeLayout.setCardBackgroundColor(Color.parseColor("#46cd93"))
                "danger" -> binding.badgeLayout.setCardBackgroundColor(Color.parseColor("#f24734"))
                "primary" -> binding.badgeLayout.setCardBackgroundColor(Color.parseColor("#f36f21"))
                "warning" -> binding.badgeLayout.setCardBackgroundColor(Color.parseColor("#fdba45"))
            }
            binding.badgeText.text = item.statusReadableFa.toString()
            binding.text.text = item.createdAtReadable
            binding.iconLayout.setCardBackgroundColor(Color.parseColor("#50f7b578"))
            binding.icon.setImageResource(R.drawable.ic_workout)
            return view
        }
        // Reached only when getItem returns null; the row is then returned without being filled.
        return binding.root
    }

    /**
     * Requests without a program give a disabled row, which the list does not treat as clickable.
     */
    override fun isEnabled(position: Int): Boolean {
        val item = getItem(position)
        return item?.program != null
    }
}
