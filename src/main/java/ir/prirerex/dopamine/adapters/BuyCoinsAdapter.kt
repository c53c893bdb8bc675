/*
 * Shows coin packages in a list and tracks one selected row. Each row shows a coin icon and the
 * package quantity with thousands separators, followed by a "coins" label. `getView` reuses rows
 * through a `ViewHolder` kept in the view's tag. `select` stores a position and refreshes the
 * list, so every visible row redraws its selected or unselected background.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.models.Coin

class BuyCoinsAdapter(val context: Context, private val coins: ArrayList<Coin>) : BaseAdapter() {

    class ViewHolder(view: View) {
        var icon: ImageView = view.findViewById(R.id.icon)
        var text: TextView = view.findViewById(R.id.text)
        var baseLayout: View = view.findViewById(R.id.base_layout)
    }

    /**
     * -1 matches no row index, so nothing looks selected until `select` is called.
     */
    private var selectedPosition = -1

    override fun getCount(): Int {
        return coins.size
    }

    override fun getItem(position: Int): Any {
        return coins[position]
    }

    override fun getItemId(position: Int): Long {
        // The row id comes from the coin's own id, so two coins with the same id report the same
        // item id.
        val item = coins[position]
        return item.id.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val coin = coins[position]
        var view = convertView
        val viewHolder: ViewHolder
        // A fresh row gets a holder stored in its tag, and a recycled row reads it back; this
        // relies on every `convertView` having been made by this method.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.coin_item, parent, false)
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            viewHolder = view.tag as ViewHolder
        }

        HelperMain.setIcon(context, viewHolder.icon, R.string.fa_coins_solid, ContextCompat.getColor(context, R.color.primaryFontColor))
        // The background is set on every bind, because a recycled row may still carry another
        // position's selection state.
        viewHolder.baseLayout.background = ResourcesCompat.getDrawable(context.resources, if (position == selectedPosition) R.drawable.coin_item_background_selected else R.drawable.coin_item_background_unselected, null)
        viewHolder.text.text = HelperMain.thousandSeparator(coin.quantity) + " " + context.getString(R.string.coins)
        viewHolder.text.setTypeface(HelperTypeface.getTypeface(context, HelperTypeface.TYPE_NORMAL))
        return view!!
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Refreshing the whole list is needed because both the previously selected row and the new one
     * change their background.
     */
    fun select(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    companion object {

        const val COINS_UNKNOWN = -1
    }
}
