/*
 * Shows two foods side by side: picture, name, calories for a chosen unit, unit pickers,
 * ingredient lists and carbs, protein and fat. onCreate reads both foods from the intent and
 * inflates the two unit views. It then calls requestDetails, which sends both ids to the compare
 * endpoint. On success the foods are replaced by the parsed response and initAct builds the unit
 * and ingredient sections. The chosen units are observable properties whose observers update the
 * unit label and call act, so each unit change rebuilds the image and nutrient sections.
 */
package ir.prirerex.dopamine.activities.food

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.android.volley.VolleyError
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.FoodCompareCaseItemListAdapter
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.databinding.ActivityFoodCompareBinding
import ir.prirerex.dopamine.databinding.FoodCompareCaseItemCompareViewBinding
import ir.prirerex.dopamine.databinding.FoodCompareImageCompareViewBinding
import ir.prirerex.dopamine.databinding.FoodCompareUnitCompareViewBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.helpers.PicassoTrustSSL
import ir.prirerex.dopamine.helpers.toast
import ir.prirerex.dopamine.models.Food
import ir.prirerex.dopamine.models.FoodUnit
import kotlin.properties.Delegates
import org.json.JSONObject

class FoodCompareActivity : BaseActivity() {
    private lateinit var binding: ActivityFoodCompareBinding
    lateinit var primaryUnitBinding: FoodCompareUnitCompareViewBinding
    lateinit var secondaryUnitBinding: FoodCompareUnitCompareViewBinding

    /**
     * The observer runs on every assignment, even of the same unit. It writes into
     * primaryUnitBinding and act reads both foods, so an assignment before onCreate has set these
     * would throw UninitializedPropertyAccessException.
     */
    private var primaryUnit: FoodUnit? by Delegates.observable(null) { _, _, value ->
        primaryUnitBinding.unit.text = value?.name
        act()
    }

    private var secondaryUnit: FoodUnit? by Delegates.observable(null) { _, _, value ->
        secondaryUnitBinding.unit.text = value?.name
        act()
    }

