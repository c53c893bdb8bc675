/*
 * Loads one diet program from the server and renders it. requestDetails fetches it by the "id"
 * extra, parses it into program, then calls act, which fills the header, macronutrient bars, a
 * supplements card, one card per day of meals, an optional server message and the action-list
 * handler. The action list is built in onCreate at fixed positions that the click handler in act
 * compares against, and the note entry is dropped when the loaded note is empty. Opening a meal
 * goes through resultLauncher, and an OK result re-runs requestDetails, which rebuilds the day
 * cards. Each render ends by arming scroll-triggered guides in showCaseView.
 */
package ir.prirerex.dopamine.activities.diet

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.afollestad.materialdialogs.MaterialDialog
import com.android.volley.VolleyError
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.DietProgramDayAdapter
import ir.prirerex.dopamine.adapters.DietProgramListAdapter
import ir.prirerex.dopamine.adapters.KeyValueListAdapter
import ir.prirerex.dopamine.components.DietProgramDayView
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.databinding.ActivityDietProgramBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperGuideView
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.helpers.SpannableStringBuilder
import ir.prirerex.dopamine.models.DietProgram
import ir.prirerex.dopamine.helpers.startActivity
import org.json.JSONObject

/**
 * Silences the warnings for the single-argument Html.fromHtml overload used below API 24 and for
 * sumByDouble.
 */
@Suppress("DEPRECATION")
class DietProgramActivity : BaseActivity() {
    
    lateinit var binding: ActivityDietProgramBinding
    private lateinit var daysLayout: ViewGroup
    /**
     * Stays null until the first successful response; act and the click handlers dereference it
     * with !!, so they must run only after requestDetails has assigned it.
     */
    var program: DietProgram? = null
    /**
     * Entry order must match the index constants, because clicks are dispatched by list position.
     */
    val listItems = ArrayList<DietProgramListAdapter.Item>()
    lateinit var adapter: DietProgramListAdapter
    
    /**
     * Each constant is both the insertion position in onCreate and the position checked in the
     * click handler; the note entry is last, so removing it does not shift the other two.
     */
    companion object {
        const val PDF_OUTPUT_INDEX = 0
        const val CHARTS_INDEX = 1
        const val PROGRAM_NOTE_INDEX = 2
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDietProgramBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)
        
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
        HelperWindow.initActivity(this, supportActionBar!!)
        
        binding.toolbar.title = getString(R.string.diet_program_activity_title)
        
        daysLayout = binding.days
        binding.calorie.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        
        // add(index, item) needs the list to already hold index items, so these three inserts must
        // stay in 0, 1, 2 order.
        listItems.add(PDF_OUTPUT_INDEX, DietProgramListAdapter.Item(getString(R.string.diet_program_print_activity_title), R.string.fa_file_pdf_solid))
        listItems.add(CHARTS_INDEX, DietProgramListAdapter.Item(getString(R.string.diet_program_chart_activity_title), R.string.fa_chart_bar_solid))
        listItems.add(PROGRAM_NOTE_INDEX, DietProgramListAdapter.Item(getString(R.string.program_note), R.string.fa_book_open_solid))
        
        adapter = DietProgramListAdapter(this, listItems)
        binding.listView.setAdapter(adapter)
        
        binding.dailyConsumeRatio.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        binding.messageTitle.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        
        // Sets up the circular seek bar as a 270-degree arc rotated by 225 degrees, with markings
        // and needles, over a 10 to 30 range.
        val circularSeekBar = binding.circularSeekBar
        circularSeekBar.drawMarkings = true
        circularSeekBar.setDotMarkers(true)
        circularSeekBar.roundedEdges = true
        circularSeekBar.setIsGradient(false)
        circularSeekBar.setPopup(false)
        circularSeekBar.setSweepAngle(270)
        circularSeekBar.arcRotation = 225
        circularSeekBar.setArcThickness(30)
        circularSeekBar.setMin(10)
        circularSeekBar.setMax(30)
        circularSeekBar.setIncreaseCenterNeedle(20)
        circularSeekBar.valueStep = 20
        circularSeekBar.setNeedleFrequency(0.5f)
        circularSeekBar.needleDistanceFromCenter = 32
        circularSeekBar.setNeedleLengthInDP(12)
        circularSeekBar.setIncreaseCenterNeedle(24)
        circularSeekBar.needleThickness = 1f
        circularSeekBar.setHeightForPopupFromThumb(10)
        circularSeekBar.setProgress(100f)
        
