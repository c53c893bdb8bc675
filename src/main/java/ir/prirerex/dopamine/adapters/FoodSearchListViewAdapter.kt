/*
 * Lists foods in a search result. Each row loads the food's thumbnail through PicassoTrustSSL and
 * shows its name. When the food has units, the row also shows a calorie line for its default unit.
 * A non-null convertView is reused as is, and the child views are looked up by id on every bind.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.helpers.PicassoTrustSSL
import ir.prirerex.dopamine.models.Food

class FoodSearchListViewAdapter : ArrayAdapter<Food> {

    constructor(context: Context, objects: List<Food>) : super(context, R.layout.activity_food_category_list_item, objects)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val listItem = getItem(position)
        val row = convertView
                ?: LayoutInflater.from(context).inflate(R.layout.activity_food_category_list_item, parent, false)

        // Safe calls pass a missing item, picture or thumbnail on as a null path.
        PicassoTrustSSL.getInstance(context).load(listItem?.picture?.thumbnail?.absolutePath).into(row.findViewById<ImageView>(R.id.photo))

        // The !! throws when the item or its units list is null, so every food shown here needs a
        // units list.
        if (listItem?.units?.size!! > 0) {
            // Example: a default-unit calorie value of 1234.7 becomes 1234 through toInt, is
            // formatted with grouping as "1,234" in the default locale, and then gets the calories
            // string appended.
            val calorie = String.format("%,d", listItem.defaultUnit?.realCalorieWithNumber?.toInt()) + " " + context.getString(R.string.calories)
            // For a food with units, the base layout loses its background and stops being
            // clickable or focusable.
            row.findViewById<View>(R.id.baseLayout).background = null
            row.findViewById<View>(R.id.baseLayout).isClickable = false
            row.findViewById<View>(R.id.baseLayout).isFocusable = false
            (row.findViewById<View>(R.id.description) as TextView).text = "$calorie ${context.getString(R.string.per)} ${listItem.defaultUnit?.number} ${listItem.defaultUnit?.name}"
        } else {
            (row.findViewById<View>(R.id.description) as TextView).text = ""
        }
        (row.findViewById<View>(R.id.title) as TextView).text = listItem.name
        return row
    }
}
