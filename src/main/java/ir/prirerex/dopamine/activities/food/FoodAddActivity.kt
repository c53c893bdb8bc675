/*
 * Lets the user log a food as a new entry or edit an existing one, then sends it to the server.
 * The intent supplies the food, the date, the meal and, when editing, the saved entry data. A
 * four-row list shows name, date, meal and serving size, and tapping one of the last three rows
 * opens a picker. The serving-size dialog changes numberOfServings and foodUnit. The nutrient
 * getters recompute from these two fields, and updateMaterials pushes the new values to the labels
 * and the pie chart. Submitting posts to the add or edit endpoint and, on success, broadcasts
 * "food_changed" and closes.
 */
package ir.prirerex.dopamine.activities.food

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.android.volley.VolleyError
import com.wdullaer.materialdatetimepicker.JalaliCalendar
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import info.androidhive.fontawesome.FontDrawable

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.KeyValueListAdapter
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.databinding.ActivityFoodAddBinding
import ir.prirerex.dopamine.databinding.ActivityFoodAddDialogBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperDateTime
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.JDF
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.helpers.SpannableStringBuilder
import ir.prirerex.dopamine.helpers.toast
import ir.prirerex.dopamine.interfaces.OnClickListener
import ir.prirerex.dopamine.models.Food
import ir.prirerex.dopamine.models.FoodUnit
import ir.prirerex.dopamine.models.UserDateRelation
import ir.prirerex.dopamine.models.UserFood
import ir.prirerex.dopamine.models.UserFoodData

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Calendar

import lecho.lib.hellocharts.model.PieChartData
import lecho.lib.hellocharts.model.SliceValue
import lecho.lib.hellocharts.util.ChartUtils
import lecho.lib.hellocharts.view.PieChartView

import org.json.JSONObject

class FoodAddActivity : BaseActivity(), DatePickerDialog.OnDateSetListener {

