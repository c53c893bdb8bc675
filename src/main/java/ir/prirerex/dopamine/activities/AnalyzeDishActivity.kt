/*
 * Shows one day's meal analysis by fetching a food suggestion payload from the server and
 * spreading it over per-meal macronutrient pie charts, a suggestion list, a nutrient summary board
 * and an optional HTML notice. requestDetails is the only loader. It runs once in onCreate, again
 * on each swipe-to-refresh, and whenever a "food_changed" broadcast arrives, and every successful
 * run rebuilds both list adapters from scratch. The receiver is registered in onCreate and
 * unregistered in onDestroy, so those two calls must stay paired.
 */
package ir.prirerex.dopamine.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.VolleyError
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.food.FoodSearchActivity
import ir.prirerex.dopamine.adapters.DiaryDayAdapter
import ir.prirerex.dopamine.adapters.FoodSuggestionListAdapter
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.databinding.ActivityAnalyzeDishBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperDateTime
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.models.FoodSuggestion
import ir.prirerex.dopamine.models.User
import ir.prirerex.dopamine.models.UserDateRelation
import lecho.lib.hellocharts.model.PieChartData
import lecho.lib.hellocharts.model.SliceValue
import org.jetbrains.anko.internals.AnkoInternals
import org.json.JSONObject

class AnalyzeDishActivity : BaseActivity() {
    private lateinit var binding: ActivityAnalyzeDishBinding
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * The same list instance is cleared and refilled on each successful response and then handed
     * to a new FoodSuggestionListAdapter.
     */
    private val suggestions = ArrayList<FoodSuggestion>()

    private val mIntentFilter = IntentFilter("food_changed")
    /**
     * Any broadcast with the action food_changed triggers a full reload of the page through
     * requestDetails.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            requestDetails()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAnalyzeDishBinding.inflate(layoutInflater)

        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
        // The non-null assertion depends on setSupportActionBar having run just above; if these
        // two calls were swapped, the assertion would throw.
        HelperWindow.initActivity(this, supportActionBar!!)

        binding.toolbar.title = getString(R.string.dish_analyze_activity_title)!!

        // Registration here must be matched by unregisterReceiver in onDestroy; adding or removing
        // only one side breaks that balance.
        registerReceiver(broadcastReceiver, mIntentFilter)

        swipeRefreshLayout = binding.swipeRefreshLayout

        val width = resources.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels

        binding.mealsLayout.orientation = LinearLayout.VERTICAL
        // Each meal chart is made square at slightly under half the screen width, so two fit side
        // by side. For example, 1080 px gives 1080 / 2.1 = 514 px.
        val mealWidth = (width.toDouble() / 2.1).toInt()
        binding.breakfast.layoutParams.width = mealWidth
        binding.breakfast.layoutParams.height = mealWidth
        binding.lunch.layoutParams.width = mealWidth
        binding.lunch.layoutParams.height = mealWidth
        binding.dinner.layoutParams.width = mealWidth
        binding.dinner.layoutParams.height = mealWidth
        binding.snacks.layoutParams.width = mealWidth
        binding.snacks.layoutParams.height = mealWidth

        HelperMain.setIcon(this, binding.plusIcon, R.string.fa_plus_solid, ContextCompat.getColor(this, R.color.green))

        binding.date.typeface = HelperTypeface.getTypeface(this, Typeface.BOLD)

        // Pull-to-refresh reruns the same request, and onStart then skips the loading dialog
        // because the refresh spinner is already visible.
        swipeRefreshLayout.setOnRefreshListener { requestDetails() }

        requestDetails()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
    }

    /**
     * Each meal is handled independently, reading its own "<meal>_sum" object from the same
     * response.
     */
    private fun generateCharts(response: JSONObject) {
        generateChart(response, "breakfast")
        generateChart(response, "lunch")
        generateChart(response, "dinner")
        generateChart(response, "snacks")
    }

