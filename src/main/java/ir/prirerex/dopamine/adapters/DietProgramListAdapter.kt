/*
 * Fills each list row from an Item, which holds a text and an icon, and adds a chevron on the
 * row's trailing side. The ArrayAdapter base keeps the list and the count. getView reuses a
 * recycled row when one is given, sets its text, and draws both icons through HelperMain.setIcon
 * in the same card color.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.LocaleManager

class DietProgramListAdapter(context: Context,objects: MutableList<Item>) :
    ArrayAdapter<DietProgramListAdapter.Item>(
        context, R.layout.diet_program_list_adapter, objects)
{
    data class Item(
        val text: String,
        val icon: Int
    )
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)!!

        /**
         * A recycled row is used as it is, because every view in it is set again below, so nothing
         * from the previous item stays.
         */
        val view: View = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.diet_program_list_adapter, parent, false)

        // Text
        val textView = view.findViewById<TextView>(R.id.text)
        textView.text = item.text

        // Icon
        HelperMain.setIcon(context,view.findViewById<View>(R.id.icon),item.icon,ContextCompat.getColor(context,R.color.iconCardBackgroundColor))

        // Chevron
        val chevronIcon = if(LocaleManager.getDirection() == "rtl") R.string.fa_chevron_left_solid else R.string.fa_chevron_right_solid
        /**
         * The chevron points left only when LocaleManager.getDirection() returns "rtl", so it
         * always faces the end of the reading direction.
         */
        HelperMain.setIcon(context,view.findViewById<View>(R.id.chevron),chevronIcon,ContextCompat.getColor(context,R.color.iconCardBackgroundColor))
        return view
    }
}
