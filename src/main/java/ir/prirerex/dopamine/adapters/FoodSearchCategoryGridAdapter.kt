/*
 * Grid adapter for food categories. Each cell loads the category picture through PicassoTrustSSL
 * and shows the category's name and food count in HelperTypeface's normal face. It uses the
 * ViewHolder pattern, caching the three child views in the row tag, and getItemId returns the
 * category id. A count label that is GONE is made visible after a one-second CountDownTimer, while
 * any other label is set visible at once.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.graphics.Typeface
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.helpers.PicassoTrustSSL
import ir.prirerex.dopamine.models.FoodCategory

import java.util.ArrayList

class FoodSearchCategoryGridAdapter(private val context: Context, private val items: ArrayList<FoodCategory>) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val categoryListItem = items[position]
        val row: View
        val holder: ViewHolder

        if (convertView == null) {
            val inflater = LayoutInflater.from(context)
            row = inflater.inflate(R.layout.food_search_category_grid_item, parent, false)
            holder = ViewHolder(row)
            row.tag = holder
        } else {
            row = convertView
            holder = convertView.tag as ViewHolder
        }

        // absolutePath is read through a safe call, so a category without a picture passes null to
        // load.
        PicassoTrustSSL.getInstance(context).load(categoryListItem.picture?.absolutePath).into(holder.picture)
        holder.title.text = categoryListItem.name
        holder.title.typeface = HelperTypeface.getTypeface(context, Typeface.NORMAL)
        // The count and the localized word are joined by one space. For example, a count of 12
        // gives "12", then " ", then the items string.
        holder.foodsCount.text = categoryListItem.foodsCount.toString() + " " + context.getString(R.string.items)
        holder.foodsCount.typeface = HelperTypeface.getTypeface(context, Typeface.NORMAL)

        // Only a label that is currently GONE gets the delayed reveal. The timer has a 1000 ms
        // length and interval, and onTick is empty, so only onFinish has any effect.
        if (holder.foodsCount.visibility == View.GONE) {
            object : CountDownTimer(1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    holder.foodsCount.visibility = View.VISIBLE
                }
            }.start()
        } else
            holder.foodsCount.visibility = View.VISIBLE

        return row
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        // The id is the category's Int id widened to Long.
        return items[position].id.toLong()
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * The child views are found once when the row is inflated, so later binds skip findViewById.
     */
    class ViewHolder(view: View) {
        var picture: ImageView = view.findViewById(R.id.picture)
        var title: TextView = view.findViewById(R.id.title)
        var foodsCount: TextView = view.findViewById(R.id.foods_count)
    }
}
