/*
 * Shows a list of languages with a check icon on the selected one. The selection lives in each
 * Item's enabled flag. setEnabled rewrites the flags so that only the item at the given position
 * is set, then asks the list to redraw. getLang reads the language code of the first item whose
 * flag is set.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.databinding.LanguageListAdapterItemBinding
import ir.prirerex.dopamine.helpers.HelperMain

class LanguageListAdapter(context: Context, val items: ArrayList<Item>) : ArrayAdapter<LanguageListAdapter.Item>(context, R.layout.language_list_adapter_item, items)
{
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View
    {
        val item = getItem(position)
        val binding: LanguageListAdapterItemBinding
        val view: View

        if (convertView == null) {
            binding = LanguageListAdapterItemBinding.inflate(LayoutInflater.from(context), parent, false)
            view = binding.root
            view.tag = binding
        }
        else {
            binding = convertView.tag as LanguageListAdapterItemBinding
            view = convertView
        }
        HelperMain.setIcon(context, binding.check, R.string.fa_check_solid, ContextCompat.getColor(context, R.color.colorAccent))
        if (item != null) {
            if (!item.enabled)
                binding.check.visibility = View.INVISIBLE
            else
                binding.check.visibility = View.VISIBLE

            binding.text.text = item.text
        }
        return view
    }

    data class Item(
        val text : String,
        val lang : String,
        var enabled: Boolean
    )

    fun setEnabled(position : Int)
    {
        for(item in items)
            /**
             * With three items and setEnabled(1), items 0 and 2 become false and item 1 becomes
             * true; a position outside the list clears every flag.
             */
            item.enabled = position == items.indexOf(item)
        notifyDataSetChanged()
    }

    fun getLang() : String
    {
        // Throws when no item is enabled, for example after setEnabled with a position outside the
        // list.
        return items.firstOrNull { item -> item.enabled }!!.lang
    }
}
