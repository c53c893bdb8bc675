/*
 * Shows cooking steps as a numbered list that can't be selected. Each row shows an instruction
 * title next to its one-based position, drawn in the bold face from HelperTypeface. Rows are
 * reused by keeping their generated binding in the view tag, so a reused view is filled again
 * without a new inflation.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.databinding.FoodInstructionListAdapterItemBinding
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.models.FoodInstruction

import java.util.ArrayList

class FoodCookingInstructionListAdapter(context: Context, objects: ArrayList<FoodInstruction>) : ArrayAdapter<FoodInstruction>(context, R.layout.food_instruction_list_adapter_item, objects) {

    /**
     * False for each position keeps the steps from responding to taps.
     */
    override fun isEnabled(position: Int): Boolean {
        return false
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView

        val item = getItem(position)

        val binding: FoodInstructionListAdapterItemBinding
        if (convertView == null) {
            binding = FoodInstructionListAdapterItemBinding.inflate(LayoutInflater.from(context), parent, false)
            convertView = binding.root
            // The tag holds the binding, so the else branch can reuse a row without finding its
            // child views again.
            convertView!!.tag = binding
        } else
            binding = convertView.tag as FoodInstructionListAdapterItemBinding

        if (item != null) {
            binding.text.text = item.title
            binding.number.typeface = HelperTypeface.getTypeface(context, Typeface.BOLD)
            // The step number comes from the list position, not from the instruction. Position 0
            // shows "1", and reordering the list renumbers the steps.
            binding.number.text = (position + 1).toString()
        }
        return convertView
    }
}
