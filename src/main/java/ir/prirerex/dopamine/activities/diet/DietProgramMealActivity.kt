/*
 * Shows one meal of a diet program and lets the user add foods, change an item's amount, swap an
 * item for a similar food, read cooking instructions and remove items. The program and meal arrive
 * as intent extras, and meal.items is the list behind the screen's list adapter. Each server call
 * is an AuthRequest whose callback object shows a LoadingDialog, then edits meal.items in place
 * and refreshes the adapter. Search results live in searchFoods, and searchGeneration lets late
 * search replies be dropped. The data and calorieChart fields always point at the value dialog
 * opened last, so updateDialogValues may only run after addFood or showChangeDialog has set them.
 */
package ir.prirerex.dopamine.activities.diet

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.list.listItems
import com.github.ybq.android.spinkit.style.ThreeBounce
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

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
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.interfaces.OnItemClickListener
import ir.prirerex.dopamine.models.DietProgram
import ir.prirerex.dopamine.models.DietProgramDayMeal
import ir.prirerex.dopamine.models.DietProgramDayMealItem
import ir.prirerex.dopamine.models.Food
import ir.prirerex.dopamine.models.FoodUnit

import lecho.lib.hellocharts.model.PieChartData
import lecho.lib.hellocharts.model.SliceValue
import lecho.lib.hellocharts.util.ChartUtils
import lecho.lib.hellocharts.view.PieChartView

/**
 * Holds the meal being edited and the state shared by the value dialogs and the food search
 * dialog.
 */
class DietProgramMealActivity : BaseActivity() {
    lateinit var binding: ActivityDietProgramMealBinding
    private lateinit var program: DietProgram
    /**
     * The callbacks add, remove and replace entries of meal.items in place and then notify the
     * adapter that was built from that same list.
     */
    lateinit var meal: DietProgramDayMeal
    /**
     * Backing list of the search results adapter. It is cleared and refilled but never reassigned,
     * and a tapped result's position indexes into it.
     */
    val searchFoods: ArrayList<Food> = arrayListOf()
    /**
     * Raised on every performSearch call, and each search callback keeps the value it saw. For
     * example, typing "ap" then "app" gives generations 1 and 2, and a late reply for 1 is
     * ignored.
     */
    private var searchGeneration = 0
    /**
     * The pie chart inside the value dialog opened last. updateDialogValues animates this one.
     */
    private lateinit var calorieChart: PieChartView
    /**
     * Chart data of whichever value dialog was opened last. addFood and showChangeDialog replace
     * it, and updateDialogValues edits it in place.
     */
    private var data: PieChartData? = null

