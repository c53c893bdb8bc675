/*
 * Shows one meal of a diet program and lets the user inspect, swap, re-amount or remove its items,
 * or search for a food and add it. onCreate reads the program and meal from the intent extras,
 * fills the item list and builds one bottom-sheet search dialog that the floating button reopens.
 * Every edit of the search text goes through performSearch, which bumps searchGeneration and sends
 * a request whose callback gets the shared searchFoods adapter. addFood and showChangeDialog both
 * open the same value-dialog layout and store its chart in calorieChart and data, which
 * updateDialogValues then reads while the user types. Server changes go through AuthRequest, with
 * callback objects that receive this activity and a LoadingDialog.
 */
package ir.prirerex.dopamine.activities.order.diet

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.list.listItems
import com.github.ybq.android.spinkit.style.ThreeBounce
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.DietProgramMealFoodRecyclerAdapter
import ir.prirerex.dopamine.adapters.DietProgramMealListAdapter
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.databinding.ActivityDietProgramMealBinding
import ir.prirerex.dopamine.databinding.DietProgramMealChangeValueDialogBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.models.DietProgram
import ir.prirerex.dopamine.models.DietProgramSectionMeal
import ir.prirerex.dopamine.models.DietProgramSectionMealItem
import ir.prirerex.dopamine.models.Food
import ir.prirerex.dopamine.models.FoodUnit
import lecho.lib.hellocharts.model.PieChartData
import lecho.lib.hellocharts.model.SliceValue
import lecho.lib.hellocharts.util.ChartUtils
import lecho.lib.hellocharts.view.PieChartView

class DietProgramMealActivity : BaseActivity() {

    /**
     * Internal rather than private so helper classes in the same module can reach the views.
     */
    internal lateinit var binding: ActivityDietProgramMealBinding

    /**
     * Points at the pie chart of the value dialog opened most recently; updateDialogValues
     * animates whatever this holds.
     */
    private lateinit var calorieChart: PieChartView
    /**
     * Chart data of the most recently opened value dialog. updateDialogValues dereferences it, so a
     * dialog must be built before any edit reaches that method.
     */
    private var data: PieChartData? = null

