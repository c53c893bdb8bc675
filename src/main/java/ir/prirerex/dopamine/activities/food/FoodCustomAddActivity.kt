/*
 * Provides a form for adding a custom food to a meal on a given date, or editing one passed in,
 * and sends it to the server. Eight rows (name, carbs, protein, fat, fiber, calorie, date and
 * meal) live in primaryItems, and the index constants in the companion object address them.
 * Observable properties copy each edited value into its row and refresh the adapter. Tapping a row
 * opens a text or number input, a meal choice or a date picker, and submitting checks the fields,
 * posts them, then broadcasts "food_changed" with the server's food and relation before finishing.
 */
package ir.prirerex.dopamine.activities.food

import android.graphics.Color
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.android.volley.VolleyError
import com.wdullaer.materialdatetimepicker.JalaliCalendar
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import info.androidhive.fontawesome.FontDrawable
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.KeyValueListAdapter
import ir.prirerex.dopamine.adapters.KeyValueListAdapter.Item
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.databinding.ActivityFoodCustomAddBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperDateTime
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.JDF
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.helpers.toast
import ir.prirerex.dopamine.interfaces.OnClickListener
import ir.prirerex.dopamine.models.UserDateRelation
import ir.prirerex.dopamine.models.UserFood
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import kotlin.properties.Delegates
import org.json.JSONObject

class FoodCustomAddActivity : BaseActivity(), DatePickerDialog.OnDateSetListener {
    private lateinit var binding: ActivityFoodCustomAddBinding
    private var food: UserFood? = null
    /**
     * Gregorian "year-month-day" text taken from the required "date" extra; onDateSet replaces it
     * with unpadded parts such as "2024-3-5", and it is sent as the "date" parameter.
     */
    private var date = ""
    /**
     * Meal key sent to the server, one of "breakfast", "lunch", "dinner" or "snacks"; it defaults
     * to "breakfast" when the extra is absent.
     */
    lateinit var meal: String
    val primaryItems = ArrayList<Item>()
    lateinit var primaryAdapter: KeyValueListAdapter
    /**
     * Each observable property writes its new value into its row and notifies the adapter, so none
     * may be assigned before onCreate has filled primaryItems and created primaryAdapter, or the
     * index or the lateinit adapter access throws. Floats appear through toString, so 3f shows as
     * "3.0".
     */
    private var foodName: String by Delegates.observable("") { _, _, newValue ->
        primaryItems[foodNameIndex].value = newValue
        primaryAdapter.notifyDataSetChanged()
    }
    private var carbs: Float by Delegates.observable(0f) { _, _, newValue ->
        primaryItems[carbsIndex].value = newValue.toString()
        primaryAdapter.notifyDataSetChanged()
    }
    private var protein: Float by Delegates.observable(0f) { _, _, newValue ->
        primaryItems[proteinIndex].value = newValue.toString()
        primaryAdapter.notifyDataSetChanged()
    }
    private var fiber: Float by Delegates.observable(0f) { _, _, newValue ->
        primaryItems[fiberIndex].value = newValue.toString()
        primaryAdapter.notifyDataSetChanged()
    }
    private var fat: Float by Delegates.observable(0f) { _, _, newValue ->
        primaryItems[fatIndex].value = newValue.toString()
        primaryAdapter.notifyDataSetChanged()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFoodCustomAddBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
        HelperWindow.initActivity(this, supportActionBar!!)
        // The "edit" action picks the edit title here and also selects the edit endpoint in
        // requestSend.
        binding.toolbar.title =
            getString(if (intent.action == "edit")R.string.edit_custom_food else R.string.add_custom_food)


        // Pads the content root by the system bar insets so the form is not drawn under the status
        // or navigation bars; the insets are passed on unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { v, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom)
            insets
        }


        // The "!!" makes the "date" extra mandatory: starting this screen without it throws.
        date = intent.getStringExtra("date")!!
        meal = intent?.getStringExtra("meal") ?: "breakfast"
        food = if (intent.hasExtra("food")) intent.getParcelableExtra<UserFood>("food") else null


