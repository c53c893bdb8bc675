/*
 * Builds the rows of a diet program day view from Item entries, each with a title, optional value
 * text, an icon and an optional nested list of sub-items. Rows are recycled through the binding
 * stored in the view tag, and every visibility is set explicitly on each bind so a reused row
 * never keeps its previous item's state. When sub-items exist they are shown in an inner list
 * backed by a new KeyValueListAdapter and the more icon is hidden; isEnabled passes each item's
 * enabled flag to the list.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.databinding.DietProgramDayViewItemBinding
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperTypeface

class DietProgramDayAdapter(
    context: Context,
    objects: List<Item>) : ArrayAdapter<DietProgramDayAdapter.Item>(context,R.layout.diet_program_day_view_item,objects) {

    interface OnClickListener {
        fun onClick()
    }
    /**
     * A null value hides the description, non-null subItems switches the row to the nested list,
     * and a null iconColor falls back to R.color.orangeCardText; enabled defaults to true.
     */
    data class Item(val key : String , val value : String?, val icon : Int,  val callback: OnClickListener?, val subItems: ArrayList<KeyValueListAdapter.Item>? = null , val enabled : Boolean = true, val iconColor : Int? = null)


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)


        val itemView: View
        if (convertView == null) {
            val itemBinding = DietProgramDayViewItemBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            itemView = itemBinding.root
            itemView.tag = itemBinding
        } else {
            itemView = convertView
        }
        val viewHolder = itemView.tag as DietProgramDayViewItemBinding



        item?.also {
            viewHolder.title.typeface = HelperTypeface.getTypeface(context , HelperTypeface.TYPE_BOLD)

            // GONE rather than INVISIBLE, so a row without a value takes up no space for the
            // description.
            if(item.value == null) viewHolder.description.visibility = View.GONE
            else {
                viewHolder.description.visibility = View.VISIBLE
                viewHolder.description.text = item.value
            }

            viewHolder.itemsListView.visibility = if(item.subItems != null) View.VISIBLE else {
               View.GONE
            }
            viewHolder.more.visibility = if(item.subItems != null) View.GONE else {
               View.VISIBLE
            }


            // A new KeyValueListAdapter is set on every bind of a row with sub-items, so the inner
            // list shows this item's entries and not those of the item the recycled row held
            // before.
            if(item.subItems != null){
               viewHolder.itemsListView.adapter = KeyValueListAdapter(context, item.subItems )
            }
            viewHolder.description.text = item.value
            viewHolder.title.text = item.key
            // iconColor is a color resource id resolved here to a color int; for example, an Item
            // built without iconColor is drawn in R.color.orangeCardText.
            HelperMain.setIcon(
                context,
                viewHolder.icon,
                item.icon,
                ContextCompat.getColor(
                    context,
                    item.iconColor ?: R.color.orangeCardText
                )
            )

            // This runs after the subItems check, so more ends up visible exactly
            // when enabled is true and subItems is null.
            if(!item.enabled || item.subItems != null) viewHolder.more.visibility = View.GONE else viewHolder.more.visibility = View.VISIBLE
            HelperMain.setIcon(context , viewHolder.more , R.string.fa_ellipsis_h_solid , ContextCompat.getColor(
                context,
                R.color.primaryFontColor
            ))
        }


        return itemView
    }


    /**
     * Returning false tells the list the row is not selectable or clickable; this is the same
     * enabled flag that hides the more icon. The !! throws when there is no item at position.
     */
    override fun isEnabled(position: Int): Boolean {
        return getItem(position)?.enabled!!
    }
}