    /**
     * Only its id is used, as a path segment of every diet-item URL.
     */
    private lateinit var program: DietProgram
    internal lateinit var meal: DietProgramSectionMeal
    /**
     * The same list instance is handed to the search adapter, so clearing or filling it and then
     * notifying the adapter is how results reach the screen.
     */
    internal val searchFoods = ArrayList<Food>()
    /**
     * Raised by every search, so an answer to an earlier query is dropped.
     */
    internal var searchGeneration = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDietProgramMealBinding.inflate(layoutInflater)
        // Runs before setContentView so the locale is set before the content view is attached.
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)

        //region Toolbar
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        // Needs setSupportActionBar to have run first, otherwise supportActionBar is null and the
        // !! throws.
        HelperWindow.initActivity(this, supportActionBar!!)
        // Window Insets
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { v, insets ->
            val insetsCompat =
                insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads the content by the system-bar insets so the layout is not drawn under the
            // status or navigation bar.
            v.setPadding(insetsCompat.left, insetsCompat.top, insetsCompat.right, insetsCompat.bottom)
            insets
        }
        //endregion

        program = intent.extras?.getParcelable<DietProgram>("program")!!
        // Both extras are required; if either is missing, the !! throws and the activity fails to
        // start.
        meal = intent.extras?.getParcelable<DietProgramSectionMeal>("meal")!!

        binding.toolbar.title = meal.name
        // The list adapter and the click handler below both index meal.items by position, so the
        // two must stay in step.
        binding.listView.adapter = DietProgramMealListAdapter(this, meal.items!!)
        binding.listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val item = meal.items!![position]
            val food = item.food
            // Assumes the item carries its food with a ratio list; keeps only ratios that name the
            // item's unit on either side.
            val ratios = food?.ratios!!.filter {
                it.primaryUnitId == meal.items!![position].unitId || it.secondaryUnitId == meal.items!![position].unitId
            }
            var text = ""
            ratios.forEach {
                var value = 0.0
                var unit: FoodUnit? = null
                // A ratio's value is read as primary units per one secondary unit. For example,
                // value 4 with 2 primary units gives 1/4 × 2 = 0.5 secondary units. Starting from
                // 2 secondary units instead gives 4 × 2 = 8 primary units.
                if (meal.items!![position].unitId == it.primaryUnitId) {
                    value = 1.div(it.value) * meal.items!![position].value
                    unit = it.secondaryUnit!!
                } else {
                    value = it.value * meal.items!![position].value
                    unit = it.primaryUnit!!
                }

                // Two decimals, so 0.5 is shown as 0.50.
                val roundValue = "%.2f".format(value)
                text += "معادل $roundValue ${unit.name} یا "
            }

            // Drop the trailing " یا " separator
            text = text.removeSuffix(" یا ")
            val dialog = MaterialDialog(this)
                .title(R.string.description)
            // The message appears only when at least one ratio matched the item's unit.
            if (text.isNotEmpty()) dialog.message(text = text)
            // Edit options of the item: swap for a similar food, change the amount, remove.
            dialog.listItems(items = listOf(getString(R.string.change_food), getString(R.string.change_value), getString(R.string.remove_item)), waitForPositiveButton = false) { d, index, _ ->
                d.dismiss()
                // Indices follow the order of the listItems labels above: 0 swap, 1 change value,
                // anything else remove.
                when (index) {
                    0 -> requestSimilarities(item)
                    1 -> showChangeDialog(item)
                    else -> removeItem(item)
                }
            }
            dialog.positiveButton(click = { it.dismiss() })

            dialog.positiveButton(R.string.ok)
            dialog.show()
        }

        // Built once per activity and reused by the floating button, so the typed query and the
        // result list stay between openings.
        val dialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
            .title(R.string.select_food)
            .customView(R.layout.activity_diet_program_search_view)
            .negativeButton(R.string.cancel)
            .negativeButton(click = { it.dismiss() })

        //region Search
        val searchIcon = dialog.view.findViewById<View>(R.id.search_icon)!!
        HelperMain.setIcon(this, searchIcon, R.string.fa_search_solid, ContextCompat.getColor(this, R.color.primaryFontColor))

        // Search-result clicks are handled by SearchResultClickListener, which gets this dialog
        // and the activity.
        val adapter = DietProgramMealFoodRecyclerAdapter(this, searchFoods)

        //region on key search
        dialog.view.findViewById<ImageView>(R.id.search_icon)!!.setOnClickListener {
            performSearch(dialog, adapter)
        }
        //endregion

        //region list view
        val recyclerView = dialog.view.findViewById<RecyclerView>(R.id.recycler_view)!!
        val animator = DefaultItemAnimator()
        // Add and remove animations of result rows last 500 ms each.
        animator.addDuration = 500
        animator.removeDuration = 500
        recyclerView.itemAnimator = animator
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.setHasFixedSize(false)

        recyclerView.adapter = adapter
        adapter.listener = SearchResultClickListener(dialog, this)
        //endregion

        //region progress bar
        val threeBounce = ThreeBounce()
        threeBounce.setColor(ContextCompat.getColor(this, R.color.colorPrimary))
        dialog.view.findViewById<ProgressBar>(R.id.progress_bar)!!.indeterminateDrawable = threeBounce
        //endregion

        //region edit text
        val editText = dialog.view.findViewById<EditText>(R.id.edit_text)!!
        // Consumes only the keyboard's search action; every other action returns false and goes on
        // to default handling.
        editText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch(dialog, adapter)
                true
            } else {
                false
            }
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Sends a request on every change of the text, not only on submit;
                // searchGeneration lets replies to superseded queries be dropped.
                performSearch(dialog, adapter)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        //endregion

        //endregion
        HelperMain.setIcon(this, binding.fab, R.string.fa_plus_solid, ContextCompat.getColor(this, android.R.color.white))
        // Shows the same search dialog instance each time.
        binding.fab.setOnClickListener { dialog.show() }
    }

    // region add material dialog
    internal fun addFood(food: Food) {
        // Without a default unit there are no nutrient figures to scale, so the user gets a toast
        // and no dialog opens.
        if (food.defaultUnit == null) {
            Toast.makeText(this, getString(R.string.not_enough_information), Toast.LENGTH_SHORT).show()
            return
        }

        val dialog = MaterialDialog(this)
            .title(text = food.name)
        dialog.customView(R.layout.diet_program_meal_change_value_dialog)
        dialog.negativeButton(R.string.cancel)
        dialog.positiveButton(R.string.submit)
        dialog.negativeButton(click = AddFoodCancelHandler(dialog))
        dialog.positiveButton(click = AddFoodSubmitHandler(dialog, this, food))
        // Shown before the views are filled in; everything after this reads from dialog.view.
        dialog.show()

        //region Initialize Dialog
        dialog.view.findViewById<EditText>(R.id.edit_text)!!.setText("1")
        dialog.view.findViewById<TextView>(R.id.value_text)!!.typeface = HelperTypeface.getTypeface(this, Typeface.BOLD)
        // With the prefilled "1", each figure equals the default unit's own value, e.g.
        // realProtein 12 gives protein 12.
        val value = dialog.view.findViewById<EditText>(R.id.edit_text)!!.text.toString().toFloat().toDouble()
        val protein = value * food.defaultUnit.realProtein
        val carbs = value * food.defaultUnit.realCarbs
        val fat = value * food.defaultUnit.realFat
        val calorie = value * food.defaultUnit.realCalorie

        dialog.view.findViewById<TextView>(R.id.protein)!!.text = HelperMain.roundDecimals(protein, 2).toString()
        dialog.view.findViewById<TextView>(R.id.carbs)!!.text = HelperMain.roundDecimals(carbs, 2).toString()
        dialog.view.findViewById<TextView>(R.id.fat)!!.text = HelperMain.roundDecimals(fat, 2).toString()

        //region Pie chart
        calorieChart = dialog.view.findViewById<PieChartView>(R.id.calorie_pie_chart)!!
        // Slice order must stay protein, carbs, fat because updateDialogValues updates the slices by
        // index.
        val values = listOf(
                SliceValue(protein.toFloat(), ContextCompat.getColor(this, R.color.green)),
                SliceValue(carbs.toFloat(), ContextCompat.getColor(this, R.color.orangeLight)),
                SliceValue(fat.toFloat(), ContextCompat.getColor(this, R.color.teal)))
        // Replaces the chart data of any earlier dialog, so later edits in that older dialog would
        // update this chart instead.
        data = PieChartData(values)
        data!!.setHasLabels(false)
        data!!.setHasLabelsOnlyForSelected(true)
        data!!.setHasLabelsOutside(false)
        data!!.setHasCenterCircle(true)
        // The calorie total goes in the centre circle rather than in a slice; only protein, carbs
        // and fat get slices.
        data!!.setCenterText1(HelperMain.roundDecimals(calorie, 2).toString())
        data!!.setCenterText2(getString(R.string.calories))
        data!!.setSlicesSpacing(2)
        data!!.setCenterCircleScale(0.75F)
        data!!.setCenterText1Typeface(HelperTypeface.getTypeface(this, Typeface.BOLD))
        data!!.setCenterText2Typeface(HelperTypeface.getTypeface(this, Typeface.NORMAL))
        // ChartUtils.px2sp turns the pixel size of the dimension resource into sp using
        // scaledDensity, because the chart takes font sizes in sp.
        data!!.setCenterText1FontSize(ChartUtils.px2sp(resources.displayMetrics.scaledDensity, resources.getDimension(R.dimen.text14).toInt()))
        data!!.setCenterText2FontSize(ChartUtils.px2sp(resources.displayMetrics.scaledDensity, resources.getDimension(R.dimen.text12).toInt()))
        calorieChart.pieChartData = data
        calorieChart.animate()
        //endregion

        //endregion

        //region change value
        dialog.view.findViewById<EditText>(R.id.edit_text)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Recomputes from the food's default unit on every edit; empty or unparsable text
                // leaves the figures unchanged.
                updateDialogValues(food.defaultUnit, dialog)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        //endregion
    }

    /**
     * The amount is sent under "value", together with the food and the current meal.
     */
    internal fun requestAddFood(food: Food, value: Float) {
        // The loading dialog is handed to the callback, which is where the request's outcome is
        // handled.
        val loadingDialog = LoadingDialog(this)
        val map = HashMap<String, String>()
        map.put("food_id", food.id.toString())
        map.put("value", value.toString())
        map.put("meal_id", meal.id.toString())
        // The program id goes in the path, and the food, amount and meal go in the parameter map.
        val request = AuthRequest(this, getString(R.string.url) + "/api/user/diet/" + program.id + "/item/add", map)
        request.setOnRequestCallback(AddFoodRequestCallback(loadingDialog, this))
        request.start()
    }
    //endregion

    //region search material dialog
    private fun performSearch(dialog: MaterialDialog, adapter: DietProgramMealFoodRecyclerAdapter) {
        val recyclerView = dialog.view.findViewById<RecyclerView>(R.id.recycler_view)!!
        val progressBar = dialog.view.findViewById<ProgressBar>(R.id.progress_bar)!!
        val editText = dialog.view.findViewById<EditText>(R.id.edit_text)!!
        // Bumped before the empty check, so clearing the field also outdates any request still in
        // flight.
        searchGeneration++

        if (editText.text.toString().isEmpty()) {
            progressBar.visibility = View.GONE
            searchFoods.clear()
            adapter.notifyDataSetChanged()
            return
        }

        val map = HashMap<String, String>()
        map.put("q", editText.text.toString())
        // Asks the server for at most four results per query.
        map.put("take", "4")
        val request = AuthRequest(this, getString(R.string.url) + "/api/user/food/search", map)
        // The callback gets the spinner, the list, this activity and the adapter so it can show
        // the results.
        request.setOnRequestCallback(SearchRequestCallback(progressBar, recyclerView, this, adapter))
        request.start()
    }
    //endregion

    //region remove item
    private fun removeItem(item: DietProgramSectionMealItem) {
        val dialog = MaterialDialog(this)
            .title(R.string.remove_item)
            .message(R.string.remove_message)

        dialog.negativeButton(R.string.cancel)
        dialog.positiveButton(R.string.submit)
        dialog.negativeButton(click = RemoveItemCancelHandler(dialog))
        // Confirming sends the removal request right away; the item leaves the list only through
        // RemoveItemRequestCallback.
        dialog.positiveButton(click = { requestRemoveItem(item) })
        dialog.show()
    }

    private fun requestRemoveItem(item: DietProgramSectionMealItem) {
        val loadingDialog = LoadingDialog(this)
        val map = HashMap<String, String>()
        // Only the item id is sent; the program id is part of the path.
        map.put("id", item.id.toString())
        val request = AuthRequest(this, getString(R.string.url) + "/api/user/diet/" + program.id + "/item/remove", map)
        request.setOnRequestCallback(RemoveItemRequestCallback(loadingDialog, this, item))
        request.start()
    }
    //endregion

    //region change value
    private fun showChangeDialog(item: DietProgramSectionMealItem) {
        // Inflated here and passed to customView, so binding fields and dialog.view.findViewById
        // refer to the same views that updateDialogValues later reads.
        val binding = DietProgramMealChangeValueDialogBinding.inflate(layoutInflater)

        val dialog = MaterialDialog(this)
            .title(R.string.change_value)
        dialog.customView(view = binding.root)
        dialog.negativeButton(R.string.cancel)
        dialog.positiveButton(R.string.submit)
        dialog.negativeButton(click = ChangeDialogCancelHandler(dialog))
        // The submit handler gets the binding to read the typed amount and the item to identify
        // what changes.
        dialog.positiveButton(click = ChangeDialogSubmitHandler(binding, this, item))
        dialog.show()

        //region Initialize Dialog
        binding.editText.setText(item.value.toString())
        binding.valueText.typeface = HelperTypeface.getTypeface(this, Typeface.BOLD)
        val value = binding.editText.text.toString().toFloat().toDouble()
        // Uses the item's own unit, unlike addFood, which scales by the food's default unit.
        val unit = item.unit!!
        val protein = value * unit.realProtein
        val carbs = value * unit.realCarbs
        val fat = value * unit.realFat
        val calorie = value * unit.realCalorie

        dialog.view.findViewById<TextView>(R.id.protein)!!.text = HelperMain.roundDecimals(protein, 2).toString()
        dialog.view.findViewById<TextView>(R.id.carbs)!!.text = HelperMain.roundDecimals(carbs, 2).toString()
        dialog.view.findViewById<TextView>(R.id.fat)!!.text = HelperMain.roundDecimals(fat, 2).toString()

        //region Pie chart
        calorieChart = binding.caloriePieChart
        val values = listOf(
            SliceValue(protein.toFloat(), ContextCompat.getColor(this, R.color.green)),
            SliceValue(carbs.toFloat(), ContextCompat.getColor(this, R.color.orangeLight)),
            SliceValue(fat.toFloat(), ContextCompat.getColor(this, R.color.teal)))
        data = PieChartData(values)
        data!!.setHasLabels(false)
        data!!.setHasLabelsOnlyForSelected(true)
        data!!.setHasLabelsOutside(false)
        data!!.setHasCenterCircle(true)
        data!!.setCenterText1(HelperMain.roundDecimals(calorie, 2).toString())
        data!!.setCenterText2(getString(R.string.calories))
        data!!.setSlicesSpacing(2)
        data!!.setCenterCircleScale(0.75F)
        data!!.setCenterText1Typeface(HelperTypeface.getTypeface(this, Typeface.BOLD))
        data!!.setCenterText2Typeface(HelperTypeface.getTypeface(this, Typeface.NORMAL))
        data!!.setCenterText1FontSize(ChartUtils.px2sp(resources.displayMetrics.scaledDensity, resources.getDimension(R.dimen.text14).toInt()))
        data!!.setCenterText2FontSize(ChartUtils.px2sp(resources.displayMetrics.scaledDensity, resources.getDimension(R.dimen.text12).toInt()))
        calorieChart.pieChartData = data
        calorieChart.animate()
        //endregion

        //endregion

        //region change value
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each edit rescales by the item's unit captured above.
                updateDialogValues(unit, dialog)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        //endregion
    }

    /**
     * Recomputes the figures of whichever value dialog set calorieChart and data last. Empty text
     * or text that does not parse as a float leaves the previous figures in place.
     */
    private fun updateDialogValues(unit: FoodUnit, dialog: MaterialDialog) {
        // Both value dialogs use the same layout, so the edit_text, protein, carbs and fat ids
        // resolve in either one.
        val value = dialog.view.findViewById<TextView>(R.id.edit_text)!!.text.toString()
        if (value == "")
            return

        // "1.5" with realProtein 10 gives protein 15; text such as "." or "-" that toFloatOrNull
        // rejects returns without changing anything.
        val parsedValue = value.toFloatOrNull()?.toDouble() ?: return
        val protein = parsedValue * unit.realProtein
        val carbs = parsedValue * unit.realCarbs
        val fat = parsedValue * unit.realFat
        val calorie = parsedValue * unit.realCalorie

        dialog.view.findViewById<TextView>(R.id.protein)!!.text = HelperMain.roundDecimals(protein, 2).toString()
        dialog.view.findViewById<TextView>(R.id.carbs)!!.text = HelperMain.roundDecimals(carbs, 2).toString()
        dialog.view.findViewById<TextView>(R.id.fat)!!.text = HelperMain.roundDecimals(fat, 2).toString()
        data!!.setCenterText1(HelperMain.roundDecimals(calorie, 2).toString())
        // setTarget only records the new slice sizes; startDataAnimation then moves the chart from
        // the old sizes to these.
        data!!.values[0].setTarget(protein.toFloat())
        data!!.values[1].setTarget(carbs.toFloat())
        data!!.values[2].setTarget(fat.toFloat())
        calorieChart.startDataAnimation()
    }

    internal fun requestChangeValue(item: DietProgramSectionMealItem, value: Float) {
        val loadingDialog = LoadingDialog(this)
        val url = getString(R.string.url) + "/api/user/diet/" + program.id + "/item/value"
        // The float goes out as Kotlin prints it, so 1.5f is sent as "1.5".
        val map = hashMapOf("id" to item.id.toString(), "value" to value.toString())
        val request = AuthRequest(this, url, map)
        request.setOnRequestCallback(ChangeValueRequestCallback(loadingDialog, this))
        request.start()
    }
    //endregion

    //region similarities
    private fun requestSimilarities(item: DietProgramSectionMealItem) {
        val loadingDialog = LoadingDialog(this)
        // Sends no parameters; the food id in the path chooses which similar foods are returned.
        val request = AuthRequest(this, getString(R.string.url) + "/api/user/food/" + item.foodId + "/similarities")
        // The callback gets the item so the chosen replacement can be applied to it.
        request.setOnRequestCallback(SimilaritiesRequestCallback(loadingDialog, this, item))
        request.start()
    }

    /**
     * force defaults to false and goes to the server as "1" or "0"; the callback gets both ids and
     * the dialog so it can act on the reply.
     */
    internal fun changeSimilarity(dialog: MaterialDialog, itemId: Int, foodId: Int, force: Boolean = false) {
        val loadingDialog = LoadingDialog(this)
        val url = getString(R.string.url) + "/api/user/diet/" + program.id + "/item/change"
        val map = hashMapOf("id" to itemId.toString(), "food_id" to foodId.toString(), "force" to (if (force) "1" else "0"))
        val request = AuthRequest(this, url, map)
        request.setOnRequestCallback(ChangeSimilarityRequestCallback(loadingDialog, dialog, this, itemId, foodId))
        request.start()
    }
    //endregion
}
