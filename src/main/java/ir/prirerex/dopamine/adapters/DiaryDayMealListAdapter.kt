/*
 * Builds one row view per meal Item for a list, reusing a recycled row whenever the list hands one
 * back. The row's generated binding is stored in the view's tag when the row is first inflated, so
 * later binds read it from the tag instead of searching for child views again. Every bind rewrites
 * the title font, both texts, the icon glyph and both colors, so nothing from a previously shown
 * item stays on a reused row.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.databinding.DiaryDayMealListItemBinding
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperTypeface

class DiaryDayMealListAdapter(
    context: Context,
    items: List<Item>
) :
    ArrayAdapter<DiaryDayMealListAdapter.Item>(context, R.layout.diary_day_meal_list_item, items) {
    /**
     * iconColor and iconBackgroundColor are color resource ids, resolved through
     * ContextCompat.getColor at bind time; icon is handed unchanged to HelperMain.setIcon together
     * with the resolved color.
     */
    data class Item(val id: Int , val title : String, val description : String, val icon : Int, val iconColor : Int, val iconBackgroundColor : Int)


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)

        val itemView: View
        /**
         * A null convertView means no recycled row exists, so a fresh one is inflated with
         * attachToRoot false and the list attaches it itself.
         */
        if (convertView == null) {
            val itemBinding = DiaryDayMealListItemBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            itemView = itemBinding.root
            itemView.tag = itemBinding
        } else {
            itemView = convertView
        }
        /**
         * The cast holds because every row this adapter returns received its binding as tag in the
         * branch above.
         */
        val viewHolder = itemView.tag as DiaryDayMealListItemBinding


        /**
         * getItem returns a nullable value, so when there is no item the row is returned without
         * being bound.
         */
        item?.also {
            viewHolder.title.typeface = HelperTypeface.getTypeface(context , HelperTypeface.TYPE_BOLD)
            viewHolder.description.text = item.description
            viewHolder.title.text = item.title
            HelperMain.setIcon(
                context,
                viewHolder.icon,
                item.icon,
                ContextCompat.getColor(
                    context,
                    item.iconColor
                )
            )

            viewHolder.iconLayout.setCardBackgroundColor(ContextCompat.getColor(context, item.iconBackgroundColor))
        }


        return itemView
    }
}
