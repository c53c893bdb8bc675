/*
 * Shows the meals of a diet program as list rows and lets the user rate each meal by tapping its
 * sticker. getView fills a row with the meal title, its calorie and protein line, the food
 * thumbnail and the rating sticker. Tapping the sticker opens a popup with five faces. Choosing a
 * face calls emojiTapped, which sends the rate to the server, stores it on the item, redraws the
 * list and closes the popup. The popup is kept in a field so emojiTapped can dismiss it. The
 * adapter's context must be a DietProgramMealActivity for the success callback to work.
 */
package ir.prirerex.dopamine.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.PopupWindow

import com.android.volley.VolleyError

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.food.FoodCookingActivity
import ir.prirerex.dopamine.activities.order.diet.DietProgramMealActivity
import ir.prirerex.dopamine.databinding.DietProgramMealListAdapterItemBinding
import ir.prirerex.dopamine.databinding.FacePopupLayoutBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.helpers.PicassoTrustSSL
import ir.prirerex.dopamine.models.DietProgramSectionMealItem

import ir.prirerex.dopamine.helpers.startActivity
import org.json.JSONObject

class DietProgramMealListAdapter(context: Context, objects: MutableList<DietProgramSectionMealItem>) : ArrayAdapter<DietProgramSectionMealItem>(context, R.layout.diet_program_meal_list_adapter_item, objects) {
    /**
     * This is the same list given to the ArrayAdapter, so a userRate written here is what getView
     * reads after notifyDataSetChanged.
     */
    private var items: MutableList<DietProgramSectionMealItem>
    /**
     * Holds only the most recently opened popup, because every sticker tap replaces it;
     * emojiTapped dismisses this one.
     */
    private var popupWindow: PopupWindow? = null

    init {
        items = objects
    }

    @SuppressLint("ViewHolder", "SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val selectedItem = items[position]
        val binding: DietProgramMealListAdapterItemBinding
        var view: View?
        if (convertView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            binding = DietProgramMealListAdapterItemBinding.inflate(inflater)
            view = binding.root
            // The binding is kept in the tag so a recycled row reuses it, and the cast in the else
            // branch relies on every convertView coming from this adapter.
            view.tag = binding
        } else {
            binding =
                convertView.tag as DietProgramMealListAdapterItemBinding
            view = convertView
        }
        binding.title.text =
            "${selectedItem.value} ${selectedItem.unit?.name} ${selectedItem.food?.name}"
        binding.title.typeface = HelperTypeface.getTypeface(context, HelperTypeface.TYPE_BOLD)
        // A meal with no unit shows an empty description, as the title line also accepts a null unit. For
        // example, value 2 with realCalorie 52.5 gives 105 before rounding to one decimal.
        binding.description.text = selectedItem.unit?.let { unit ->
            "${HelperMain.roundDecimals(
                (selectedItem.value * unit.realCalorie),
                1
            )} "+context.getString(R.string.calories)+
                    context.getString(R.string.comma)+" "+
                    "${HelperMain.roundDecimals(
                        (selectedItem.value * unit.realProtein),
                        1
                    )} "+context.getString(R.string.grams)+ " "+context.getString(R.string.protein)
        } ?: ""
        PicassoTrustSSL.getInstance(context)
            .load(selectedItem.food?.picture?.thumbnail?.absolutePath).into(binding.photo)
        binding.rate.setImageResource(selectedItem.sticker)
        // An unrated meal shows its sticker greyed out. The filter is cleared explicitly because a
        // recycled row may still carry the grey filter from another meal.
        if (selectedItem.userRate==null) {
            binding.rate.setColorFilter(Color.parseColor("#cecece"))
        } else
            binding.rate.clearColorFilter()
        // The listener is set again on every bind, so a recycled row captures its current position
        // and not an old one.
        binding.rate.setOnClickListener {
            showEmojiPopup(it,position)
        }
        binding.cooking.setOnClickListener{
            // Passes the meal's food, which may be null, under the key "food".
            context.startActivity<FoodCookingActivity>("food" to selectedItem.food)
        }
        return view
    }

    @SuppressLint("InflateParams")
    private fun showEmojiPopup(anchorView: View,position: Int) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = FacePopupLayoutBinding.inflate(inflater)
        // The fourth argument, true, makes the popup focusable.
        popupWindow = PopupWindow(
            popupView.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        // The popup is measured before it is shown so its height is known. Its bottom edge then
        // sits at the anchor's top: an anchor at y 800 with a popup 120 high puts the popup's top
        // at y 680.
        popupView.root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        popupWindow?.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], location[1]-popupView.root.measuredHeight)
        // The faces map to rates 0 to 4, from sad up to hearts.
        popupView.emojiSad.setOnClickListener {
            emojiTapped(0,position)
        }
        popupView.emojiExpressionless.setOnClickListener {
            emojiTapped(1,position)
        }
        popupView.emojiSmile.setOnClickListener {
            emojiTapped(2,position)
        }
        popupView.emojiHeartEyes.setOnClickListener {
            emojiTapped(3,position)
        }
        popupView.emojiHearts.setOnClickListener {
            emojiTapped(4,position)
        }
    }

    /**
     * Sends the rate, then updates the row at once, without waiting for the request. The new
     * rating is shown whether or not the server accepts it.
     */
    private fun emojiTapped(rate: Int, position: Int) {
        // SEND REQUEST
        val parameters = HashMap<String, String>()
        parameters["id"] = items[position].id.toString()
        parameters["rate"] = rate.toString()
        val request = AuthRequest(context, context.getString(R.string.url)+"/api/user/diet/food/rate", parameters)
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onSuccess(response: JSONObject) {
                // RESULT_OK tells whoever started the activity that a rate was saved; the cast
                // assumes the adapter's context is that activity.
                if (response.getBoolean("success")){
                    (context as DietProgramMealActivity).setResult(Activity.RESULT_OK)
                }
            }
            override fun onFailed(error: VolleyError?) {}
            override fun onStart() {}
        })
        request.start()
        // SHOW TO USER
        items[position].userRate = rate
        // Re-runs getView, so the rated sticker drops its grey filter.
        notifyDataSetChanged()
        popupWindow?.dismiss()
    }
}
