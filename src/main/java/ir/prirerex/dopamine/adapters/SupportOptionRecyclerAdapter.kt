/*
 * Shows a list of support options in a RecyclerView, each an icon with bold text, and forwards
 * taps to an optional listener. onBindViewHolder takes the Item at the given position and hands it
 * to the holder. The holder fills the views and installs a click handler. That handler reads
 * listener only when tapped, so the listener can be set or replaced at any time before a tap.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ir.prirerex.dopamine.databinding.SupportOptionRecylcerAdapterItemBinding
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.interfaces.OnItemClickListener

class SupportOptionRecyclerAdapter(val context: Context, private val supports: List<Item>) : RecyclerView.Adapter<SupportOptionRecyclerAdapter.ItemsHolder>() {
    var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemsHolder {
        val binding =
            SupportOptionRecylcerAdapterItemBinding.inflate(LayoutInflater.from(context))
        return ItemsHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemsHolder, position: Int) {
        val support = supports[position]
        holder.bind(support)
    }

    override fun getItemCount(): Int {
        return supports.size
    }

    inner class ItemsHolder(val binding: SupportOptionRecylcerAdapterItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Item) {
            binding.icon.setImageResource(item.icon)
            binding.text.setText(item.text)
            binding.text.typeface = HelperTypeface.getTypeface(context, HelperTypeface.TYPE_BOLD)

            // Reports item.id rather than the row position; with no listener set, the tap is
            // ignored.
            binding.baseLayout.setOnClickListener {
                if (listener != null) {
                    listener!!.onClick(item.id)
                }
            }
        }
    }

    data class Item (
        val id: Int,
        val icon: Int,
        val text: String
    )
}
