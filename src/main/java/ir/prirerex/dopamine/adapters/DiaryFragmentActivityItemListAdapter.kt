/*
 * Turns UserActivity entries into rows of the shared diary list layout, one row per activity,
 * recycling convertView and keeping the row's binding in its tag. Each bind writes the calorie
 * text, the duration in minutes and the activity name.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.databinding.DiaryDayFragmentListItemBinding
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.models.UserActivity

class DiaryFragmentActivityItemListAdapter(context: Context, items: ArrayList<out UserActivity>) : ArrayAdapter<UserActivity>(context , R.layout.diary_day_fragment_list_item,  items) {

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

        // "%,d" groups digits using the default locale, so an integral calorieRatio of 1234 is
        // shown as "1,234" followed by the calories string; the !! throws when there is no item at
        // this position.
        viewHolder.calorie.text = "${"%,d".format(item!!.calorieRatio)} ${context.getString(R.string.calories)}"
        viewHolder.description.text = "${item.minutes} ${context.getString(R.string.minutes)}"


        // The typeface is reapplied on every bind, which covers recycled rows as well as newly
        // inflated ones.
        viewHolder.calorie.typeface = HelperTypeface.getTypeface(context , HelperTypeface.TYPE_NORMAL)

        viewHolder.title.text = item.name

        return itemView
    }

}
