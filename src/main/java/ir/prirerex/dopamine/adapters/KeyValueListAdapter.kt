/*
 * Shows label/value pairs in a list. Each Item sets its own styling: a bold or normal value, a
 * value color resource, whether the divider shows, and whether the row is enabled. Rows reuse
 * their generated binding from the view tag, so a reused view is restyled fully on each bind.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.core.content.ContextCompat

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.databinding.KeyValueListItemBinding
import ir.prirerex.dopamine.helpers.HelperTypeface

class KeyValueListAdapter(context: Context, objects: List<Item>) : ArrayAdapter<KeyValueListAdapter.Item>(context, R.layout.key_value_list_item, objects) {
    override fun isEnabled(position: Int): Boolean {
        // The !! assumes every position holds an Item. Its enabled flag decides whether the list
        // treats the row as clickable.
        return getItem(position)!!.enabled
    }

    /**
     * valueColor is a color resource id and defaults to colorAccent. key, value, valueColor and
     * showDivider are mutable, and getView reads their current values each time it binds.
     */
    data class Item(
            var key: String, var value: String,
            val bold: Boolean = true,
            val enabled: Boolean = true,
            val eraseLastEndLine: Boolean = false,
            var valueColor: Int = R.color.colorAccent, var showDivider: Boolean = true)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView

        val item = getItem(position)
        val binding: KeyValueListItemBinding
        if (convertView == null) {
            binding = KeyValueListItemBinding.inflate(LayoutInflater.from(context), parent, false)
            convertView = binding.root
            convertView!!.tag = binding
        } else
            binding = convertView.tag as KeyValueListItemBinding

        if (item != null) {
            binding.key.text = item.key
            binding.value.text = item.value
            binding.value.typeface = HelperTypeface.getTypeface(context, if (item.bold) Typeface.BOLD else Typeface.NORMAL)
            // && binds tighter than ||. The divider is hidden when showDivider is false, or when
            // eraseLastEndLine is set and this is the last row. Example with 3 rows: position 2
            // with eraseLastEndLine hides it, while position 1 keeps it unless showDivider is
            // false.
            binding.divider.visibility = if (item.eraseLastEndLine && position == count - 1 || !item.showDivider) View.GONE else View.VISIBLE
            // valueColor must be a color resource id, because it goes through
            // ContextCompat.getColor before setTextColor.
            binding.value.setTextColor(ContextCompat.getColor(context, item.valueColor))
        }
        return convertView
    }
}
