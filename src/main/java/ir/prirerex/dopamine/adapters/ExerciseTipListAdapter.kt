/*
 * Shows exercise tips as a numbered list that cannot be clicked. Each row gets its number from its
 * position and shows the tip's titleFa and textFa. Bindings are kept in view tags so recycled rows
 * skip inflation.
 */
package ir.prirerex.dopamine.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.databinding.ExerciseTipListAdapterItemBinding
import ir.prirerex.dopamine.models.ExerciseTip

class ExerciseTipListAdapter(
    context: Context,
    val items: MutableList<ExerciseTip>
) : ArrayAdapter<ExerciseTip>(context, R.layout.exercise_tip_list_adapter_item, items) {

    @SuppressLint("ViewHolder", "SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        val binding: ExerciseTipListAdapterItemBinding
        val view: View
        if (convertView==null){
            binding = ExerciseTipListAdapterItemBinding.inflate(LayoutInflater.from(context),parent,false)
            view = binding.root
            view.tag = binding
        } else {
            binding = convertView.tag as ExerciseTipListAdapterItemBinding
            view = convertView
        }

        // Numbers start at 1, so the first tip shows "1. ".
        binding.position.text = "${position+1}. "
        binding.title.text = item?.titleFa.toString()
        if (item != null) {
            binding.text.text = item.textFa
        }
        return view
    }

    /**
     * Every row is disabled, so the list shows no selection and reports no clicks for tips.
     */
    override fun isEnabled(position: Int): Boolean {
        return false
    }
}