    /**
     * The same "<meal>_sum" object is looked up three times; getInt throws JSONException if the
     * object or a key is missing.
     */
    private fun generateChart(response: JSONObject,chartType: String){
        val protein = response.getJSONObject(chartType + "_sum").getInt("protein")
        val carbs = response.getJSONObject(chartType + "_sum").getInt("carbs")
        val fat = response.getJSONObject(chartType + "_sum").getInt("fat")

        // A meal with no protein, carbs or fat is skipped, which also prevents a division by a
        // zero total below.
        if(protein == 0 && carbs == 0 && fat == 0) return

        // generateCharts only passes the four listed keys, so the else branch is not reached from
        // it.
        val chart = when (chartType) {
            "breakfast" -> binding.breakfast
            "lunch" -> binding.lunch
            "dinner" -> binding.dinner
            "snacks" -> binding.snacks
            else -> binding.breakfast
        }

        // Energy weighting: 4 per gram of protein and carbs, 9 per gram of fat
        val total = protein * 4 + carbs * 4 + fat * 9

        // Each slice is that macro's share of the weighted total as a percentage, and the Float
        // total forces float division. For example, protein 20, carbs 50 and fat 10 give 80 + 200
        // + 90 = 370, so the slices are about 21.6, 54.1 and 24.3.
        val values = listOf<SliceValue>(
            SliceValue((protein * 4 / total.toFloat()) * 100, ContextCompat.getColor(this, R.color.green)),
            SliceValue((carbs * 4 / total.toFloat()) * 100, ContextCompat.getColor(this, R.color.teal)),
            SliceValue((fat * 9 / total.toFloat()) * 100, ContextCompat.getColor(this, R.color.orangeLight))
        )

        val data = PieChartData(values)
        data.setHasLabels(true)
        // Labels appear only for the slice the user selects, and they are drawn inside the pie.
        data.setHasLabelsOnlyForSelected(true)
        data.setHasLabelsOutside(false)
        data.setSlicesSpacing(2)

        chart.pieChartData = data
    }