    /**
     * Builds the meal list and its item menu, plus one food search dialog that is reused on every
     * FAB tap, so its text and results stay between openings.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDietProgramMealBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)

        //Toolbar
        setSupportActionBar(binding.toolbar)
        // The toolbar's navigation icon closes the screen.
        binding.toolbar.setNavigationOnClickListener { finish() }

        //Window
        HelperWindow.initActivity(this, supportActionBar!!)

        //Extras
        program = intent.extras?.getParcelable<DietProgram>("program")!!
        // Both extras are required. A missing one makes !! throw during onCreate.
        meal = intent.extras?.getParcelable<DietProgramDayMeal>("meal")!!

        binding.toolbar.title = meal.name
        // The adapter gets meal.items itself, which is why the request callbacks only need to
        // notify it after changing that list.
        binding.listView.adapter = DietProgramMealListAdapter(this, meal.items!!)
        // Tapping a row opens a menu for that position. The cooking instruction entry is added
        // only when the item's food has showCooking set.
        binding.listView.setOnItemClickListener { _, _, position, _ ->
            val selectOptions = if (meal.items!![position].food!!.showCooking)
                listOf(
                    getString(R.string.change_food),
                    getString(R.string.change_value),
                    getString(R.string.cooking_instruction),
                    getString(R.string.remove_item)
                )
            else
                listOf(
                    getString(R.string.change_food),
                    getString(R.string.change_value),
                    getString(R.string.remove_item)
                )
            // The menu title joins the item's value, unit name and food name with spaces.
            // foodItemOptionsCallback matches the chosen entry by its text.
            MaterialDialog(this).title(text = "${meal.items!![position].value} ${meal.items!![position].unit?.name} ${meal.items!![position].food?.name}")
                .listItems(
                    items = selectOptions,
                    selection = foodItemOptionsCallback(i = position)
                )
                .negativeButton(R.string.return_back)
                .show()
        }

        // FAB
        HelperMain.setIcon(
            this, binding.fab, R.string.fa_plus_solid,
            ContextCompat.getColor(this, android.R.color.white)
        )
        // Bottom sheet search dialog, built once here and shown by the FAB.
        val searchDialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
            .title(R.string.select_food)
            .customView(R.layout.activity_diet_program_search_view)
            .negativeButton(R.string.cancel)
            .negativeButton(click = searchDialogCancelCallback())

        // Draws the search icon inside the dialog's own layout.
        HelperMain.setIcon(this,
            searchDialog.view.findViewById(R.id.search_icon),
            R.string.fa_search_solid,
            ContextCompat.getColor(this, R.color.primaryFontColor))

        // The results adapter reads searchFoods, which performSearchCallback refills.
        val adapter = DietProgramMealFoodRecyclerAdapter(this, searchFoods)
        // Tapping the search icon runs the same search as typing.
        searchDialog.view.findViewById<View>(R.id.search_icon).setOnClickListener {
            performSearch(searchDialog, adapter)
        }

        // The results list grows and shrinks as searches finish, so it is not marked as fixed
        // size.
        val rc = searchDialog.view.findViewById<RecyclerView>(R.id.recycler_view)
        val itemAnimator = DefaultItemAnimator()
        // Result rows fade in and out over 500 ms.
        itemAnimator.addDuration = 500
        itemAnimator.removeDuration = 500
        rc.itemAnimator = itemAnimator
        rc.layoutManager =
            LinearLayoutManager(
                this,
                RecyclerView.VERTICAL,
                false
            )
        rc.setHasFixedSize(false)
        rc.adapter = adapter
        // A tapped result closes this dialog and opens the amount dialog for that food.
        adapter.setListener(searchResultClickListener(searchDialog))

        // progress bar
        val bounceAnim = ThreeBounce()
        // A three-dot bounce animation in the primary color replaces the default spinner.
        bounceAnim.color = ContextCompat.getColor(this, R.color.colorPrimary)
        val progressBar = searchDialog.view.findViewById<ProgressBar>(R.id.progress_bar)
        progressBar.indeterminateDrawable = bounceAnim

        //Search
        val input = searchDialog.view.findViewById<EditText>(R.id.edit_text)
        // Only the keyboard's search action is handled and consumed. Every other action returns
        // false and is left to the system.
        input.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                performSearch(searchDialog, adapter)
                return@setOnEditorActionListener true
            }
            false
        }
        // Every text change starts a search, so each keystroke can send its own request.
        // searchGeneration keeps only the newest reply.
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                performSearch(searchDialog, adapter)
            }
        })
        // Each FAB tap shows the same search dialog instance again.
        binding.fab.setOnClickListener { searchDialog.show() }
    }

    /**
     * Asks for an amount of a search result, starting at one default unit, and previews protein,
     * carbs, fat and calories. Submitting sends it through requestAddFood.
     */
    fun addFood(food: Food) {
        // All nutrition values come from the default unit, so a food without one can't be added
        // and only a toast is shown.
        if (food.defaultUnit == null) {
            Toast.makeText(this, getString(R.string.not_enough_information), Toast.LENGTH_SHORT).show()
            return
        }

        val dialog = MaterialDialog(this)
            .title(text = food.name)
        dialog.customView(R.layout.diet_program_meal_change_value_dialog)
        dialog.negativeButton(R.string.cancel)
        dialog.positiveButton(R.string.submit)
        dialog.negativeButton(click = addFoodCancelCallback())
        dialog.positiveButton(click = addFoodSubmitCallback(food))
        // The dialog is shown before its custom view's fields are filled in.
        dialog.show()
        val editText = dialog.view.findViewById<EditText>(R.id.edit_text)
        // The starting amount is one default unit.
        editText.setText("1")
        dialog.view.findViewById<TextView>(R.id.value_text)
            .setTypeface(
                HelperTypeface.getTypeface(
                    this,
                    1
                )
            )
        // "1" parses to 1.0, so the first numbers shown equal the unit's real values. For example,
        // a realProtein of 12.5 shows 12.5.
        val value = editText.text.toString().toFloat().toDouble()
        val protein = value * food.defaultUnit!!.realProtein
        val carbs = value * food.defaultUnit!!.realCarbs
        val fat = value * food.defaultUnit!!.realFat
        val calorie = value * food.defaultUnit!!.realCalorie
        dialog.view.findViewById<TextView>(R.id.protein).text =
            HelperMain.roundDecimals(protein, 2).toString()
        dialog.view.findViewById<TextView>(R.id.carbs).text =
            HelperMain.roundDecimals(carbs, 2).toString()
        dialog.view.findViewById<TextView>(R.id.fat).text = HelperMain.roundDecimals(fat, 2).toString()

        // Pie Chart
        calorieChart = dialog.view.findViewById(R.id.calorie_pie_chart)
        // Slice sizes are grams of protein, carbs and fat, and the calorie total goes in the
        // center text. Keep this order in step with updateDialogValues.
        val values: List<SliceValue> = listOf(
            SliceValue(protein.toFloat(), ContextCompat.getColor(this, R.color.green)),
            SliceValue(carbs.toFloat(), ContextCompat.getColor(this, R.color.orangeLight)),
            SliceValue(fat.toFloat(), ContextCompat.getColor(this, R.color.teal))
        )

        // Replaces the shared chart data, so later text changes in this dialog update this chart.
        data = PieChartData(values)

        data!!.setHasLabels(false)
        data!!.setHasLabelsOnlyForSelected(true)
        data!!.setHasLabelsOutside(false)
        data!!.setHasCenterCircle(true)
        data!!.setCenterText1(HelperMain.roundDecimals(calorie, 2).toString())
        data!!.setCenterText2(getString(R.string.calories))
        data!!.setSlicesSpacing(2)
        // The center circle covers 0.75 of the pie's radius and holds the calorie text.
        data!!.setCenterCircleScale(0.75f)
        data!!.setCenterText1Typeface(HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD))
        data!!.setCenterText2Typeface(HelperTypeface.getTypeface(this, HelperTypeface.TYPE_NORMAL))
        // The dimension is read in pixels and turned into sp by using the screen's scaled density.
        data!!.setCenterText1FontSize(
            ChartUtils.px2sp(resources.displayMetrics.scaledDensity, resources.getDimension(R.dimen.text14).toInt())
        )

