/*
 * Backs a single-choice list where each row pairs a radio button with an icon, a title and a
 * description. getView draws an enabled item as a checked radio with a full-color icon, and any
 * other item as an unchecked radio with a grayscale, half-transparent icon. select sets the flag
 * so that at most one item holds it, then redraws the list.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.databinding.RadioDescriptionListItemBinding
import ir.prirerex.dopamine.helpers.HelperTypeface

class RadioDescriptionListAdapter(context: Context, objects: List<Item>) :
    ArrayAdapter<RadioDescriptionListAdapter.Item>(context, R.layout.radio_description_list_item, objects) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        val binding: RadioDescriptionListItemBinding
        val view: View

        if (convertView == null) {
            binding =
                RadioDescriptionListItemBinding.inflate(LayoutInflater.from(context), parent, false)
            view = binding.root
            view.tag = binding
        } else {
            binding = convertView.tag as RadioDescriptionListItemBinding
            view = convertView
        }

        item?.let {
            // Because views are reused, both branches below set the filter and the alpha, so no
            // grayscale from a previous item carries over.
            binding.radio.isChecked = item.enabled
            binding.icon.setImageResource(item.icon)
            if (item.enabled) {
                binding.icon.colorFilter = null
                binding.icon.imageAlpha = 255
            } else {
                // Saturation 0 turns the icon grayscale, and alpha 128 out of 255 makes it about
                // half transparent.
                val matrix = ColorMatrix();
                matrix.setSaturation(0F);

                val filter = ColorMatrixColorFilter(matrix);
                binding.icon.colorFilter = filter
                binding.icon.imageAlpha = 128
            }
            with(binding.title) {
                text = item.title
                // The title font is applied on every bind, recycled rows included;
                // this@RadioDescriptionListAdapter picks the adapter's context.
                typeface = HelperTypeface.getTypeface(this@RadioDescriptionListAdapter.context, HelperTypeface.TYPE_NORMAL)
            }
            binding.description.text = item.description

        }
        return view
    }

    /**
     * Example: select(2) on four items leaves only item 2 enabled, while a position outside 0
     * until count clears every item.
     */
    fun select(position: Int) {
        for (i in 0 until count) {
            val item = getItem(i)
            item?.let {
                it.enabled = (position == i)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Every row stays clickable, unselected ones included.
     */
    override fun isEnabled(position: Int): Boolean {
        return true
    }

    /**
     * enabled doubles as the selected state; it defaults to false and is changed by select.
     */
    class Item(
        val title: String,
        var description: String,
        val icon: Int,
        var enabled: Boolean = false)
}