    private fun requestDetails() {
        // A new dialog is created for every request, so each callback dismisses only its own
        // dialog.
        val loadingDialog = LoadingDialog(this)

        AuthRequest(this, getString(R.string.url) + "/api/user/suggestion/food").apply {
            setOnRequestCallback(object : OnRequestCallback {
                override fun onStart() {
                    // The blocking dialog is shown only for loads that did not start from a
                    // pull-to-refresh gesture.
                    if(!swipeRefreshLayout.isRefreshing)
                        loadingDialog.show()
                }

                override fun onSuccess(response: JSONObject) {
                    loadingDialog.dismiss()
                    swipeRefreshLayout.isRefreshing = false

                    // When success is false, only the server message is toasted, and the charts
                    // and lists keep whatever they showed before.
                    if (response.getBoolean("success")) {
                        // The same "date" string is also passed to the suggestion adapter and to
                        // FoodSearchActivity.
                        binding.date.text = HelperDateTime.fromDate(response.getString("date")).readable

                        generateCharts(response)

                        suggestions.clear()
                        val array = response.getJSONArray("suggestions")
                        for (i in 0 until array.length()) {
                            suggestions.add(FoodSuggestion.fromJson(array.getJSONObject(i)))
                        }

                        // The suggestion section is hidden whenever the response contains an empty
                        // array.
                        binding.suggestionLayout.visibility = if(suggestions.size == 0) View.GONE else View.VISIBLE

                        // isNull is true both for a missing key and for a JSON null, and either
                        // case hides the notice card.
                        if(response.isNull("notice")){
                            binding.noticeCardView.visibility = View.GONE
                        } else {
                            binding.noticeCardView.visibility = View.VISIBLE
                            // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only
                            // from API 24, so older devices use the single-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                binding.noticeText.text = Html.fromHtml(response.getString("notice"), Html.FROM_HTML_MODE_COMPACT)
                            else
                                binding.noticeText.text = Html.fromHtml(response.getString("notice"))
                        }

                        val date = response.getString("date")
                        val adapter = FoodSuggestionListAdapter(
                            this@AnalyzeDishActivity,
                            suggestions,
                            date
                        ).apply {
                            // The adapter receives today's calorie and protein totals and their
                            // ratios alongside the suggestions themselves.
                            todayCalorie = response.getInt("today_calorie")
                            calorieRatio = response.getInt("calorie_ratio")
                            todayProtein = response.getInt("today_protein")
                            proteinRatio = response.getInt("protein_ratio")
                        }
                        binding.suggestionListView.adapter = adapter

                        // All five ratios stay 0 when the response has no relation object, while
                        // the totals below are still read from total_sum.
                        var realCalorieRatio = 0
                        var realCarbsRatio = 0
                        var realProteinRatio = 0
                        var realFatRatio = 0
                        var fiberRatio = 0
                        if(!response.isNull("relation")) {
                            val relation = UserDateRelation.fromJson(response.getJSONObject("relation"))
                            realCalorieRatio = relation.realCalorieRatio.toInt()
                            realCarbsRatio = relation.realCarbsRatio.toInt()
                            realProteinRatio = relation.realProteinRatio.toInt()
                            realFatRatio = relation.realFatRatio.toInt()
                            fiberRatio = relation.fiberRatio.toInt()
                        }

                        // The board rows follow a fixed order of calorie, carbs, protein, fat and
                        // fiber, and each row pairs a ratio with its total, an icon string and a
                        // colour.
                        val items = arrayListOf(
                            DiaryDayAdapter.Item(getString(R.string.calorie)!!, realCalorieRatio, response.getJSONObject("total_sum").getInt("calorie"), R.string.fa_burn_solid, R.color.red),
                            DiaryDayAdapter.Item(getString(R.string.carbs)!!, realCarbsRatio, response.getJSONObject("total_sum").getInt("carbs"), R.string.fa_bread_slice_solid, R.color.yellow),
                            DiaryDayAdapter.Item(getString(R.string.protein)!!, realProteinRatio, response.getJSONObject("total_sum").getInt("protein"), R.string.fa_egg_solid, R.color.gray),
                            DiaryDayAdapter.Item(getString(R.string.fat)!!, realFatRatio, response.getJSONObject("total_sum").getInt("fat"), R.string.fa_hamburger_solid, R.color.blue),
                            DiaryDayAdapter.Item(getString(R.string.fiber)!!, fiberRatio, response.getJSONObject("total_sum").getInt("fiber"), R.string.fa_carrot_solid, R.color.orangeLight)
                        )

                        // The user is parsed fresh on each response, and the click listener set
                        // next captures that copy, replacing the previous listener.
                        val user = User.fromJson(response.getJSONObject("user"))
                        binding.addFood.setOnClickListener {
                            if(user.profileCompleted)
                                // The date is passed as an extra so the search screen works on the
                                // same day shown here.
                                AnkoInternals.internalStartActivity(this@AnalyzeDishActivity, FoodSearchActivity::class.java, arrayOf("date" to response.getString("date")))
                            else {
                                val toast = Toast.makeText(this@AnalyzeDishActivity, getString(R.string.complete_profile_alert), Toast.LENGTH_SHORT)
                                toast.show()
                            }
                        }

                        // The adapter starts with an empty list and receives its rows through
                        // setItems.
                        val adapter2 = DiaryDayAdapter(this@AnalyzeDishActivity, ArrayList())
                        adapter2.setItems(items)
                        binding.boardListView.adapter = adapter2
                    } else {
                        val toast = Toast.makeText(this@AnalyzeDishActivity, response.getString("message"), Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }

                // On failure only the loading indicators are cleared, with no message shown, and
                // the previous content stays on screen.
                override fun onFailed(error: VolleyError?) {
                    loadingDialog.dismiss()
                    swipeRefreshLayout.isRefreshing = false
                }
            })
        }.start()
    }
}
