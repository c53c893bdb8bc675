/*
 * Lists foods that could cover the user's remaining protein and calories for a given date. Callers
 * set the protein and calorie targets and today's intake; the remaining need is the target minus
 * the intake. Each row shows how many units of the food cover the remaining protein and how many
 * calories that amount carries. When those calories reach 5% of the remaining calorie need, the
 * row also suggests an amount that fits both limits. Rows themselves are disabled; only the submit
 * button opens `FoodAddActivity` with the food and the date.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.food.FoodAddActivity
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.PicassoTrustSSL
import ir.prirerex.dopamine.models.FoodSuggestion
import ir.prirerex.dopamine.models.FoodUnit
import org.jetbrains.anko.find
import ir.prirerex.dopamine.helpers.startActivity
import java.math.BigDecimal
import java.math.RoundingMode

class FoodSuggestionListAdapter(context: Context, objects: List<FoodSuggestion>, val date: String) : ArrayAdapter<FoodSuggestion>(context, R.layout.food_suggestion_list_item, objects) {

    /**
     * These four values must be set before rows are drawn; left at 0, both needs are 0.
     */
    var proteinRatio: Int = 0
    var calorieRatio: Int = 0
    var todayProtein: Int = 0
    var todayCalorie: Int = 0

    /**
     * Rows cannot be clicked or selected; interaction goes only through each row's submit button.
     */
    override fun isEnabled(position: Int): Boolean {
        return false
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)

        val view: View
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.food_suggestion_list_item, parent, false)
        } else {
            view = convertView
        }

        // A null item is returned without binding any of its views.
        if (item == null) {
            return view
        }

        if (item.food?.picture != null) {
            PicassoTrustSSL.getInstance(context).load(item.food?.picture?.absolutePath).into(view.find<ImageView>(R.id.picture))
        }

        val string = context.getString(R.string.food_suggestion_protein_list_item_part1)
        val color = ContextCompat.getColor(context, R.color.red)

        // `and(0xffffff)` drops the alpha byte so the color fits a CSS hex value, e.g. 0xFF112233
        // becomes "112233".
        val text = "$string "+"""
            <b><span style="color:#${color.and(0xffffff).toString(16)}">${getProteinCorrespondingValue(item.unit!!)} ${item.unit!!.name}</span></b>
        """.trimIndent()+
        " "+context.getString(R.string.food_suggestion_protein_list_item_part2)

        // API 24 and later take a mode flag; older versions only have the deprecated one-argument
        // `fromHtml`.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.find<TextView>(R.id.text1).text = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            view.find<TextView>(R.id.text1).text = Html.fromHtml(text)
        }

        // Calories use the protein-based amount from `getCalorieCorrespondingValue`, not the
        // suggestion amount from `getSuggestionAvgValue`.
        val string2 = context.getString(R.string.food_suggestion_calorie_list_item_part1)
        val color2 = ContextCompat.getColor(context, R.color.red)
        val text2 = "$string2 "+
                "<b><span style=\"color:#${color2.and(0xffffff).toString(16)}\">${HelperMain.thousandSeparator(getCalorieCorrespondingValue(item.unit!!))} </span></b> "+
                context.getString(R.string.food_suggestion_calorie_list_item_part2)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.find<TextView>(R.id.text2).text = Html.fromHtml(text2, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            view.find<TextView>(R.id.text2).text = Html.fromHtml(text2)
        }

        // Needed protein of 0 gives a corresponding value of 0, which fails the comparison and
        // hides the suggestion.
        if (getCalorieCorrespondingValue(item.unit!!).toFloat() / getNeededCalorie() * 100 >= 5f) {
            view.find<View>(R.id.suggestion).visibility = View.VISIBLE
            val greenColor = ContextCompat.getColor(context, R.color.green).and(0xffffff).toString(16)
            val textSuggestion = "<b><span style=\"color:#$greenColor\">${context.getString(R.string.suggestion)}: </span></b>"+context.getString(R.string.food_suggestion_suggestion_list_item_part1)+" <b><span style=\"color:#${color.and(0xffffff).toString(16)}\">${getSuggestionAvgValue(item.unit!!)} ${item.unit!!.name} </span></b>"+context.getString(R.string.food_suggestion_suggestion_list_item_part2)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                view.find<TextView>(R.id.suggestion).text = Html.fromHtml(textSuggestion, Html.FROM_HTML_MODE_COMPACT)
            } else {
                @Suppress("DEPRECATION")
                view.find<TextView>(R.id.suggestion).text = Html.fromHtml(textSuggestion)
            }
        } else {
            view.find<View>(R.id.suggestion).visibility = View.GONE
        }

        HelperMain.setIcon(context, view.find<View>(R.id.plus_icon), R.string.fa_plus_solid, ContextCompat.getColor(context, android.R.color.white))

        // The listener is set again on each bind and captures this row's item, so a recycled row
        // opens the right food.
        view.find<View>(R.id.submit).setOnClickListener {
            context.startActivity<FoodAddActivity>(
                    "food" to item.food,
                    "date" to date
            )
        }

        // `item.food` and `item.unit` are required: the `!!` operators throw
        // `NullPointerException` when either is null.
        view.find<TextView>(R.id.title).text = item.food!!.name
        return view
    }

    /**
     * This takes the smaller of the unit counts allowed by protein and by calories. E.g. need 30
     * protein at 10 per unit gives 3, and need 500 calories at 200 per unit gives 2.5, so the
     * result is 2.5.
     */
    private fun getSuggestionAvgValue(unit: FoodUnit): Float {
        val remainAvailableAmount = Math.min(getNeededProtein() / unit.realProtein.toFloat(), getNeededCalorie() / unit.realCalorie.toFloat())
        // Building the `BigDecimal` from `Float.toString` rounds the printed decimal, not the
        // float's binary expansion; `RoundingMode.UP` then rounds away from zero to one decimal
        // place.
        return BigDecimal(java.lang.Float.toString(remainAvailableAmount)).setScale(1, RoundingMode.UP).toFloat()
    }

    private fun getCalorieCorrespondingValue(unit: FoodUnit): Int {
        // Calories are protein units times calories per unit, rounded up to one decimal, and then
        // `toInt` truncates the result. E.g. 2.5 × 130 = 325.0 gives 325.
        return BigDecimal(java.lang.Float.toString(this.getProteinCorrespondingValue(unit) * unit.realCalorie.toFloat())).setScale(1, RoundingMode.UP).toInt()
    }

    private fun getProteinCorrespondingValue(unit: FoodUnit): Float {
        // E.g. needed protein 25 at 8 per unit is 3.125, which rounds up to 3.2; a negative need,
        // such as -3.125, rounds to -3.2.
        val remainValue = BigDecimal(java.lang.Float.toString(getNeededProtein().toFloat() / (unit.realProtein.toFloat()))).setScale(1, RoundingMode.UP).toFloat()
        return remainValue
    }

    private fun getNeededProtein(): Int {
        // This is negative once today's intake passes the target.
        return this.proteinRatio - this.todayProtein
    }

    private fun getNeededCalorie(): Int {
        return this.calorieRatio - this.todayCalorie
    }
}
