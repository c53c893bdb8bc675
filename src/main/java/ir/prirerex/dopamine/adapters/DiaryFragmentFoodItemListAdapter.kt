/*
 * Turns UserFood entries into rows of the same diary layout used for activities, recycling rows
 * through the binding kept in each view's tag. Unlike the activity rows, it hides the description
 * when it is empty and draws a fixed ellipsis icon in the more view. Calorie, description and
 * title are rewritten on each bind.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.databinding.DiaryDayFragmentListItemBinding
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.models.UserFood

class DiaryFragmentFoodItemListAdapter(context: Context, items: ArrayList<out UserFood>) : ArrayAdapter<UserFood>(context , R.layout.diary_day_fragment_list_item,  items) {


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)

        val itemView: View
        if (convertView == null) {
            val itemBinding = DiaryDayFragmentListItemBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            itemView = itemBinding.root
            itemView.tag = itemBinding
        } else {
            itemView = convertView
        }
        val viewHolder = itemView.tag as DiaryDayFragmentListItemBinding

        // "%,d" needs an integral argument, hence the toInt; the value is grouped by the default
        // locale, e.g. 1234 shows as "1,234". The !! throws when there is no item.
        viewHolder.calorie.text = "${"%,d".format(item!!.calorie.toInt())} ${context.getString(R.string.calories)}"
        // Only an exactly empty description collapses the view; the else branch must set VISIBLE
        // again because a recycled row may have been hidden by an earlier item.
        if(item.description == "") viewHolder.description.visibility = View.GONE
        else {
            viewHolder.description.text = item.description
            viewHolder.description.visibility = View.VISIBLE
        }
        viewHolder.description.typeface = HelperTypeface.getTypeface(context , HelperTypeface.TYPE_NORMAL)

        // Glyph and color are fixed here, so the more icon looks the same on every food row
        // regardless of the item.
        HelperMain.setIcon(context, viewHolder.more, R.string.fa_ellipsis_h_solid , ContextCompat.getColor(
            context,
            R.color.primaryFontColor
        ))

        viewHolder.calorie.typeface = HelperTypeface.getTypeface(context , HelperTypeface.TYPE_NORMAL)

        viewHolder.title.text = item.title

        return itemView
    }

}
