/*
 * Fills a list of comparison rows that can't be selected or clicked. Each row is either an Item,
 * shown as text with a colored dot, or a plain String, shown as text only. Rows are reused by
 * keeping the generated binding in each view's tag.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.core.content.ContextCompat

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.databinding.FoodCompareCaseItemCompareViewItemBinding

class FoodCompareCaseItemListAdapter(context: Context, objects: List<Any>) : ArrayAdapter<Any>(context, R.layout.food_compare_case_item_compare_view_item, objects) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView

        val item = getItem(position)
        val binding: FoodCompareCaseItemCompareViewItemBinding
        if (convertView == null) {
            binding = FoodCompareCaseItemCompareViewItemBinding.inflate(LayoutInflater.from(context), parent, false)
            convertView = binding.root
            // Storing the binding in the tag lets a reused view skip inflation, and the else
            // branch depends on every row built here carrying this tag.
            convertView!!.tag = binding
        } else
            binding = convertView.tag as FoodCompareCaseItemCompareViewItemBinding

        // An Item sets both the dot and the text, a String sets only the text, and any other type
        // leaves the view as it was inflated or reused.
        if (item is Item) {
            binding.dot.setBackgroundColor(ContextCompat.getColor(context, item.dotColor))
            binding.text.text = item.text
        } else if (item is String) {
            binding.text.text = item
        }

        return convertView
    }

    /**
     * Every position reports disabled, so the rows are for display only.
     */
    override fun isEnabled(position: Int): Boolean {
        return false
    }

    /**
     * dotColor is a color resource id, which getView resolves through ContextCompat.getColor.
     */
    class Item(val text: String, val dotColor: Int)
}
