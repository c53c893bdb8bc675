/*
 * Shows how to cook one food. It reads a Food from the launching intent, then sets up a collapsing
 * toolbar whose status bar, elevation, back icon and title colour follow the app bar's scroll
 * offset. It then asks the server for the full details. onCreate attaches two list adapters to
 * ArrayLists that this activity owns. requestDetails sends an authenticated request and, on
 * success, hands the parsed Food to act, which refills those same lists, notifies the adapters and
 * works out the macronutrient totals.
 */
package ir.prirerex.dopamine.activities.food

import android.animation.AnimatorInflater
import android.animation.ArgbEvaluator
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.android.volley.VolleyError
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.FoodCookingInstructionListAdapter
import ir.prirerex.dopamine.adapters.KeyValueListAdapter
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.databinding.ActivityFoodCookingBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.helpers.PicassoTrustSSL
import ir.prirerex.dopamine.helpers.toast
import ir.prirerex.dopamine.models.Food
import ir.prirerex.dopamine.models.FoodInstruction
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs
import org.json.JSONObject

class FoodCookingActivity : BaseActivity() {
    private lateinit var binding: ActivityFoodCookingBinding

    private lateinit var food: Food
    private lateinit var instructionAdapter: FoodCookingInstructionListAdapter
    private val instructions = ArrayList<FoodInstruction>()
    private lateinit var ingredientAdapter: KeyValueListAdapter
    private val ingredients = ArrayList<KeyValueListAdapter.Item>()

