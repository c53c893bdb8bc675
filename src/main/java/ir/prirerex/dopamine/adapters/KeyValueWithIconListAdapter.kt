/*
 * Renders list rows that each show an icon, a key, an optional value and an optional badge, all
 * taken from an Item. getView reuses a recycled row by reading its binding back from the view tag,
 * so every field of the row is set again on each call, not only when the row is inflated.
 * isEnabled reads the same Item so the list can decide whether a row can be clicked.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import info.androidhive.fontawesome.FontDrawable
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.databinding.ProfileFragmentListItemBinding
import ir.prirerex.dopamine.helpers.HelperTypeface

class KeyValueWithIconListAdapter(context: Context, objects: List<Item>) :
    ArrayAdapter<KeyValueWithIconListAdapter.Item>(context, R.layout.key_value_list_item,  objects)
{

    /**
     * Row data: a null value hides the value text, a null badge hides the badge layout, and
     * enabled decides clickability through isEnabled.
     */
    class Item(
        var id: Int,
        var icon: Int,
        val key: String,
        var value: String? = null,
        val bold: Boolean = true,
        val enabled: Boolean = true,
        var badge: String? = null
    )

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View
    {
        // getItem must return an item for this position; a null item throws here.
        val item = getItem(position)!!
        val binding: ProfileFragmentListItemBinding
        val view: View

        if (convertView == null) {
            binding = ProfileFragmentListItemBinding.inflate(LayoutInflater.from(context), parent, false)
            view = binding.root
            view.tag = binding
        }
        else {
            binding = convertView.tag as ProfileFragmentListItemBinding
            view = convertView
        }
        binding.key.text = item.key
        val valueObj = binding.value
        if(item.value == null) {
            valueObj.visibility = View.GONE
        }
        else {
            valueObj.visibility = View.VISIBLE
            valueObj.text = item.value
        }
        // The typeface is set on every call because a reused row may have been bold for an earlier
        // item.
        valueObj.typeface = HelperTypeface.getTypeface(context, if(item.bold) Typeface.BOLD else Typeface.NORMAL)

        val iconObj = binding.icon
        val iconDrawable = FontDrawable(context, item.icon, true, false)
        iconDrawable.setTextColor(ContextCompat.getColor(context, R.color.primaryFontColor))
        iconObj.setImageDrawable(iconDrawable)

        if(item.badge != null) {
            binding.badgeText.text = item.badge
            binding.badgeLayout.visibility = View.VISIBLE
        }
        else {
            binding.badgeLayout.visibility = View.GONE
        }

        return view
    }

    override fun isEnabled(position: Int): Boolean
    {
        val item = getItem(position)!!
        return item.enabled
    }
}