        // The request starts only after the adapter exists, because a successful response may
        // remove a list entry and notify the adapter.
        requestDetails()
    }
    
    /**
     * Requires program to be set from this same response; the response is read here only for its
     * optional "message" object.
     */
    internal fun act(response: JSONObject) {
        binding.carbs.text = SpannableStringBuilder.generateSpannableText(this, listOf(SpannableStringBuilder.TextTypeface(getString(R.string.carbs) + ": ", 0), SpannableStringBuilder.TextTypeface("${program!!.carbs.toInt()} ${getString(R.string.grams)}", 1)))
        binding.protein.text = SpannableStringBuilder.generateSpannableText(this, listOf(SpannableStringBuilder.TextTypeface(getString(R.string.protein) + ": ", 0), SpannableStringBuilder.TextTypeface("${program!!.protein.toInt()} ${getString(R.string.grams)}", 1)))
        binding.fat.text = SpannableStringBuilder.generateSpannableText(this, listOf(SpannableStringBuilder.TextTypeface(getString(R.string.fat) + ": ", 0), SpannableStringBuilder.TextTypeface("${program!!.fat.toInt()} ${getString(R.string.grams)}", 1)))
        binding.date.text = SpannableStringBuilder.generateSpannableText(this, listOf(SpannableStringBuilder.TextTypeface(getString(R.string.creation_date) + ": ", 0), SpannableStringBuilder.TextTypeface(program!!.createdAtReadable, 1)))
        binding.programPeriod.text = SpannableStringBuilder.generateSpannableText(this, listOf(SpannableStringBuilder.TextTypeface(getString(R.string.program_period) + ": ", 0), SpannableStringBuilder.TextTypeface("${program!!.programPeriod} ${getString(R.string.days_period)}", 1)))
        binding.calorie.text = HelperMain.thousandSeparator(program!!.calorie.toInt())
        
        val carbsProgressBar = binding.carbsProgressBar
        val proteinProgressBar = binding.proteinProgressBar
        val fatProgressBar = binding.fatProgressBar
        
        carbsProgressBar.progressDrawable = ContextCompat.getDrawable(this, R.drawable.rounded_corners_progress_bar_orange)
        // Bar weights follow each macronutrient's share of the calories: 4 per gram for carbs and
        // protein, 9 for fat, divided by the program's total calories, so the three bars split the
        // row in that proportion.
        var carbsProgress = program!!.carbs * 4 / program!!.calorie
        var carbsProgressParams = carbsProgressBar.layoutParams as LinearLayout.LayoutParams
        carbsProgressParams.weight = carbsProgress.toFloat()
        
        proteinProgressBar.progressDrawable = ContextCompat.getDrawable(this, R.drawable.rounded_corners_progress_bar_green)
        var proteinProgress = program!!.protein * 4 / program!!.calorie
        var proteinProgressParams = proteinProgressBar.layoutParams as LinearLayout.LayoutParams
        proteinProgressParams.weight = proteinProgress.toFloat()
        
        fatProgressBar.progressDrawable = ContextCompat.getDrawable(this, R.drawable.rounded_corners_progress_bar_red)
        var fatProgress = 9 * program!!.fat / program!!.calorie
        var fatProgressParams = fatProgressBar.layoutParams as LinearLayout.LayoutParams
        fatProgressParams.weight = fatProgress.toFloat()
        
        // Clears the previous cards so that a reload triggered by resultLauncher does not stack
        // duplicates.
        daysLayout.removeAllViews()
        // This one list holds the supplement rows first and is then cleared and refilled with each
        // day's meal rows.
        val list = ArrayList<DietProgramDayAdapter.Item>()
        for (supplement in program!!.supplements!!) {
            
            val supplementTitle = supplement.supplement?.name ?: ""
            // A non-empty unitText wins; otherwise the amount and unit name are joined, e.g. value
            // 2 with unit "capsule" gives "2 capsule", and a missing unit leaves a trailing space.
            val supplementValue = if (supplement.unitText.isNullOrEmpty()) "${supplement.value} ${supplement.unit?.name ?: ""}" else supplement.unitText
            list.add(DietProgramDayAdapter.Item(supplementTitle, supplementValue, R.string.fa_pills_solid, object : DietProgramDayAdapter.OnClickListener {
                override fun onClick() {
                    MaterialDialog(this@DietProgramActivity).show {
                        title(R.string.description)
                        // On API 24 and up, the flag 0 equals FROM_HTML_MODE_LEGACY, so both
                        // branches parse the HTML the same way.
                        message(text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)Html.fromHtml(supplement.text, 0)else Html.fromHtml(supplement.text))
                        positiveButton { it.dismiss() }
                        positiveButton(R.string.ok)
                    }
                }
            }, null, supplement.text != null, R.color.blue))
        }
        // The supplements card is added only when the program lists at least one supplement.
        if (list.size > 0) {
            val itemSupplements = DietProgramDayView(this).setText(getString(R.string.supplements))
                    .setProgram(program!!).setIcon(R.string.fa_wine_glass_solid).setItems(list)
            daysLayout.addView(itemSupplements)
            val supplementsLayoutParams = itemSupplements.layoutParams as ViewGroup.MarginLayoutParams
            // Margins are given in raw pixels, not dp.
            supplementsLayoutParams.setMargins(0, 30, 0, 30)
            itemSupplements.layoutParams = supplementsLayoutParams
        }
        
        val foodList = ArrayList<KeyValueListAdapter.Item>()
        // These totals are never reset per day, so they add up across every meal of every day.
        var totalCalorie = 0.0
        var totalProtein = 0.0
        // A null days, meals or items list, or a meal item without a unit, throws
        // NullPointerException through the !! operators and stops act partway through.
        for (day in program!!.days!!) {
            list.clear()
            for (meal in day.meals!!) {
                for (mealItem in meal.items!!) {
                    foodList.add(KeyValueListAdapter.Item("${mealItem.value} ${mealItem.unit?.name} ${mealItem.food?.name}", "", false, false, false, 0, false))
                    totalProtein += mealItem.value * mealItem.unit?.realProtein!!
                    totalCalorie += mealItem.value * mealItem.unit!!.realCalorie
                    
                }
                // Rewritten after every meal; the last write leaves the program-wide total, e.g.
                // two days of 1500 calories each show 3,000.
                binding.totalProtein.text = getString(R.string.protein) + ": " + HelperMain.thousandSeparator(totalProtein.toInt()) + " " + getString(R.string.grams)
                binding.totalCalorie.text = getString(R.string.calorie) + ": " + HelperMain.thousandSeparator(totalCalorie.toInt())
                
                
                // Each meal row's subtitle sums value times per-unit calories and protein over its
                // items, rounded to one decimal; e.g. items of 2 × 120 and 1 × 80 calories sum to
                // 320.
                list.add(DietProgramDayAdapter.Item(meal.name, HelperMain.roundDecimals(meal.items!!.sumByDouble { it.value!! * it.unit?.realCalorie!! }, 1) + " " + getString(R.string.calories) + getString(R.string.comma) + " " + HelperMain.roundDecimals(meal.items!!.sumByDouble { it.value!! * it.unit?.realProtein!! }, 1) + " " + getString(R.string.grams) + " " + getString(R.string.protein), meal.getIconResource(this), object : DietProgramDayAdapter.OnClickListener {
                    override fun onClick() {
                        // Passes the whole program and this meal as extras; an OK result from the
                        // meal screen makes resultLauncher reload everything.
                        val intent = Intent(this@DietProgramActivity, DietProgramMealActivity::class.java)
                        intent.putExtra("program", program)
                        intent.putExtra("meal", meal)
                        resultLauncher.launch(intent)
                    }
                
                })
                )
            }
            
            // One card per day, built from the meal rows collected just above.
            val item = DietProgramDayView(this).setText(day.getDayReadable()).setProgram(program!!).setItems(list)
            daysLayout.addView(item)
            val layoutParams = item.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(0, 30, 0, 30)
            item.layoutParams = layoutParams
        }
        
        // An absent or JSON-null "message" hides the banner; when present it must be an object
        // with "title" and "text" strings, or getJSONObject/getString throw JSONException.
        if (response.isNull("message")) {
            binding.messageLayout.visibility = View.GONE
        }else {
            binding.messageLayout.visibility = View.VISIBLE
            binding.messageTitle.text = response.getJSONObject("message").getString("title")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.messageText.text = Html.fromHtml(response.getJSONObject("message").getString("text"), Html.FROM_HTML_MODE_LEGACY)
            }else{
                binding.messageText.text = Html.fromHtml(response.getJSONObject("message").getString("text"))
            }
        }
        // Replaces any listener set by an earlier act call; after the note entry is removed,
        // position 2 no longer exists and that branch cannot be reached.
        binding.listView.setOnItemClickListener { _, _, position, _ ->
            if (position == PDF_OUTPUT_INDEX) {
                // The startActivity helper passes program as an extra under the key "program".
                startActivity<DietProgramPrintActivity>("program" to program)
            }else   if (position == CHARTS_INDEX) {
                startActivity<DietProgramChartActivity>("program" to program)
            }else   if (position == PROGRAM_NOTE_INDEX) {
                MaterialDialog(this).show {
                    title(R.string.program_note)
                    // A null note falls back to nothing_to_show; an empty note never gets here
                    // because its entry was removed on load.
                    message(null, program!!.note ?: getString(R.string.nothing_to_show))
                    positiveButton { it.dismiss() }
                    positiveButton(R.string.ok)
                }
            }
        }
        
        // Each call installs a new scroll listener with fresh flags, so a reload arms both guides
        // again.
        showCaseView()
    }
    
    // Shows each guide once its section is fully scrolled into view
    private fun showCaseView() {
        // Used as a scratch rectangle; getLocalVisibleRect overwrites it on every check.
        val scrollBounds = Rect()
        binding.nestedScrollView.getHitRect(scrollBounds)
        // test guards the calorie/protein guide and test1 the macronutrient guide; once a flag is
        // set, that guide does not fire again from this listener.
        var test = false
        var test1 = false
        binding.nestedScrollView.setOnScrollChangeListener {nestedScrollView: NestedScrollView, i: Int, i1: Int, i2: Int, i3: Int ->
            if (!test) {
                if (binding.calorieTotalLayout.getLocalVisibleRect(scrollBounds)) {
                    val height = scrollBounds.height()
                    // getLocalVisibleRect is true for a partly visible view, so comparing the
                    // visible height with the full height makes the guide wait until the whole
                    // section is on screen.
                    if (height >= binding.calorieTotalLayout.height) {
                        test = true
                        HelperGuideView(this).apply {
                            add(R.string.calorie, R.string.diet_program_total_calorie_description_show_case, binding.calorieTotalLayout, "diet_program_activity_total_calorie")
                            add(R.string.protein, R.string.diet_program_total_protein_description_show_case, binding.proteinTotalLayout, "diet_program_activity_total_protein")
                            setActionListener(object : HelperGuideView.ActionListener{
                                override fun onDismiss(id: String) {
                                    // Scrolling is locked while a guide is shown and unlocked on
                                    // dismiss, so the highlighted view stays where the guide
                                    // points.
                                    binding.nestedScrollView.setScrollingEnabled(true)
                                }
                                override fun onShow(id: String) {
                                    binding.nestedScrollView.setScrollingEnabled(false)
                                }
                            })
                            show()
                        }
                    }
                }
            }
            if (!test1) {
                if (binding.suggestedMacroNutrients.getLocalVisibleRect(scrollBounds)) {
                    val height = scrollBounds.height()
                    if (height >= binding.suggestedMacroNutrients.height) {
                        test1 = true
                        HelperGuideView(this).apply {
                            add(R.string.total_info, R.string.diet_program_total_consume_ratio_description_show_case, binding.suggestedMacroNutrients, "diet_program_activity_macro_nutrients")
                            setActionListener(object : HelperGuideView.ActionListener{
                                override fun onDismiss(id: String) {
                                    binding.nestedScrollView.setScrollingEnabled(true)
                                }
                                override fun onShow(id: String) {
                                    binding.nestedScrollView.setScrollingEnabled(false)
                                }
                            })
                            show()
                        }
                    }
                }
            }
        }
        
    }
    
    /**
     * Requests the program at the base URL from R.string.url plus "/api/user/diet/" and the "id"
     * extra, which defaults to 0 when missing. A loading dialog covers the request and is closed
     * on both success and failure.
     */
    private fun requestDetails() {
        val loadingDialog = LoadingDialog(this@DietProgramActivity)
        AuthRequest(this, getString(R.string.url) + "/api/user/diet/" + intent.getIntExtra("id", 0)).apply {
            setOnRequestCallback(object : OnRequestCallback{
                override fun onStart() {
                    loadingDialog.show();
                }
                
                override fun onSuccess(response: JSONObject) {
                    loadingDialog.dismiss()
                    val success = response.getBoolean("success")
                    if (success) {
                        // Replaces any earlier program, so a reload shows fresh data.
                        program = DietProgram.fromJson(response.getJSONObject("program"))
                        // Index 2 is PROGRAM_NOTE_INDEX; the size check stops a reload with an
                        // empty note from removing a second entry, and a later reload that does
                        // return a note does not add the entry back.
                        if (program?.note.isNullOrEmpty() && listItems.size > 2){
                            listItems.removeAt(2)
                            adapter.notifyDataSetChanged()
                        }
                        // The broadcast is sent only when the caller explicitly passed
                        // "program_read" as false, since a missing extra defaults to true; it
                        // carries the program id and repeats on every successful reload.
                        if (!intent.getBooleanExtra("program_read", true)) {
                            // This local intent shadows the activity's own intent for the rest of
                            // the block.
                            val intent = Intent("program_read")
                            intent.putExtra("id", program!!.id)
                            sendBroadcast(intent)
                        }
                        act(response)
                    }else{
                        // A failure payload must carry a "message" string, or getString throws
                        // JSONException.
                        val message = response.getString("message")
                        Toast.makeText(this@DietProgramActivity, message, Toast.LENGTH_SHORT).show()
                    }
                }
                
                // Network errors only close the dialog; no message is shown and the screen stays
                // unfilled.
                override fun onFailed(error: VolleyError) {
                    loadingDialog.dismiss()
                }
            })
        }.start()
    }
    
    /**
     * Registered in a property initializer, so it runs during construction, before the activity is
     * started, as registerForActivityResult requires.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            requestDetails()
        }
    }
    
}