    /**
     * Starts at Int.MAX_VALUE, which no real offset can equal because offsets are zero or
     * negative, so the first offset callback is never skipped as a repeat.
     */
    private var verticalOffset: Int = Int.MAX_VALUE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding  = ActivityFoodCookingBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }

        // The supportActionBar!! here depends on setSupportActionBar having run just above.
        HelperWindow.initActivity(this, supportActionBar!!)

        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads the content view by the system bar insets so that it is not drawn under the
            // status or navigation bars.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // The launching intent must carry a Parcelable "food" extra, or !! throws. Until the
        // details arrive, only its name and id are used.
        food = intent.getParcelableExtra("food")!!
        binding.toolbar.title = this.food.name

        val collapsingToolbar = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)!!
        collapsingToolbar.setContentScrimColor(ContextCompat.getColor(this, android.R.color.white))
        collapsingToolbar.setStatusBarScrimColor(ContextCompat.getColor(this, android.R.color.white))
        collapsingToolbar.scrimAnimationDuration = 500L

        val window = window
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        val layoutParams: CollapsingToolbarLayout.LayoutParams = binding.toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams
        // Because of the translucent status and no-limits flags set above, the layout extends
        // under the status bar, so the toolbar is pushed down by the status bar height to stay
        // visible.
        layoutParams.setMargins(0, HelperMain.getStatusBarHeight(this), 0, 0)
        binding.toolbar.layoutParams = layoutParams

        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if(verticalOffset == this.verticalOffset) return@OnOffsetChangedListener

            // Caching the offset lets the identical-offset check above skip repeat callbacks
            // without reloading animators or icons.
            this.verticalOffset = verticalOffset
            // An offset of 0 means the app bar is fully expanded over the picture, so the status
            // bar turns transparent and the back icon white. The icon variant depends on whether
            // the language is "fa" or left-to-right.
            if(verticalOffset == 0) {
                window.statusBarColor = Color.TRANSPARENT
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                appBarLayout.stateListAnimator = AnimatorInflater.loadStateListAnimator(this, R.animator.appbar_elevation_white)
                supportActionBar!!.setHomeAsUpIndicator(if (LocaleManager.getLanguage() == "fa") R.drawable.ic_back_white else R.drawable.ic_back_white_ltr)
            }
            else if(abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                // Fully collapsed: a white status bar with dark icons and a gray back arrow.
                // Offsets between 0 and the full range change neither the status bar nor the icon.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.statusBarColor = Color.WHITE
                appBarLayout.stateListAnimator = AnimatorInflater.loadStateListAnimator(this, R.animator.appbar_elevation)
                supportActionBar!!.setHomeAsUpIndicator(if (LocaleManager.getLanguage() == "fa") R.drawable.ic_back_gray else R.drawable.ic_back_gray_ltr)
            }

            // The title colour blends from white to primaryFontColor by the collapsed fraction.
            // For example, with totalScrollRange 400 and offset -100, the fraction is 0.25, so the
            // colour is a quarter of the way toward the font colour.
            val color = ArgbEvaluator().evaluate(
                (abs(this.verticalOffset).toDouble() / appBarLayout.totalScrollRange).toFloat(),
                Color.WHITE,
                ContextCompat.getColor(this, R.color.primaryFontColor)
            ) as Int
            binding.toolbar.setTitleTextColor(color)
        })

        /**
         * Instructions
         */
        instructionAdapter = FoodCookingInstructionListAdapter(this, instructions)
        // The adapter keeps a reference to instructions, so act fills that same list and then
        // calls notifyDataSetChanged.
        binding.instructionListView.adapter = instructionAdapter

        /**
         * Ingredients
         */
        ingredientAdapter = KeyValueListAdapter(this, ingredients)
        binding.ingredientListView.adapter = ingredientAdapter

        // Runs only after both adapters exist, because act, called from the response, uses them.
        requestDetails()
    }

    private fun requestDetails() {
        val loadingDialog = LoadingDialog(this)

        // The endpoint is the url string resource followed by the food's id.
        val request = AuthRequest(this, "${getString(R.string.url)}/api/user/food/cooking/${food.id}")
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                loadingDialog.show()
            }

            override fun onSuccess(response: JSONObject) {
                loadingDialog.dismiss()

                // The response carries a "success" flag. When it is true, the "food" object is
                // parsed and shown; otherwise the server's "message" is toasted.
                if(response.getBoolean("success")) {
                    act(Food.fromJson(response.getJSONObject("food")))
                }
                else {
                    toast(this@FoodCookingActivity, response.getString("message"))
                }
            }

            override fun onFailed(error: VolleyError?) {
                // On failure the dialog is closed but no message is shown, so the sections keep
                // whatever they held before.
                loadingDialog.dismiss()
            }
        })
        request.start()
    }

    /**
     * Rebuilds every section from the given food, hiding any section that has no data.
     */
    @SuppressLint("SetTextI18n")
    internal fun act(food: Food) {
        // reload data
        instructions.clear()
        // Clearing first means a repeated call replaces the rows rather than appending duplicates.
        ingredients.clear()

        /**
         * Instructions
         */
        if(food.instructions.size == 0) {
            binding.instructionLayout.visibility = View.GONE
        }
        else {
            binding.instructionLayout.visibility = View.VISIBLE
            instructions.addAll(food.instructions)
            instructionAdapter.notifyDataSetChanged()
        }

        /**
         * Ingredients
         */
        if(food.materials.size == 0) {
            binding.ingredientLayout.visibility = View.GONE
        }
        else {
            binding.ingredientLayout.visibility = View.VISIBLE
            // Each material becomes a disabled row. The key is the material's food name, or an
            // empty string, and the value is the amount followed by the unit's nameFA, for example
            // "2.0" plus that name.
            for(foodMaterial in food.materials) {
                ingredients.add(
                    KeyValueListAdapter.Item(
                        key = foodMaterial.materialUnit?.food?.name ?: "",
                        value = "${foodMaterial.value} ${foodMaterial.materialUnit?.nameFA}",
                        bold = false,
                        valueColor = R.color.primaryFontColor,
                        enabled = false
                    )
                )
            }

            ingredientAdapter.notifyDataSetChanged()
        }

        /**
         * Macronutrients
         */
        if(food.materials.size > 0) {
            // Calories are the sum of amount × realCalorie, truncated by toInt. For example, 2 ×
            // 150.7 + 1 × 80.5 = 381.9 is shown as "381". A material with no unit adds 0.
            binding.calorie.text = food.materials.sumOf {
                it.value * (it.materialUnit?.realCalorie ?: 0.0)
            }.toInt().toString()

            // Protein uses the same sum, rounded to one decimal with HALF_UP. For example, 12.25
            // becomes 12.3, and a whole total such as 12 shows as "12.0".
            binding.protein.text = BigDecimal(food.materials.sumOf {
                it.value * (it.materialUnit?.realProtein ?: 0.0)
            }).setScale(1, RoundingMode.HALF_UP).toDouble().toString()

            // Carbs follow the same sum-and-round rule, using realCarbs.
            binding.carbs.text = BigDecimal(food.materials.sumOf {
                it.value * (it.materialUnit?.realCarbs ?: 0.0)
            }).setScale(1, RoundingMode.HALF_UP).toDouble().toString()

            // Fat follows the same rule, using realFat.
            binding.fat.text = BigDecimal(food.materials.sumOf {
                it.value * (it.materialUnit?.realFat ?: 0.0)
            }).setScale(1, RoundingMode.HALF_UP).toDouble().toString()

            binding.macronutrient.visibility = View.VISIBLE
        }
        else {
            // With no materials there are no totals to show, so the whole macronutrient block is
            // hidden.
            binding.macronutrient.visibility = View.GONE
        }

        // Loads the picture through PicassoTrustSSL into the header image, using the picture's
        // absolutePath, which is null when the food has no picture.
        PicassoTrustSSL.getInstance(this).load(food.picture?.absolutePath).into(binding.picture)
    }
}