        data!!.setCenterText2FontSize(
            ChartUtils.px2sp(resources.displayMetrics.scaledDensity, resources.getDimension(R.dimen.text12).toInt())
        )
        calorieChart.setPieChartData(data)
        // Animates the chart's first appearance.
        calorieChart.animate()

        // The watcher is attached after setText("1") and after data is assigned. Attached earlier,
        // the initial text would run updateDialogValues before this dialog's chart exists.
        dialog.view.findViewById<EditText>(R.id.edit_text).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Recomputes from the default unit on every edit, using the same per-unit scaling
                // as the first fill.
                updateDialogValues(food.defaultUnit!!, dialog)
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
    }

    /**
     * Posts the food id, amount and meal id to the program's item add endpoint. For example, 2.7f
     * is sent as "2.7". The new item comes back in the reply.
     */
    fun requestAddFood(food: Food, value: Float) {
        val dialog = LoadingDialog(this)
        val params = hashMapOf("food_id" to food.id.toString())
        params += "value" to value.toString()

        params += "meal_id" to meal.id.toString()

        AuthRequest(
            this,
            getString(R.string.url) + "/api/user/diet/" + program.id + "/item/add",
            params
        ).apply {
            setOnRequestCallback(addFoodRequestCallback(dialog))
            start()
        }
    }

    /**
     * Runs one search for the dialog's current text, or clears the results when the text is empty.
     */
    private fun performSearch(dialog: MaterialDialog, adapter: DietProgramMealFoodRecyclerAdapter) {
        val recyclerView: RecyclerView = dialog.view.findViewById(R.id.recycler_view)
        val progressBar = dialog.view.findViewById<ProgressBar>(R.id.progress_bar)
        val input = dialog.view.findViewById<EditText>(R.id.edit_text)
        // The counter is raised before the empty check, so clearing the field also voids any reply
        // still on its way. For example, if "egg" is in flight and the text is erased, its reply
        // no longer matches and is dropped.
        searchGeneration++
        if (input.text.toString().isEmpty()) {
            progressBar.visibility = View.GONE
            searchFoods.clear()
            adapter.notifyDataSetChanged()
            return
        }

        // Sends the text as q together with take=4 to the food search endpoint.
        AuthRequest(
            this@DietProgramMealActivity,
            getString(R.string.url) + "/api/user/food/search",
            hashMapOf(
                "q" to input.text.toString(),
                "take" to "4"
            )
        ).apply {
            // The callback is created here, right after the increment, so it holds this search's
            // generation.
            setOnRequestCallback(performSearchCallback(progressBar, recyclerView, adapter))
            start()
        }
    }

    /**
     * Asks for confirmation before sending the removal.
     */
    fun removeItem(item: DietProgramDayMealItem) {
        MaterialDialog(this)
            .title(R.string.remove_item)
            .message(R.string.remove_message)
            .negativeButton(R.string.cancel)
            .positiveButton(R.string.submit)
            .negativeButton(click = removeItemCancelCallback())
            .positiveButton(click = {
                requestRemoveItem(item)
            }).show()
    }

    /**
     * Only the item's id is sent. On success the item is removed from the local list.
     */
    private fun requestRemoveItem(item: DietProgramDayMealItem) {
        val dialog = LoadingDialog(this)
        val params = hashMapOf("id" to item.id.toString())

        AuthRequest(
            this,
            getString(R.string.url) + "/api/user/diet/" + program.id + "/item/remove",
            params
        ).apply {
            setOnRequestCallback(removeItemRequestCallback(dialog, item))
            start()
        }
    }

    /**
     * Same preview as addFood, but it starts from the item's current value and scales by the
     * item's own unit. The layout is inflated through view binding.
     */
    fun showChangeDialog(item: DietProgramDayMealItem) {
        lateinit var binding: DietProgramMealChangeValueDialogBinding
        binding = DietProgramMealChangeValueDialogBinding.inflate(layoutInflater)
        val dialog = MaterialDialog(this)
            .title(R.string.change_value)
            .customView(view = binding.root)
        dialog.negativeButton(R.string.cancel)
        dialog.positiveButton(R.string.submit)
        dialog.negativeButton(click = changeDialogCancelCallback())
        dialog.positiveButton(click = changeDialogSubmitCallback(binding, item))
        dialog.show()

        // The text is set before the watcher is attached below, so filling it doesn't call
        // updateDialogValues early.
        binding.editText.setText("${item.value}")
        binding.valueText.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)

        // The item's stored value is turned into text and parsed back. For example, a value of 2.5
        // gives protein 2.5 × realProtein.
        val value = binding.editText.text.toString().toFloat().toDouble()
        val protein = value * item.unit!!.realProtein
        val carbs = value * item.unit!!.realCarbs
        val fat = value * item.unit!!.realFat
        val calorie = value * item.unit!!.realCalorie

        dialog.view.findViewById<TextView>(R.id.protein).text =
            HelperMain.roundDecimals(protein, 2).toString()
        dialog.view.findViewById<TextView>(R.id.carbs).text =
            HelperMain.roundDecimals(carbs, 2).toString()
        dialog.view.findViewById<TextView>(R.id.fat).text = HelperMain.roundDecimals(fat, 2).toString()

        // Pie Chart
        calorieChart = binding.caloriePieChart
        val values: List<SliceValue> = listOf(
            SliceValue(protein.toFloat(), ContextCompat.getColor(this, R.color.green)),
            SliceValue(carbs.toFloat(), ContextCompat.getColor(this, R.color.orangeLight)),
            SliceValue(fat.toFloat(), ContextCompat.getColor(this, R.color.teal))
        )

        data = PieChartData(values)

        data!!.setHasLabels(false)
        data!!.setHasLabelsOnlyForSelected(true)
        data!!.setHasLabelsOutside(false)
        data!!.setHasCenterCircle(true)
        data!!.setCenterText1(HelperMain.roundDecimals(calorie, 2).toString())
        data!!.setCenterText2(getString(R.string.calories))
        data!!.setSlicesSpacing(2)
        data!!.setCenterCircleScale(0.75f)
        data!!.setCenterText1Typeface(HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD))
        data!!.setCenterText2Typeface(HelperTypeface.getTypeface(this, HelperTypeface.TYPE_NORMAL))
        data!!.setCenterText1FontSize(
            ChartUtils.px2sp(resources.displayMetrics.scaledDensity, resources.getDimension(R.dimen.text14).toInt())
        )

        data!!.setCenterText2FontSize(
            ChartUtils.px2sp(resources.displayMetrics.scaledDensity, resources.getDimension(R.dimen.text12).toInt())
        )
        calorieChart.setPieChartData(data)
        calorieChart.animate()

        // Attached after data and calorieChart point at this dialog's chart.
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                updateDialogValues(item.unit!!, dialog)
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
    }

    /**
     * Reads the amount field and rescales every shown value and the chart from the given unit.
     */
    private fun updateDialogValues(unit: FoodUnit, dialog: MaterialDialog) {
        val v = dialog.view.findViewById<TextView>(R.id.edit_text).text.toString()
        // An empty field returns early and keeps the last numbers shown.
        if (v == "") {
            return
        }
        // Text that is not a number, such as "-" or "abc", also returns early.
        val value = v.toFloatOrNull()?.toDouble() ?: return
        val protein = value * unit.realProtein
        val carbs = value * unit.realCarbs
        val fat = value * unit.realFat
        val calorie = value * unit.realCalorie

        dialog.view.findViewById<TextView>(R.id.protein).text =
            HelperMain.roundDecimals(protein, 2).toString()
        dialog.view.findViewById<TextView>(R.id.carbs).text =
            HelperMain.roundDecimals(carbs, 2).toString()
        dialog.view.findViewById<TextView>(R.id.fat).text = HelperMain.roundDecimals(fat, 2).toString()
        // The calorie total lives in the chart's center text, not in a slice.
        data!!.setCenterText1(HelperMain.roundDecimals(calorie, 2).toString())

        // Pie Chart
        data!!.values.apply {
            get(0).setTarget(protein.toFloat())
            get(1).setTarget(carbs.toFloat())
            get(2).setTarget(fat.toFloat())
        }

        // Moves each slice from its current size to the target set above. For example, an amount
        // of 2 with realFat 1.5 sets the fat slice's target to 3.0.
        calorieChart.startDataAnimation()
    }

    /**
     * Sends the item id and the new amount to the program's item value endpoint. The reply is the
     * updated item, which replaces the old one by id.
     */
    fun requestChangeValue(item: DietProgramDayMealItem, value: Float) {
        val dialog = LoadingDialog(this)
        AuthRequest(
            this,
            getString(R.string.url) + "/api/user/diet/" + program.id + "/item/value",
            hashMapOf("id" to item.id.toString())
                .plus("value" to value.toString())
        ).apply {
            setOnRequestCallback(changeValueRequestCallback(dialog))
            start()
        }
    }

    /**
     * Fetches foods similar to the item's food, with no extra parameters. The reply is shown as a
     * list to pick from.
     */
    fun requestSimilarities(item: DietProgramDayMealItem) {
        val dialog = LoadingDialog(this)
        AuthRequest(
            this,
            getString(R.string.url) + "/api/user/food/" + item.foodId + "/similarities"
        ).apply {
            setOnRequestCallback(similaritiesRequestCallback(dialog, item))
            start()
        }
    }

    /**
     * Asks the server to swap the item's food. force goes as "1" or "0", and the one shown call
     * leaves it false.
     */
    fun changeSimilarity(dialog: MaterialDialog, itemId: Int, foodId: Int, force: Boolean = false) {
        val dialogLoading = LoadingDialog(this)

        AuthRequest(
            this,
            getString(R.string.url) + "/api/user/diet/" + program.id + "/item/change",
            hashMapOf("id" to itemId.toString())
                .plus("food_id" to foodId.toString())
                .plus("force" to if (force) "1" else "0")
        ).apply {
            // The picker dialog is passed along so it can be closed only after the swap succeeds.
            setOnRequestCallback(changeSimilarityRequestCallback(dialogLoading, dialog, itemId, foodId))
            start()
        }
    }

    // Refreshes the meal list after its items changed
    private fun refreshMealList() {
        (binding.listView.adapter as DietProgramMealListAdapter).notifyDataSetChanged()
    }

    // Replaces the meal item that has the same id with the one from the server
    private fun replaceMealItem(updated: DietProgramDayMealItem) {
        // Linear scan by id. Only the first match is replaced. With no match the list is unchanged
        // but is still refreshed.
        val items = meal.items!!
        for (index in items.indices) {
            if (items[index].id == updated.id) {
                items[index] = updated
                break
            }
        }
        refreshMealList()
    }

    /**
     * The position is captured when the row is tapped, and the item is looked up again when an
     * entry is chosen.
     */
    private fun foodItemOptionsCallback(i: Int): (MaterialDialog, Int, CharSequence) -> Unit =
        { _, _, text ->
            val item = meal.items!![i]
            when (text.toString()) {
                // Entries are matched by comparing their text with the same string resources used
                // to build the menu.
                getString(R.string.change_food) -> requestSimilarities(item)
                getString(R.string.change_value) -> showChangeDialog(item)
                // Shows the food's cooking instruction as the dialog message.
                getString(R.string.cooking_instruction) -> MaterialDialog(this)
                    .title(R.string.cooking_instruction)
                    .message(text = item.food?.cookingInstruction)
                    .negativeButton(R.string.return_back)
                    .show()
                getString(R.string.remove_item) -> removeItem(item)
            }
        }

    /**
     * Closing the search dialog keeps its text and results for the next opening.
     */
    private fun searchDialogCancelCallback(): (MaterialDialog) -> Unit = { it.dismiss() }

    private fun searchResultClickListener(dialog: MaterialDialog): OnItemClickListener =
        object : OnItemClickListener {
            // Closes the search before opening the amount dialog, so the two never overlap.
            override fun onItemClick(view: View, position: Int) {
                dialog.dismiss()
                addFood(searchFoods[position])
            }
        }

    private fun addFoodCancelCallback(): (MaterialDialog) -> Unit = { it.dismiss() }

    /**
     * The amount is parsed as a float, so "2.7" is sent as 2.7. Text that is not a number sends
     * nothing.
     */
    private fun addFoodSubmitCallback(food: Food): (MaterialDialog) -> Unit = { dialog ->
        val value = dialog.view.findViewById<EditText>(R.id.edit_text).text.toString()
        value.toFloatOrNull()?.let { requestAddFood(food, it) }
    }

    /**
     * On success the returned item is appended to the end of the meal list.
     */
    private fun addFoodRequestCallback(dialog: LoadingDialog): OnRequestCallback =
        object : OnRequestCallback {
            override fun onStart() {
                dialog.show()
            }

            override fun onSuccess(response: String) {
                dialog.dismiss()
                // The reply is read as a single meal item in JSON.
                meal.items!!.add(Gson().fromJson(response, DietProgramDayMealItem::class.java))
                refreshMealList()
            }

            override fun onError(error: String) {
                dialog.dismiss()
            }
        }

    private fun performSearchCallback(
        progressBar: ProgressBar,
        recyclerView: RecyclerView,
        adapter: DietProgramMealFoodRecyclerAdapter
    ): OnRequestCallback =
        object : OnRequestCallback {
            // Captured when the callback object is built, right after performSearch raised the
            // counter.
            private val generation = searchGeneration

            override fun onStart() {
                progressBar.visibility = View.VISIBLE
            }

            override fun onSuccess(response: String) {
                // A reply from an older search is dropped and leaves the results as they are.
                if (generation != searchGeneration) return
                progressBar.visibility = View.GONE
                // A TypeToken gives Gson the generic list type, because List<Food>::class alone
                // would lose Food.
                val foods: List<Food> = Gson().fromJson(response, object : TypeToken<List<Food>>() {}.type)
                searchFoods.clear()
                searchFoods.addAll(foods)
                adapter.notifyDataSetChanged()
                // The list is shown again once results arrive.
                recyclerView.visibility = View.VISIBLE
            }

            override fun onError(error: String) {
                // On error the previous results stay in place.
                progressBar.visibility = View.GONE
            }
        }

    private fun removeItemCancelCallback(): (MaterialDialog) -> Unit = { it.dismiss() }

    private fun removeItemRequestCallback(dialog: LoadingDialog, item: DietProgramDayMealItem): OnRequestCallback =
        object : OnRequestCallback {
            override fun onStart() {
                dialog.show()
            }

            override fun onSuccess(response: String) {
                dialog.dismiss()
                // Removes the same item object that removeItem was given, which came from
                // meal.items.
                meal.items!!.remove(item)
                refreshMealList()
            }

            override fun onError(error: String) {
                dialog.dismiss()
            }
        }

    private fun changeDialogCancelCallback(): (MaterialDialog) -> Unit = { it.dismiss() }

    /**
     * The typed amount is parsed as a float. Text that is not a number sends no request.
     */
    private fun changeDialogSubmitCallback(
        binding: DietProgramMealChangeValueDialogBinding,
        item: DietProgramDayMealItem
    ): (MaterialDialog) -> Unit = {
        binding.editText.text.toString().toFloatOrNull()?.let { requestChangeValue(item, it) }
    }

    private fun changeValueRequestCallback(dialog: LoadingDialog): OnRequestCallback =
        object : OnRequestCallback {
            override fun onStart() {
                dialog.show()
            }

            override fun onSuccess(response: String) {
                dialog.dismiss()
                // The server's reply replaces the local item that has the same id.
                replaceMealItem(Gson().fromJson(response, DietProgramDayMealItem::class.java))
            }

            override fun onError(error: String) {
                dialog.dismiss()
            }
        }

    private fun similaritiesRequestCallback(dialog: LoadingDialog, item: DietProgramDayMealItem): OnRequestCallback =
        object : OnRequestCallback {
            override fun onStart() {
                dialog.show()
            }

            // The loading dialog is dismissed before the picker opens.
            override fun onSuccess(response: String) {
                dialog.dismiss()
                // Each food in the reply becomes one picker entry, shown by its name.
                val foods: List<Food> = Gson().fromJson(response, object : TypeToken<List<Food>>() {}.type)
                // With waitForPositiveButton false, tapping an entry sends the swap at once, using
                // the index to find the chosen food.
                MaterialDialog(this@DietProgramMealActivity)
                    .title(R.string.change_food)
                    .listItems(items = foods.map { it.name.toString() }, waitForPositiveButton = false) { listDialog, index, _ ->
                        changeSimilarity(listDialog, item.id, foods[index].id)
                    }
                    .negativeButton(R.string.return_back)
                    .show()
            }

            override fun onError(error: String) {
                dialog.dismiss()
            }
        }

    private fun changeSimilarityRequestCallback(
        dialogLoading: LoadingDialog,
        dialog: MaterialDialog,
        itemId: Int,
        foodId: Int
    ): OnRequestCallback =
        object : OnRequestCallback {
            override fun onStart() {
                dialogLoading.show()
            }

            // On success both the loading dialog and the picker close, and the returned item
            // replaces the old one.
            override fun onSuccess(response: String) {
                dialogLoading.dismiss()
                dialog.dismiss()
                replaceMealItem(Gson().fromJson(response, DietProgramDayMealItem::class.java))
            }

            // On error the picker stays open, so another food can be chosen.
            override fun onError(error: String) {
                dialogLoading.dismiss()
            }
        }
}
