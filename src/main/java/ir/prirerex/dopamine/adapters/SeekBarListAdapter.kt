/*
 * Shows a list of labeled seek bars, one per Item, using a seek bar widget from com.warkiz. Each
 * bind copies the item's text, range, progress, enabled flag and change callback into the row's
 * bar. It reuses the binding stored in the view tag.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.warkiz.widget.OnSeekChangeListener
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.databinding.SeekBarAdapterItemBinding

class SeekBarListAdapter(context: Context, objects: List<SeekBarListAdapter.Item>) :
    ArrayAdapter<SeekBarListAdapter.Item>(context, R.layout.seek_bar_adapter_item, objects) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        val binding: SeekBarAdapterItemBinding
        val view: View

        if (convertView == null) {
            binding =
                SeekBarAdapterItemBinding.inflate(LayoutInflater.from(context), parent, false)
            view = binding.root
            view.tag = binding
        } else {
            binding = convertView.tag as SeekBarAdapterItemBinding
            view = convertView
        }

        item?.let {
            binding.text.text = it.text
            // The callback is set again on every bind, so a reused row reports to the item it now
            // shows rather than the one it showed before.
            with(binding.seekBar) {
                min = it.min.toFloat()
                max = it.max.toFloat()
                setProgress(it.current)
                isEnabled = it.enabled
                setOnSeekChangeListener(it.callback)
            }
        }
        return view
    }

    /**
     * The rows themselves are never selectable; the user interacts only through each seek bar.
     */
    override fun isEnabled(position: Int): Boolean {
        return false
    }

    /**
     * With the default max of 0, the range is empty for any min of 0 or more, so a usable Item has
     * to pass max. min and max are ints, but current is a float.
     */
    class Item(
        var text: String,
        var min: Int,
        var max: Int = 0,
        var callback: OnSeekChangeListener,
        var current: Float = 0f,
        var enabled: Boolean = true
    )
}