        val listView = binding.listView

        // ArrayList.add(index, item) needs index ≤ size, so rows must be added in ascending index
        // order (0 through 7); reordering these calls would shift rows away from their constants
        // or throw.
        primaryItems.add(
            foodNameIndex,
            Item(
                key = getString(R.string.name),
                value = "-",
                showDivider = true,
                enabled = true
            )
        )
        primaryItems.add(
            carbsIndex,
            Item(
                key = getString(R.string.carbs),
                value = "0",
                showDivider = true,
                enabled = true
            )
        )
        primaryItems.add(
            proteinIndex,
            Item(
                key = getString(R.string.protein),
                value = "0",
                showDivider = true,
                enabled = true
            )
        )
        primaryItems.add(
            fatIndex,
            Item(key = getString(R.string.fat), value = "0", showDivider = true, enabled = true)
        )
        primaryItems.add(
            fiberIndex,
            Item(key = getString(R.string.fiber), value = "0", showDivider = true, enabled = true)
        )
        // The calorie row is disabled because it is derived from fat, protein and carbs, and the
        // click listener has no branch for its index.
        primaryItems.add(
            calorieIndex,
            Item(key = getString(R.string.calorie), value = "0", showDivider = true, enabled = false)
        )
        primaryItems.add(
            dateIndex,
            Item(
                key = getString(R.string.date),
                value = HelperDateTime.fromDate(date).readable,
                showDivider = true,
                enabled = true
            )
        )
        // A meal value outside the four known keys is labelled as breakfast here, while the meal
        // field itself keeps the unknown value.
        primaryItems.add(
            servingIndex,
            Item(
                key = getString(R.string.serving), value = when (meal) {
                    "breakfast" -> getString(R.string.breakfast)
                    "dinner" -> getString(R.string.dinner)
                    "snacks" -> getString(R.string.snacks)
                    "lunch" -> getString(R.string.lunch)
                    else -> getString(R.string.breakfast)
                }, showDivider = true, enabled = true
            )
        )
        primaryAdapter = KeyValueListAdapter(this, primaryItems)
        listView.adapter = primaryAdapter
        // Edit path: each assignment fires its observer, and calorie is computed only after all
        // macros are set, so it reflects the stored values together.
        if (food != null) {
            foodName = food!!.nameFa
            carbs = food!!.carbs.toFloat()
            fat = food!!.fat.toFloat()
            protein = food!!.protein.toFloat()
            fiber = food!!.fiber.toFloat()
            primaryItems[calorieIndex].value = calculateCalorie()
            primaryAdapter.notifyDataSetChanged()
        }