    /**
     * Both start as the intent's copies, used only for their ids, and are replaced by the server's
     * copies on success.
     */
    lateinit var primaryFood: Food
    lateinit var secondaryFood: Food

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFoodCompareBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
        HelperWindow.initActivity(this, supportActionBar!!)
        binding.toolbar.title = getString(R.string.compare_food)
        // Pads the content view by the system bar insets so the layout is not drawn under the
        // status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // The !! throws at startup if the launching intent lacks either extra.
        primaryFood = intent.getParcelableExtra("primary_food")!!
        secondaryFood = intent.getParcelableExtra("secondary_food")!!
        // Inflated before the request because the unit observers write into them; they are placed
        // on screen only in initAct.
        primaryUnitBinding = FoodCompareUnitCompareViewBinding.inflate(layoutInflater)
        secondaryUnitBinding = FoodCompareUnitCompareViewBinding.inflate(layoutInflater)
        requestDetails()
    }

        /**
         * The loading dialog opens in onStart and is dismissed on both outcomes. A false success
         * flag shows the server's message and leaves every section unbuilt. A network failure only
         * closes the dialog.
         */
        private fun requestDetails() {
            val dialog = LoadingDialog(this)
            val request = AuthRequest(this, getString(R.string.url) + "/api/user/food/compare", mapOf(
                "primary_id" to primaryFood.id.toString(),
                "secondary_id" to secondaryFood.id.toString()
            ))
            request.setOnRequestCallback(object : OnRequestCallback {
                override fun onStart() {
                    dialog.show()
                }

                override fun onSuccess(response: JSONObject) {
                    dialog.dismiss()
                    // getBoolean throws JSONException if the response has no success key.
                    if (response.getBoolean("success")) {
                        primaryFood = Food.fromJson(response.getJSONObject("primary_food"))
                        secondaryFood = Food.fromJson(response.getJSONObject("secondary_food"))
                        initAct()
                    } else {
                        toast(this@FoodCompareActivity, response.getString("message"))
                    }
                }

                override fun onFailed(error: VolleyError) {
                    dialog.dismiss()
                }

            })
            request.start()
        }

        @SuppressLint("SetTextI18n")
        internal fun initAct() {
            actDefaultUnits()
            primaryUnitBinding.layout.setOnClickListener {
                val dialog = MaterialDialog(this).title(R.string.select_unit)
                // With waitForPositiveButton false, tapping a row selects it at once. The index
                // maps back into units because the names list is built from that list in the same
                // order.
                dialog.listItemsSingleChoice(items = primaryFood.units.map { it.name }, waitForPositiveButton = false) { _, index, _ ->
                    primaryUnit = primaryFood.units[index]
                    dialog.dismiss()
                }
                dialog.negativeButton(R.string.cancel)
                dialog.show()
            }
            secondaryUnitBinding.layout.setOnClickListener {
                val dialog = MaterialDialog(this).title(R.string.select_unit)
                dialog.listItemsSingleChoice(items = secondaryFood.units.map { it.name }, waitForPositiveButton = false) { _, index, _ ->
                    secondaryUnit = secondaryFood.units[index]
                    dialog.dismiss()
                }
                dialog.negativeButton(R.string.cancel)
                dialog.show()
            }
            binding.unitCompare.setTitle(getString(R.string.unit))
                .setPrimaryView(primaryUnitBinding.root)
                .setSecondaryView(secondaryUnitBinding.root)

            val primaryIngredientBinding = FoodCompareCaseItemCompareViewBinding.inflate(layoutInflater)
            val secondaryIngredientBinding = FoodCompareCaseItemCompareViewBinding.inflate(layoutInflater)
            // The list only gets an adapter when the food has both cooking data and materials;
            // otherwise it stays empty. A cooking amount of 4 and 800 calories give a first row of
            // the For text, then "4 (800 ...)". Each material row is its value, unit name and food
            // name, and a null part prints as "null" through the string template.
            if (primaryFood.cooking != null) {
                if (primaryFood.materials.isNotEmpty()) {
                    val list = mutableListOf("${getString(R.string.For)} ${primaryFood.cooking!!.amount} (${primaryFood.cooking!!.calorie} ${getString(R.string.calories)})")
                    list.addAll(primaryFood.materials.map { "${it.value} ${it.materialUnit?.nameFA} ${it.materialUnit?.food?.name}" })
                    primaryIngredientBinding.listView.adapter = FoodCompareCaseItemListAdapter(this, list)
                }
            }
            // Mirrors the primary branch for the second food.
            if (secondaryFood.cooking != null) {
                if (secondaryFood.materials.isNotEmpty()) {
                    val list = mutableListOf("${getString(R.string.For)} ${secondaryFood.cooking!!.amount} (${secondaryFood.cooking!!.calorie} ${getString(R.string.calories)})")
                    list.addAll(secondaryFood.materials.map { "${it.value} ${it.materialUnit?.nameFA} ${it.materialUnit?.food?.name}" })
                    secondaryIngredientBinding.listView.adapter = FoodCompareCaseItemListAdapter(this, list)
                }
            }
            binding.ingredientCompare
                .setPrimaryView(primaryIngredientBinding.root)
                .setSecondaryView(secondaryIngredientBinding.root)
                .setTitle(getString(R.string.ingredients))
            act()
        }

        @SuppressLint("SetTextI18n")
        internal fun act() {
            val primaryImageBinding = FoodCompareImageCompareViewBinding.inflate(layoutInflater)
            val secondaryImageBinding = FoodCompareImageCompareViewBinding.inflate(layoutInflater)
            PicassoTrustSSL.getInstance(this).load(primaryFood.picture?.thumbnail?.absolutePath).into(primaryImageBinding.picture)
            PicassoTrustSSL.getInstance(this).load(secondaryFood.picture?.thumbnail?.absolutePath).into(secondaryImageBinding.picture)
            primaryImageBinding.name.text = primaryFood.name
            secondaryImageBinding.name.text = secondaryFood.name
            // toInt truncates before formatting, so 1234.7 calories is passed as 1234.
            primaryImageBinding.calorie.text = primaryUnit?.let { HelperMain.thousandSeparator(it.calorie.toInt()) }
            secondaryImageBinding.calorie.text = secondaryUnit?.let { HelperMain.thousandSeparator(it.calorie.toInt()) }
            binding.imageCompare
                .setPrimaryView(primaryImageBinding.root)
                .setSecondaryView(secondaryImageBinding.root)


            val primarySuperNutrientBinding = FoodCompareCaseItemCompareViewBinding.inflate(layoutInflater)
            val secondarySuperNutrientBinding = FoodCompareCaseItemCompareViewBinding.inflate(layoutInflater)
            // Grams are truncated with toInt, so 12.9 g of carbs shows as 12. A null unit prints
            // "null" in each row. Each macronutrient keeps a fixed color, the same on both sides.
            primarySuperNutrientBinding.listView.adapter = FoodCompareCaseItemListAdapter(this, listOf(
                FoodCompareCaseItemListAdapter.Item("${getString(R.string.carbs)}: ${primaryUnit?.carbs?.toInt()} ${getString(R.string.grams)}", R.color.orange),
                FoodCompareCaseItemListAdapter.Item("${getString(R.string.protein)}: ${primaryUnit?.protein?.toInt()} ${getString(R.string.grams)}", R.color.green),
                FoodCompareCaseItemListAdapter.Item("${getString(R.string.fat)}: ${primaryUnit?.fat?.toInt()} ${getString(R.string.grams)}", R.color.teal),
            ))
            secondarySuperNutrientBinding.listView.adapter = FoodCompareCaseItemListAdapter(this, listOf(
                FoodCompareCaseItemListAdapter.Item("${getString(R.string.carbs)}: ${secondaryUnit?.carbs?.toInt()} ${getString(R.string.grams)}", R.color.orange),
                FoodCompareCaseItemListAdapter.Item("${getString(R.string.protein)}: ${secondaryUnit?.protein?.toInt()} ${getString(R.string.grams)}", R.color.green),
                FoodCompareCaseItemListAdapter.Item("${getString(R.string.fat)}: ${secondaryUnit?.fat?.toInt()} ${getString(R.string.grams)}", R.color.teal),
            ))
            binding.superNutrientsCompare
                .setPrimaryView(primarySuperNutrientBinding.root)
                .setSecondaryView(secondarySuperNutrientBinding.root)
                .setTitle(getString(R.string.super_nutrients))
        }

        /**
         * Prefers a unit name both foods share so the calories and grams compare like with like.
         * intersect keeps the primary list's order. For example, primary [gram, cup] and secondary
         * [cup, gram] give "gram" on both sides. With no shared name each food falls back to its
         * first unit, and a food with no units makes units[0] throw IndexOutOfBoundsException.
         */
        private fun actDefaultUnits() {
            val primaryUnitNames = primaryFood.units.map { it.name }
            val secondaryUnitNames = secondaryFood.units.map { it.name }
            val commonUnits = primaryUnitNames.intersect(secondaryUnitNames.toSet())
            if (commonUnits.isNotEmpty()) {
                // first picks the earliest unit with the shared name if a food lists the name more
                // than once. The primary unit is set first, so the act it triggers still sees the
                // secondary unit as null.
                primaryUnit = primaryFood.units.first { it.name == commonUnits.first() }
                secondaryUnit = secondaryFood.units.first { it.name == commonUnits.first() }
            } else {
                primaryUnit = primaryFood.units[0]
                secondaryUnit = secondaryFood.units[0]
            }
        }

}