    private lateinit var binding: ActivityFoodAddBinding
    private lateinit var calorieChart: PieChartView
    private var data: PieChartData? = null
    lateinit var meal: String
    private var userFoodData: UserFoodData? = null
    private lateinit var fiberTextView: TextView
    private lateinit var fatTextView: TextView
    private lateinit var carbsTextView: TextView
    private lateinit var proteinTextView: TextView
    lateinit var primaryAdapter: KeyValueListAdapter
    lateinit var food: Food
    lateinit var foodUnit: FoodUnit
    /**
     * Gregorian date as "year-month-day", with month and day not zero-padded, sent as the "date"
     * field of the request.
     */
    private var date = ""
    /**
     * Row positions in primaryItems. The rows are inserted in ascending order (1, 2, 3) after the
     * name row at 0, so each add(index) stays within the list size. Changing these values must
     * keep that order.
     */
    var servingSizeIndex = 3
    /**
     * Amount expressed in the selected unit's own measure. The nutrient getters divide by
     * foodUnit.number, so 150 servings of a 100-gram unit gives 1.5 times the unit's values.
     */
    var numberOfServings = 1F
    var servingIndex = 2
    private var dateIndex = 1
    val primaryItems = ArrayList<KeyValueListAdapter.Item>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFoodAddBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
        HelperWindow.initActivity(this, supportActionBar!!)
        // The "user_food_id" extra marks edit mode. The same check chooses the endpoint and the
        // broadcast action in requestSend.
        binding.toolbar.title = getString(if (intent.hasExtra("user_food_id")) R.string.edit_food else R.string.add_food)
        // Pads the content by the system bar insets so the layout is not drawn under the status or
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // The "food" and "date" extras are required. Both return null when absent, and !! then
        // throws before the screen is built.
        food = intent.getParcelableExtra("food")!!
        date = intent.getStringExtra("date")!!
        meal = intent.getStringExtra("meal") ?: "breakfast"
        // Present only when an existing entry is being edited. It seeds the unit and amount below.
        userFoodData = intent.getParcelableExtra("data")
        if (food.description.isNotEmpty()){
            binding.descriptionLayout.visibility = View.VISIBLE
            binding.description.text = food.description
            binding.description.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_NORMAL)
        }else{
            binding.descriptionLayout.visibility = View.GONE
        }

        // Every later step indexes food.units, so a food without units closes the screen. The
        // return stops onCreate before any lateinit field is read.
        if (food.units.size == 0){
            toast(this, getString(R.string.not_enough_information))
            finish()
            return
        }

        // Edit mode restores the saved unit and amount. Otherwise the first unit is used with its
        // default number, so a unit defined as 100 grams starts at 100 servings.
        foodUnit = if (userFoodData != null) userFoodData!!.unit!! else food.units[0]
        numberOfServings = (if (userFoodData != null) userFoodData!!.number else foodUnit.number).toFloat()

        fiberTextView = binding.fiber
        fatTextView = binding.fat
        carbsTextView = binding.carbs
        proteinTextView = binding.protein

        val listView = binding.listView

        primaryItems.add(KeyValueListAdapter.Item(getString(R.string.name), food.name, true, false))
        primaryItems.add(dateIndex, KeyValueListAdapter.Item(getString(R.string.date), HelperDateTime.fromDate(date).readable, true, true))
        primaryItems.add(servingIndex, KeyValueListAdapter.Item(getString(R.string.serving), when(meal){
            "breakfast" -> getString(R.string.breakfast)
            "lunch" -> getString(R.string.lunch)
            "dinner" -> getString(R.string.dinner)
            "snacks" -> getString(R.string.snacks)
            else -> getString(R.string.breakfast)
        }, true, true))
        // The label uses Float formatting, so an amount of 100 shows as "100.0" followed by the
        // unit name.
        primaryItems.add(servingSizeIndex, KeyValueListAdapter.Item(getString(R.string.serving_size), "${numberOfServings} ${foodUnit.name}", true, true))

        primaryAdapter = KeyValueListAdapter(this, primaryItems)
        listView.adapter = primaryAdapter
        listView.setOnItemClickListener { _, _, position, _ ->
            if (position == dateIndex) {
                // Persian locale uses the Jalali picker. Either way the picker opens on today's
                // date from the matching calendar.
                val type = if (LocaleManager.getLanguage() == "fa") DatePickerDialog.Type.JALALI else DatePickerDialog.Type.GREGORIAN
                val calendar = when (type) {
                    DatePickerDialog.Type.GREGORIAN -> Calendar.getInstance()
                    DatePickerDialog.Type.JALALI -> JalaliCalendar.getInstance() as Calendar
                }
                // Calendar months are zero-based here. onDateSet adds 1 before storing the date.
                val datePicker = DatePickerDialog.newInstance(type, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                datePicker.version = DatePickerDialog.Version.VERSION_1
                datePicker.showYearPickerFirst(true)
                datePicker.show(supportFragmentManager, "")
            }else if (position == servingIndex){
                val meals = arrayListOf<String>()
                meals.add(getString(R.string.breakfast))
                meals.add(getString(R.string.lunch))
                meals.add(getString(R.string.dinner))
                meals.add(getString(R.string.snacks))
                // Choice index 0–3 follows the order of the meals list built above. The row shows
                // the localized text while meal holds the key sent to the server.
                MaterialDialog(this)
                    .title(R.string.serving)
                    .listItemsSingleChoice(items = meals) { _, index, text ->
                        meal = when(index){
                            0 -> "breakfast"
                            1 -> "lunch"
                            2 -> "dinner"
                            3 -> "snacks"
                            else -> "breakfast"
                        }
                        primaryItems[servingIndex].value = text.toString()
                        primaryAdapter.notifyDataSetChanged()
                    }
                    .positiveButton(R.string.submit)
                    .negativeButton(R.string.cancel)
                    .show()
            }else if (position == servingSizeIndex){
                // counter and unitIndex are local to this dialog. unitIndex falls back to 0 when
                // the current unit id is not found in food.units, because indexOfFirst returns -1
                // in that case.
                var counter = 1F
                var unitIndex = food.units.indexOfFirst { it.id == foodUnit.id }.coerceAtLeast(0)
                val dialogBinding = ActivityFoodAddDialogBinding.inflate(layoutInflater)
                val dialog = MaterialDialog(this)
                    .title(R.string.serving_size)
                    .positiveButton {
                        numberOfServings = counter
                        foodUnit = food.units[unitIndex]
                        primaryItems[servingSizeIndex].value = "${numberOfServings} ${foodUnit.name}"
                        updateMaterials()
                        primaryAdapter.notifyDataSetChanged()
                    }
                    .customView(view = dialogBinding.root)
                dialog.positiveButton(R.string.submit)
                dialog.negativeButton(R.string.cancel)
                dialog.show()

                val spinner = dialogBinding.spinner
                val plusIcon = dialogBinding.plus
                val minusIcon = dialogBinding.minus
                val unitIcon = dialogBinding.unitIcon
                val unit = dialogBinding.unit
                val unitEditText = dialogBinding.unitEditText
                unitEditText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                // Edit mode starts from the saved amount. A new entry whose unit has a default
                // number above 1 starts at that number and shows a message naming it; otherwise
                // counter stays at 1.
                if (userFoodData != null){
                    counter = numberOfServings
                }else{
                    if (food.units[unitIndex].number > 1){
                        counter = food.units[unitIndex].number.toFloat()
                        dialogBinding.messageLayout.visibility = View.VISIBLE
                        dialogBinding.messageText.text = getString(R.string.activity_food_add_dialog_message)
                            .replace("[unit]","${food.units[unitIndex].number} ${food.units[unitIndex].name}")
                    }else{
                        dialogBinding.messageLayout.visibility = View.GONE
                    }
                }
                // Writes the starting value into both the label and the edit field, and keeps the
                // value setCounterTxt returns.
                counter = setCounterTxt(unit, unitEditText, counter,  " " + food.units[unitIndex].name)

                // Setting the adapter makes the spinner report its selected position, which is
                // set to the current unit. That keeps unitIndex and redraws the counter label.
                spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, food.units.map { it.name })
                spinner.setSelection(unitIndex)

                // The icon always comes from the first unit, whichever unit is selected.
                HelperMain.setIcon(this, unitIcon , food.units[0].getIconResource(this), ContextCompat.getColor(this, R.color.primaryFontColor))

                unitEditText.addTextChangedListener(object :TextWatcher{
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Passing true makes setCounterTxt parse the typed text and skip rewriting
                        // the field, which would otherwise fire this watcher again.
                        counter = setCounterTxt(unit, unitEditText, counter, " " + food.units[unitIndex].name, true)
                    }

                    override fun afterTextChanged(s: Editable?) {}

                })

                spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // Switching unit keeps the numeric counter and only changes the unit name
                        // in the label. For example, 2 grams becomes 2 of the new unit.
                        unitIndex = position
                        counter = setCounterTxt(unit, unitEditText, counter, " " + food.units[unitIndex].name)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}

                }

                HelperMain.setIcon(this, minusIcon, R.string.fa_minus_solid, ContextCompat.getColor(this, R.color.red))
                HelperMain.setIcon(this, plusIcon, R.string.fa_plus_solid, ContextCompat.getColor(this, R.color.green))

                plusIcon.setOnClickListener {
                    // Adds one whole serving, so 1.5 becomes 2.5, and rewrites both label and
                    // field.
                    counter += 1F
                    counter = setCounterTxt(unit, unitEditText, counter, " " + food.units[unitIndex].name)
                }

                minusIcon.setOnClickListener {
                    // Subtraction happens only while counter is above 1. So 2 becomes 1 and then
                    // stays there, while 1.5 becomes 0.5.
                    if (counter > 1) counter += -1F
                    counter = setCounterTxt(unit, unitEditText, counter, " " + food.units[unitIndex].name)
                }
            }
        }

        val submit = binding.submit
        val submitIcon = FontDrawable(this, R.string.fa_check_solid, true, false)
        submitIcon.setTextColor(Color.WHITE)
        submit.setDrawable(submitIcon)
        submit.text = getString(R.string.submit)
        // The submit button always sends the current date, meal, unit and amount, even if none was
        // changed.
        submit.setListener(object : OnClickListener{
            override fun onClick() {
                requestSend()
            }
        })

        // generateChart must run first: updateMaterials calls updateChart, which dereferences data
        // with !!.
        generateChart()
        updateMaterials()

    }

    /**
     * Returns the value the dialog should keep. Typed text replaces counter only in watcher calls,
     * and only when it is non-empty, does not end in "." and parses above 0. With "2." or "0" in
     * the field, the previous counter is returned, so half-typed decimals are not rejected
     * mid-entry.
     */
    fun setCounterTxt(unit: TextView, unitEditText: EditText, counter: Float, unitText: String, editTextUpdate: Boolean = false): Float {
        var count  = counter
        if (editTextUpdate
            && unitEditText.text.toString() != ""
            && !unitEditText.text.toString().endsWith(".")
            && unitEditText.text.toString().toFloat() > 0F ){
            count = unitEditText.text.toString().toFloat()
        }
        // The label shows at most two decimals without trailing zeros, so 2.5 reads "2.5" and 3.0
        // reads "3".
        val df = DecimalFormat("#.##")
        unit.text = SpannableStringBuilder.generateSpannableText(this, listOf(
            SpannableStringBuilder.TextTypeface(df.format(count).toString(), 1),
            SpannableStringBuilder.TextTypeface(unitText, 0)
        ))
        // The field receives the full value, without a decimal part when it is whole. Setting the text
        // re-enters the TextWatcher below with editTextUpdate = true before this call returns.
        if (!editTextUpdate) unitEditText.setText(if (count % 1F == 0F) count.toInt().toString() else count.toString())
        return count
    }

    /**
     * Every value comes from the computed getters, so it reflects the current numberOfServings and
     * foodUnit at call time.
     */
    fun updateMaterials(){
        fiberTextView.text = "$fiber gr"
        fatTextView.text = "$fat gr"
        proteinTextView.text = "$protein gr"
        carbsTextView.text = "$carbs gr"
        updateChart()
    }

    /**
     * Slice positions 0, 1 and 2 are protein, carbs and fat, matching the order built in
     * generateChart. setTarget plus startDataAnimation animates each slice to its new size.
     */
    private fun updateChart(){
        data!!.centerText1 = HelperMain.thousandSeparator(calorie)
        data!!.values[0].setTarget(protein)
        data!!.values[1].setTarget(carbs)
        data!!.values[2].setTarget(fat)
        calorieChart.startDataAnimation()
    }

    /**
     * Builds the chart data once. Later refreshes only retarget these three slices and reset the
     * center text.
     */
    private fun generateChart(){
        calorieChart = binding.caloriePieChart
        val slices = listOf(SliceValue(protein, ContextCompat.getColor(this, R.color.green)),
            SliceValue(carbs, ContextCompat.getColor(this, R.color.orangeLight)),
            SliceValue(fat, ContextCompat.getColor(this, R.color.teal)),
        )
        data = PieChartData(slices)
        data!!.setHasLabels(false)
        data!!.setHasLabelsOnlyForSelected(true)
        data!!.setHasLabelsOutside(false)
        data!!.setHasCenterCircle(true)
        data!!.centerText1 = HelperMain.thousandSeparator(calorie)
        data!!.centerText2 = getString(R.string.calories)
        data!!.slicesSpacing = 2
        data!!.centerCircleScale = 0.75F
        data!!.centerText1Typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        data!!.centerText2Typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_NORMAL)
        // The text dimensions are read in pixels and converted to sp, which the chart expects for
        // font sizes.
        data!!.centerText1FontSize = ChartUtils.px2sp(resources.displayMetrics.scaledDensity, resources.getDimension(R.dimen.text14).toInt())
        data!!.centerText2FontSize = ChartUtils.px2sp(resources.displayMetrics.scaledDensity, resources.getDimension(R.dimen.text12).toInt())

        calorieChart.pieChartData = data
        calorieChart.animate()
    }

    private val calorie: Int
        get(){
            // Scales the unit's calories by amount over the unit's base number and truncates to
            // Int. For example, 150 servings of a 100-unit food with 250 calories gives 375.
            return ((numberOfServings * foodUnit.calorie)/foodUnit.number).toInt()
        }
    private val protein: Float
        get(){
            // BigDecimal is built from the Float's string and rounded up to two decimals. For
            // example, a computed 0.33333334 becomes 0.34. Protein is divided before multiplying,
            // unlike the other getters.
            return BigDecimal((numberOfServings * (foodUnit.protein/foodUnit.number)).toString()).setScale(2,RoundingMode.UP).toFloat()
        }
    private val fat: Float
        get(){
            // Same scaling as calories, rounded up to two places. For example, 1 serving with fat
            // 1 and base number 3 gives 0.33333334, then 0.34.
            return BigDecimal(((numberOfServings * foodUnit.fat)/foodUnit.number).toString()).setScale(2,RoundingMode.UP).toFloat()
        }
    private val fiber: Float
        get(){
            return BigDecimal(((numberOfServings * foodUnit.fiber)/foodUnit.number).toString()).setScale(2,RoundingMode.UP).toFloat()
        }
    private val carbs: Float
        get(){
            return BigDecimal(((numberOfServings * foodUnit.carbs)/foodUnit.number).toString()).setScale(2,RoundingMode.UP).toFloat()
        }

    /**
     * Month arrives zero-based, so month index 0 is stored as 1. In Persian locale the picked date
     * is Jalali and JDF converts it, so date always holds a Gregorian value.
     */
    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val jdf = JDF()
        date = if (LocaleManager.getLanguage() == "fa"){
            jdf.setIranianDate(year, monthOfYear+1, dayOfMonth)
            "${jdf.gregorianYear}-${jdf.gregorianMonth}-${jdf.gregorianDay}"
        }else{
            jdf.setGregorianDate(year, monthOfYear+1, dayOfMonth)
            "$year-${monthOfYear+1}-$dayOfMonth"
        }
        // Both branches set the Gregorian fields on jdf, so the label is built from them
        // regardless of locale.
        primaryItems[dateIndex].value = HelperDateTime.fromDate("${jdf.gregorianYear}-${jdf.gregorianMonth}-${jdf.gregorianDay}").readable
        primaryAdapter.notifyDataSetChanged()
    }

    private fun requestSend(){
        val dialog = LoadingDialog(this)
        val id = intent.getIntExtra("user_food_id",0)
        // An added entry sends an empty "id". The amount goes as a Float string, such as "1.5" or
        // "100.0".
        val request = AuthRequest(this,getString(R.string.url)+"/api/user/food/"+(if (intent.hasExtra("user_food_id")) "edit" else "add"), mapOf("id" to if (id == 0) "" else id.toString(), "date" to date, "meal" to meal, "food_id" to food.id.toString(), "unit_id" to foodUnit.id.toString(), "number" to numberOfServings.toString()))
        request.setOnRequestCallback(object : OnRequestCallback{
            override fun onStart() {
                dialog.show()
            }

            override fun onSuccess(response: JSONObject) {
                dialog.dismiss()
                // The server message is shown whether or not the request succeeded. Only "success"
                // triggers the broadcast and closes the screen.
                toast(this@FoodAddActivity, response.getString("message"))
                if (response.getBoolean("success")){
                    val intent = Intent("food_changed")
                    intent.putExtra("food", UserFood.fromJson(response.getJSONObject("food")))
                    intent.putExtra("action", if (this@FoodAddActivity.intent.hasExtra("user_food_id")) "edit" else "add")
                    val relation = UserDateRelation.fromJson(response.getJSONObject("relation"))
                    intent.putExtra("relation", relation)
                    intent.putExtra("date", relation.date)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // setPackage limits delivery of the "food_changed" broadcast to receivers in
                    // this app.
                    intent.setPackage(packageName)
                    sendBroadcast(intent)
                    finish()
                }
            }

            // On failure the loading dialog is closed and the screen stays open with the user's
            // choices intact.
            override fun onFailed(error: VolleyError) {
                dialog.dismiss()
            }

        })
        request.start()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.food_add_activity, menu)
        HelperMain.setIcon(this, menu.findItem(R.id.compare), R.string.fa_compress_arrows_alt_solid, ContextCompat.getColor(this, R.color.primaryFontColor))
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Opens the food search in compare mode with this food as the primary item. The current screen
     * stays open underneath.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.compare) {
            val intent = Intent(this, FoodSearchActivity::class.java)
            intent.action = "compare"
            intent.putExtra("primary_food", food)
            intent.putExtra("custom_foods", false)
            startActivity(intent)
        }
        return super.onOptionsItemSelected(item)
    }

}
