/*
 * Lists Support entries in a RecyclerView, each with a circular photo and WhatsApp and Telegram
 * rows that are visible only when the matching contact value is present. Binding loads the photo
 * through PicassoTrustSSL with a CircleTransform, then sets row visibility. It also installs a
 * click handler that reports the row position to the optional listener, which is read at tap time.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ir.prirerex.dopamine.databinding.SupportActivityAdapterItemBinding
import ir.prirerex.dopamine.helpers.CircleTransform
import ir.prirerex.dopamine.helpers.PicassoTrustSSL
import ir.prirerex.dopamine.interfaces.OnItemClickListener
import ir.prirerex.dopamine.models.Support

import java.util.ArrayList

class SupportRecyclerAdapter(val context: Context, private val supports: ArrayList<Support>) :
    RecyclerView.Adapter<SupportRecyclerAdapter.ItemsHolder>() {
    var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemsHolder {
        val binding = SupportActivityAdapterItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return ItemsHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemsHolder, position: Int) {
        val support = supports[position]
        holder.bind(support)
    }

    override fun getItemCount(): Int {
        return supports.size
    }

    inner class ItemsHolder(val binding: SupportActivityAdapterItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(support: Support) {
            // A null photo yields a null path passed to load.
            PicassoTrustSSL.getInstance(context).load(support.photo?.absolutePath)
                .transform(CircleTransform()).into(binding.photo)

            // INVISIBLE rather than GONE keeps the space of a missing contact row in the layout.
            binding.whatsappLayout.visibility = if (support.whatsAppNumber == null) View.INVISIBLE else View.VISIBLE
            binding.telegramLayout.visibility = if (support.telegramId == null) View.INVISIBLE else View.VISIBLE

            binding.baseLayout.setOnClickListener {
                if (listener != null) {
                    // Here position is the holder's own position at click time, not the argument
                    // of onBindViewHolder.
                    listener!!.onClick(position)
                }
            }
        }
    }
}