        listView.setOnItemClickListener { _, _, i, _ ->
            when (i) {
                // With waitForPositiveButton the callback runs only on submit; an empty entry sets
                // foodName to "", which requestSend rejects.
                foodNameIndex -> {
                    val dialog = MaterialDialog(this).title(R.string.name_of_food)
                    dialog.input(
                        inputType = InputType.TYPE_CLASS_TEXT,
                        waitForPositiveButton = true
                    ) { _, input -> foodName = input.toString() }
                    dialog.positiveButton(R.string.submit)
                    dialog.negativeButton(R.string.cancel)
                    dialog.show()
                }

                // Input that does not parse as a float, such as "" or ".", returns early and keeps
                // the previous value; otherwise the calorie row is recomputed from the current
                // macros.
                carbsIndex -> {
                    val dialog = MaterialDialog(this).title(R.string.carbs)
                    dialog.input(
                        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
                        waitForPositiveButton = true
                    ) { _, input ->
                        carbs = input.toString().toFloatOrNull() ?: return@input
                        primaryItems[calorieIndex].value = calculateCalorie()
                    }
                    dialog.positiveButton(R.string.submit)
                    dialog.negativeButton(R.string.cancel)
                    dialog.show()
                }

                proteinIndex -> {
                    val dialog = MaterialDialog(this).title(R.string.protein)
                    dialog.input(
                        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
                        waitForPositiveButton = true
                    ) { _, input ->
                        protein = input.toString().toFloatOrNull() ?: return@input
                        primaryItems[calorieIndex].value = calculateCalorie()
                    }
                    dialog.positiveButton(R.string.submit)
                    dialog.negativeButton(R.string.cancel)
                    dialog.show()
                }

                fatIndex -> {
                    val dialog = MaterialDialog(this).title(R.string.fat)
                    dialog.input(
                        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
                        waitForPositiveButton = true
                    ) { _, input ->
                        fat = input.toString().toFloatOrNull() ?: return@input
                        primaryItems[calorieIndex].value = calculateCalorie()
                    }
                    dialog.positiveButton(R.string.submit)
                    dialog.negativeButton(R.string.cancel)
                    dialog.show()
                }

                // Fiber is not part of calculateCalorie, so recomputing calorie here leaves it
                // unchanged.
                fiberIndex -> {
                    val dialog = MaterialDialog(this).title(R.string.fiber)
                    dialog.input(
                        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
                        waitForPositiveButton = true
                    ) { _, input ->
                        fiber = input.toString().toFloatOrNull() ?: return@input
                        primaryItems[calorieIndex].value = calculateCalorie()
                    }
                    dialog.positiveButton(R.string.submit)
                    dialog.negativeButton(R.string.cancel)
                    dialog.show()
                }

                // The selection index maps to a key in the same order as these labels (0
                // breakfast, 1 lunch, 2 dinner, 3 snacks), so the list and the when below must
                // change together; the row shows the chosen label text.
                servingIndex -> {
                    val items = ArrayList<String>()
                    items.add(getString(R.string.breakfast))
                    items.add(getString(R.string.lunch))
                    items.add(getString(R.string.dinner))
                    items.add(getString(R.string.snacks))
                    val dialog = MaterialDialog(this).title(R.string.serving)
                    dialog.listItemsSingleChoice(items = items, selection = { _, i2, text ->
                        meal = when (i2) {
                            1 -> "lunch"
                            2 -> "dinner"
                            3 -> "snacks"

                            else -> "breakfast"
                        }
                        primaryItems[servingIndex].value = text.toString()
                        primaryAdapter.notifyDataSetChanged()
                    })
                    dialog.positiveButton(R.string.submit)
                    dialog.negativeButton(R.string.cancel)
                    dialog.show()
                }

                // The picker uses the Jalali calendar when the app language is "fa", otherwise
                // Gregorian, and always opens at today rather than at the currently chosen date.
                dateIndex -> {
                    val dateType =
                        if (LocaleManager.getLanguage() == "fa") DatePickerDialog.Type.JALALI else DatePickerDialog.Type.GREGORIAN
                    val now =
                        if (dateType == DatePickerDialog.Type.JALALI) JalaliCalendar.getInstance() else Calendar.getInstance()

                    val dialog = DatePickerDialog.newInstance(
                        dateType, this,
                        now[Calendar.YEAR],
                        now[Calendar.MONTH],
                        now[Calendar.DAY_OF_MONTH]
                    )
                    dialog.version = DatePickerDialog.Version.VERSION_1
                    dialog.showYearPickerFirst(true)
                    // Displays the year first

                    dialog.show(supportFragmentManager, "")
                }
            }
        }
        val button = binding.submit
        val drawable = FontDrawable(this, R.string.fa_check_solid, true, false)
        drawable.setTextColor(Color.WHITE)
        button.drawable = drawable
        button.text = getString(R.string.submit)
        button.setListener(object : OnClickListener {
            override fun onClick() {
                requestSend()
            }
        })
    }

    /**
     * Turns the picked date into Gregorian text for the date field. monthOfYear is zero-based,
     * hence the +1; for a Jalali pick, JDF converts year, month and day to Gregorian. The row
     * label is built from jdf's Gregorian fields in both branches.
     */
    override fun onDateSet(
        view: DatePickerDialog,
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int
    ) {
        val gDate: String
        val jdf = JDF()
        val month = monthOfYear + 1
        if (LocaleManager.getLanguage() == "fa") {
            jdf.setIranianDate(year, month, dayOfMonth)
            gDate = "${jdf.gregorianYear}-${jdf.gregorianMonth}-${jdf.gregorianDay}"
        } else {
            jdf.setGregorianDate(year, month, dayOfMonth)
            gDate = "$year-$month-$dayOfMonth"
        }

        date = gDate
        primaryItems[dateIndex].value = HelperDateTime.fromDate("${jdf.gregorianYear}-${jdf.gregorianMonth}-${jdf.gregorianDay}").readable
        primaryAdapter.notifyDataSetChanged()
    }

    /**
     * Rejects the form when the name is empty or carbs, protein and fat are all zero; fiber alone
     * is not enough. When adding, food is null and food?.id.toString() sends the text "null" as
     * "id".
     */
    private fun requestSend() {
        if (foodName == "" || (carbs == 0f && protein == 0f && fat == 0f)) {
            toast(this, getString(R.string.fill_all_blank_fields))
            return
        }
        val dialog = LoadingDialog(this)
        // The endpoint is "/edit" or "/add" under the base URL resource, chosen by the intent
        // action.
        val url = "${getString(R.string.url)}/api/user/food/custom/${if(intent.action == "edit") "edit" else "add"}"
        val params = hashMapOf<String, String>()
        params["id"] = food?.id.toString()
        params["date"] = date
        params["meal"] = meal
        params["name"] = foodName
        params["carbs"] = carbs.toString()
        params["protein"] = protein.toString()
        params["fat"] = fat.toString()
        params["fiber"] = fiber.toString()
        val request = AuthRequest(this, url, params)
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                dialog.show()
            }

            // The response must hold "success" and "message"; on success it must also hold "food"
            // and "relation" objects, and a missing key makes getJSONObject throw. On a false
            // "success" only the message is shown and the form stays open.
            override fun onSuccess(response: JSONObject) {
                dialog.dismiss()
                if (!response.getBoolean("success")) {
                    toast(this@FoodCustomAddActivity, response.getString("message"))
                    return
                }
                toast(this@FoodCustomAddActivity, response.getString("message"))
                // The broadcast is limited to this app's package and carries the server's food,
                // the action (defaulting to "add") and the relation, whose date, not the local
                // date field, goes in "date".
                val intent = Intent("food_changed")
                val food = UserFood.fromJson(response.getJSONObject("food"))
                intent.putExtra("food", food)
                intent.putExtra("action", this@FoodCustomAddActivity.intent.action ?: "add")
                val relation = UserDateRelation.fromJson(response.getJSONObject("relation"))
                intent.putExtra("relation", relation)
                intent.putExtra("date", relation.date)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setPackage(packageName)
                sendBroadcast(intent)
                finish()
            }

            // On a network error the loading dialog is closed and no message is shown; the form
            // stays open for another attempt.
            override fun onFailed(error: VolleyError) {
                dialog.dismiss()
            }
        })
        request.start()
    }

    /**
     * Uses 9 kcal per gram of fat and 4 per gram of protein and of carbs; for example, fat 10,
     * protein 5 and carbs 20 give 90 + 20 + 80 = 190, returned as "190.0". The float sum goes
     * through its string form into BigDecimal and is cut to two decimals with RoundingMode.UP, so
     * any non-zero discarded digit rounds away from zero (14.7001 becomes 14.71). When none of the
     * three is positive, the result is "0".
     */
    private fun calculateCalorie(): String {
        var calorie = "0"
        if (fat > 0f || protein > 0f || carbs > 0f)
            calorie =
                BigDecimal((fat * 9 + protein * 4 + carbs * 4).toString()).setScale(
                    2,
                    RoundingMode.UP
                ).toDouble().toString()
        return calorie
    }

    /**
     * Row positions in primaryItems; they must match the insertion order in onCreate and the
     * branches of the click listener.
     */
    companion object {
        private const val foodNameIndex = 0
        private const val carbsIndex = 1
        private const val proteinIndex = 2
        private const val fatIndex = 3
        private const val fiberIndex = 4
        private const val calorieIndex = 5
        private const val dateIndex = 6
        private const val servingIndex = 7
    }
}
