/*
 * Shows foods as rows with a thumbnail, a bold name and a calorie line, and reports taps by row
 * position. The photo is loaded through PicassoTrustSSL from the thumbnail's absolutePath. The
 * description is built from the food's default unit: its calories, then the unit's number and
 * name. Taps go to the public listener field.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.databinding.DietProgramMealOptionRecylcerAdapterItemBinding
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.helpers.PicassoTrustSSL
import ir.prirerex.dopamine.interfaces.OnItemClickListener
import ir.prirerex.dopamine.models.Food

class DietProgramMealFoodRecyclerAdapter(
    val context: Context,
    val foods: ArrayList<Food>
) :
    RecyclerView.Adapter<DietProgramMealFoodRecyclerAdapter.ItemsHolder>() {

    inner class ItemsHolder(private val binding: DietProgramMealOptionRecylcerAdapterItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(food: Food) {
            // The path is null when the food has no picture or the picture has no thumbnail, and
            // the load is still started with that null.
            PicassoTrustSSL.getInstance(context).load(food.picture?.thumbnail?.absolutePath).into(binding.photo)
            binding.title.text = food.name
            binding.title.typeface = HelperTypeface.getTypeface(context,HelperTypeface.TYPE_BOLD)
            // The calorie value is truncated and grouped by the default locale, so 1234.6 becomes
            // 1,234. With no default unit, the description is left empty.
            binding.description.text = if (food.defaultUnit == null) "" else food.defaultUnit?.realCalorieWithNumber?.toInt()
                ?.let { String.format("%,d", it) }
                .plus(" ")
                .plus(context.getString(R.string.calories))
                .plus(" ")
                .plus(context.getString(R.string.per))
                .plus(" ")
                .plus(food.defaultUnit?.number)
                .plus(" ")
                .plus(food.defaultUnit?.name)
            // A new click handler is set on every bind, replacing the one left from the row's
            // previous item.
            binding.baseLayout.setOnClickListener {
                // The position is read when the tap happens, so it matches the row's place at that
                // moment rather than at bind time.
                listener?.onClick(this.position)
            }
        }
    }

    /**
     * The listener is null until it is set, and while it is null taps do nothing. Each tap reads
     * it again, so replacing it also changes rows that are already bound.
     */
    var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemsHolder {
        val binding = DietProgramMealOptionRecylcerAdapterItemBinding.inflate(
            LayoutInflater.from(context), parent, false)
        return ItemsHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemsHolder, position: Int) {
        // Rows map one to one onto the foods list, and its size gives getItemCount.
        holder.bind(foods[position])
    }

    override fun getItemCount(): Int {
        return foods.size
    }
}
