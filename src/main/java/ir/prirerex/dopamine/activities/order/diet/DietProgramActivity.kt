/*
 * Fetches one diet program from the server by the "id" extra and renders it: macronutrient labels
 * and bar weights, a supplements card, one card per day listing its meals, an optional server
 * message and a small action list for the note and PDF. requestDetails is the entry point; on a
 * successful response it stores the parsed DietProgram in program and then calls act, which reads
 * that field throughout. Returning from the meal screen with RESULT_OK calls requestDetails again,
 * so act clears and rebuilds every list, view and total on each run. act ends by calling
 * showCaseView, which attaches a scroll listener that shows each guide once per attachment.
 */
package ir.prirerex.dopamine.activities.order.diet

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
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
import ir.prirerex.dopamine.helpers.toast
import ir.prirerex.dopamine.models.DietProgram
import ir.prirerex.dopamine.models.DietProgramSupplement
import org.json.JSONObject

class DietProgramActivity : BaseActivity() {
    companion object {
        /**
         * Positions in listItems and also the clicked positions handled in act's item listener, so
         * the list order must match these values.
         */
        const val PROGRAM_NOTE_INDEX = 0
        /**
         * Only occupied when the program has a pdfLink; otherwise the list holds one item and
         * position 1 never reaches the click handler.
         */
        const val PDF_OUTPUT_INDEX = 1
    }

    lateinit var binding: ActivityDietProgramBinding
    /**
     * Initialized only inside act, together with filling listItems, so code touching it must first
     * know act has run.
     */
    lateinit var adapter: DietProgramListAdapter
    private lateinit var daysLayout: ViewGroup
    /**
     * Null until the first successful response; act dereferences it with !! everywhere, so act
     * must only run after requestDetails has assigned it.
     */
    var program: DietProgram? = null
    /**
     * Shared by act, which rebuilds it, and requestDetails, which may remove the note entry before
     * act runs.
     */
    val listItems = arrayListOf<DietProgramListAdapter.Item>()

    /**
     * Registered as a field initializer so it exists before the activity starts, which the
     * Activity Result API requires; only a RESULT_OK return triggers a reload.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK)
                requestDetails()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDietProgramBinding.inflate(layoutInflater)
        // Runs after inflation but before setContentView, so the locale applies to later resource
        // lookups such as the toolbar title below.
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
        HelperWindow.initActivity(this, supportActionBar!!)
        binding.toolbar.title = getString(R.string.diet_program_activity_title)

        daysLayout = binding.days

        // Pad the content so it stays clear of the system bars
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            // The insets are returned rather than consumed, so child views still receive them.
            insets
        }

        binding.calorie.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        binding.dailyConsumeRatio.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        binding.messageTitle.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)

        binding.circularSeekBar.apply {
            drawMarkings = true
            dotMarkers = true
            roundedEdges = true
            setIsGradient(false)
            isPopup = false
            sweepAngle = 270
            arcRotation = 225
            arcThickness = 30
            min = 10
            max = 30
            increaseCenterNeedle = 20
            valueStep = 20
            needleFrequency = 0.5f
            needleDistanceFromCenter = 32
            needleLengthInDP = 12
            increaseCenterNeedle = 24
            needleThickness = 1f
            heightForPopupFromThumb = 10
            progress = 100f
        }

        // Called last so every view configured above exists when the response arrives and act
        // fills them.
        requestDetails()
    }

    /**
     * The response is used here only for its optional "message" object; all other data comes from
     * program.
     */
    fun act(response: JSONObject) {
        // Cleared first because act runs again after each reload and would otherwise duplicate
        // entries.
        listItems.clear()
        listItems.add(
            PROGRAM_NOTE_INDEX, DietProgramListAdapter.Item(
                getString(R.string.program_note), R.string.fa_book_open_solid
            )
        )
        if (program?.pdfLink != null)
            listItems.add(
                PDF_OUTPUT_INDEX, DietProgramListAdapter.Item(
                    getString(R.string.diet_program_print_activity_title),
                    R.string.fa_file_pdf_solid
                )
            )
        adapter = DietProgramListAdapter(this, listItems)
        binding.listView.adapter = adapter

        // Amounts are truncated by toInt, so 45.8 grams shows as 45; the label segment uses flag 0
        // and the amount flag 1 in the generated span.
        binding.carbs.text = SpannableStringBuilder.generateSpannableText(
            this, listOf(
                SpannableStringBuilder.TextTypeface("${getString(R.string.carbs)}: ", 0),
                SpannableStringBuilder.TextTypeface(
                    "${program!!.carbs.toInt()} ${getString(R.string.grams)}",
                    1
                )
            )
        )
        binding.protein.text = SpannableStringBuilder.generateSpannableText(
            this, listOf(
                SpannableStringBuilder.TextTypeface("${getString(R.string.protein)}: ", 0),
                SpannableStringBuilder.TextTypeface(
                    "${program!!.protein.toInt()} ${getString(R.string.grams)}",
                    1
                )
            )
        )
        binding.fat.text = SpannableStringBuilder.generateSpannableText(
            this, listOf(
                SpannableStringBuilder.TextTypeface("${getString(R.string.fat)}: ", 0),
                SpannableStringBuilder.TextTypeface(
                    "${program!!.fat.toInt()} ${getString(R.string.grams)}",
                    1
                )
            )
        )
        binding.date.text = SpannableStringBuilder.generateSpannableText(
            this, listOf(
                SpannableStringBuilder.TextTypeface("${getString(R.string.creation_date)}: ", 0),
                SpannableStringBuilder.TextTypeface(program!!.createdAtReadable, 1)
            )
        )

        // Calories are truncated to a whole number before the separator is applied, e.g. 2150.7
        // becomes 2150 before formatting.
        binding.calorie.text = HelperMain.thousandSeparator(program!!.calorie.toInt())

        val carbsProgressBar = binding.carbsProgressBar
        val proteinProgressBar = binding.proteinProgressBar
        val fatProgressBar = binding.fatProgressBar
        carbsProgressBar.progressDrawable = ContextCompat.getDrawable(
            this,
            R.drawable.rounded_corners_progress_bar_orange
        )
        var layoutParams = carbsProgressBar.layoutParams as LinearLayout.LayoutParams
        // Each bar's weight is that macronutrient's share of total calories, using 4 kcal per gram
        // for carbs and protein and 9 for fat. Example with 2000 kcal: carbs 200 g gives 800/2000
        // = 0.4, protein 150 g gives 0.3 and fat 66.7 g gives about 0.3, so the bars split the row
        // roughly 40/30/30.
        layoutParams.weight = ((4 * program!!.carbs) / program!!.calorie).toFloat()
        proteinProgressBar.progressDrawable = ContextCompat.getDrawable(
            this,
            R.drawable.rounded_corners_progress_bar_green
        )
        layoutParams = proteinProgressBar.layoutParams as LinearLayout.LayoutParams
        layoutParams.weight = ((4 * program!!.protein) / program!!.calorie).toFloat()
        fatProgressBar.progressDrawable = ContextCompat.getDrawable(
            this,
            R.drawable.rounded_corners_progress_bar_red
        )
        layoutParams = fatProgressBar.layoutParams as LinearLayout.LayoutParams
        layoutParams.weight = ((9 * program!!.fat) / program!!.calorie).toFloat()

        // Old day and supplement cards are removed because act rebuilds them on every reload.
        daysLayout.removeAllViews()
        // These totals are not reset per day, so after the loops they hold the sum over every meal
        // of every day in the program.
        var totalProtein = 0.0
        var totalCalories = 0.0
        val itemsList = arrayListOf<DietProgramDayAdapter.Item>()
        // Throws if supplements is null; every supplement becomes one row in the supplements card.
        program!!.supplements!!.forEach { supplement: DietProgramSupplement ->
            val title = supplement.supplement?.name ?: ""
            // A non-empty unitText wins; otherwise value and unit name are joined, e.g. 2 and
            // "tablet" give "2 tablet", and a missing unit leaves a trailing space.
            val value =
                if (supplement.unitText.isNullOrEmpty()) "${supplement.value} ${supplement.unit?.name ?: ""}"
                else supplement.unitText!!
            val onClickListener = object : DietProgramDayAdapter.OnClickListener {
                override fun onClick() {
                    MaterialDialog(this@DietProgramActivity)
                        .title(R.string.description)
                        .message(
                            text = Html.fromHtml(
                                supplement.text,
                                Html.FROM_HTML_MODE_LEGACY
                            )
                        )
                        .positiveButton { it.dismiss() }
                        .positiveButton(R.string.ok)
                        .show()
                }
            }
            // The row is marked disabled when the supplement has no text, so its description
            // dialog is not meant to be reachable with nothing to show.
            itemsList.add(
                DietProgramDayAdapter.Item(
                    title,
                    value,
                    R.string.fa_pills_solid,
                    onClickListener,
                    enabled = supplement.text != null,
                    iconColor = R.color.blue
                )
            )
        }
        // The supplements card is added only when at least one supplement exists.
        if (itemsList.size > 0) {
            val view = DietProgramDayView(this)
                .setText(getString(R.string.supplements))
                .setProgram(program!!)
                .setIcon(R.string.fa_wine_glass_solid)
                .setItems(itemsList)
            daysLayout.addView(view)
            // The params are read after addView because the parent assigns them then; the cast
            // assumes the parent's params support margins, and the margins are raw pixels.
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, 30, 0, 30)
            view.layoutParams = params
        }
        for (day in program!!.days!!) {
            // The same list object is reused for each day, so it is emptied before that day's
            // meals are added.
            itemsList.clear()
            val listItems = arrayListOf<KeyValueListAdapter.Item>()
            for (meal in day.meals!!) {
                for (item in meal.items!!) {
                    listItems.add(
                        KeyValueListAdapter.Item(
                            "${item.value} ${item.unit?.name} ${item.food?.name}",
                            "",
                            bold = false
                        )
                    )
                    // Per-item contribution is amount times the unit's per-unit value, e.g. 2
                    // units at realProtein 6 add 12 grams; a null unit or null realProtein throws
                    // here.
                    totalProtein += item.value * item.unit?.realProtein!!
                    totalCalories += item.value * item.unit?.realCalorie!!
                }
                // Both totals are rewritten after every meal, so only the text from the last meal
                // processed remains, showing the running sum.
                binding.totalProtein.text =
                    "${getString(R.string.protein)}: ${HelperMain.thousandSeparator(totalProtein.toInt())} ${getString(R.string.grams)}"
                binding.totalCalorie.text =
                    "${getString(R.string.calorie)}: ${HelperMain.thousandSeparator(totalCalories.toInt())}"

                // Opens the meal screen with the whole program and this meal as extras through
                // resultLauncher, so a RESULT_OK return reloads this screen.
                val onClickListener = object : DietProgramDayAdapter.OnClickListener {
                    override fun onClick() {
                        val intent = Intent(
                            this@DietProgramActivity,
                            DietProgramMealActivity::class.java
                        )
                        intent.putExtra("program", program)
                        intent.putExtra("meal", meal)
                        resultLauncher.launch(intent)
                    }
                }
                // The subtitle shows the meal's calories and protein rounded to one decimal, e.g.
                // items of 2 × 55.3 and 1 × 90 kcal give 200.6 calories.
                itemsList.add(
                    DietProgramDayAdapter.Item(
                        meal.name,
                        "${
                            HelperMain.roundDecimals(
                                meal.items.sumOf { it.value * it.unit!!.realCalorie },
                                1
                            )
                        } ${getString(R.string.calories)}${getString(R.string.comma)} ${
                            HelperMain.roundDecimals(
                                meal.items.sumOf { it.value * it.unit!!.realProtein },
                                1
                            )
                        } ${getString(R.string.grams)} ${getString(R.string.protein)}",
                        meal.getIconResource(this),
                        onClickListener
                    )
                )
            }

            // Day cards get no icon, unlike the supplements card.
            val dayView = DietProgramDayView(this).setText(day.title)
                .setProgram(program!!).setItems(itemsList)
            daysLayout.addView(dayView)
            val params = dayView.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, 30, 0, 30)
            dayView.layoutParams = params
        }

        // isNull is true both when "message" is absent and when it is JSON null, and either case
        // hides the message block.
        if (response.isNull("message")) binding.messageLayout.visibility =
            LinearLayout.GONE
        else {
            binding.messageLayout.visibility =
                LinearLayout.VISIBLE
            binding.messageTitle.text =
                response.getJSONObject("message").getString("title")
            binding.messageText.text = Html.fromHtml(
                response.getJSONObject("message").getString("text"),
                Html.FROM_HTML_MODE_LEGACY
            )
        }

        // Positions map directly to the index constants; with no PDF item only position 0 can be
        // clicked.
        binding.listView.setOnItemClickListener { _, _, i, _ ->
            when (i) {
                PROGRAM_NOTE_INDEX -> {
                    MaterialDialog(this).title(R.string.program_note)
                        .message(
                            text = program!!.note ?: getString(R.string.nothing_to_show)
                        )
                        .positiveButton { it.dismiss() }
                        .positiveButton(R.string.ok)
                        .show()
                }

                PDF_OUTPUT_INDEX -> {
                    val intent = Intent(Intent.ACTION_VIEW)
                    // Opens the link with whatever app handles a VIEW intent for it; this branch
                    // only exists when pdfLink was non-null at build time.
                    intent.data = Uri.parse(program?.pdfLink)
                    startActivity(intent)
                }
            }
        }

        // Each run installs a fresh scroll listener with fresh flags, replacing the previous one.
        showCaseView()
    }

    /**
     * The two flags are locals captured by the listener, so each guide is shown at most once per
     * listener, and a reload resets both.
     */
    private fun showCaseView() {
        val rect = Rect()
        var reachedEnd = false
        var reachedConsumeRatioLayout = false
        binding.nestedScrollView.getHitRect(rect)
        binding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            if (!reachedEnd) if (binding.calorieTotalLayout.getLocalVisibleRect(rect)) if (rect.height() >= binding.calorieTotalLayout.height) {
                reachedEnd = true

                val helperGuideView = HelperGuideView(this@DietProgramActivity)
                helperGuideView.add(
                    R.string.calorie,
                    R.string.diet_program_total_calorie_description_show_case,
                    binding.calorieTotalLayout,
                    "diet_program_activity_total_calorie"
                )
                helperGuideView.add(
                    R.string.protein,
                    R.string.diet_program_total_protein_description_show_case,
                    binding.proteinTotalLayout,
                    "diet_program_activity_total_protein"
                )
                // Scrolling is locked while a guide is shown and unlocked on dismiss, so the
                // highlighted view cannot scroll away beneath it.
                helperGuideView.setActionListener(object : HelperGuideView.ActionListener {
                    override fun onShow(name: String) {
                        binding.nestedScrollView.setScrollingEnabled(false)
                    }

                    override fun onDismiss(name: String) {
                        binding.nestedScrollView.setScrollingEnabled(true)
                    }
                })
                helperGuideView.show()
            }
            // The check is independent of the calorie guide above, so both guides can trigger
            // during the same scroll event.
            if (!reachedConsumeRatioLayout) if (binding.suggestedMacroNutrients.getLocalVisibleRect(rect)) if (rect.height() >= binding.suggestedMacroNutrients.height) {
                reachedConsumeRatioLayout = true

                val helperGuideView = HelperGuideView(this@DietProgramActivity)
                helperGuideView.add(
                    R.string.total_info,
                    R.string.diet_program_total_consume_ratio_description_show_case,
                    binding.suggestedMacroNutrients,
                    "diet_program_activity_macro_nutrients"
                )
                helperGuideView.setActionListener(object : HelperGuideView.ActionListener {
                    override fun onShow(name: String) {
                        binding.nestedScrollView.setScrollingEnabled(false)
                    }

                    override fun onDismiss(name: String) {
                        binding.nestedScrollView.setScrollingEnabled(true)
                    }
                })
                helperGuideView.show()
            }
        })
    }

    /**
     * Builds the URL from the base url resource and the "id" extra, which defaults to 0 when
     * absent; the loading dialog opens in onStart and closes on both success and failure.
     */
    private fun requestDetails() {
        val dialog = LoadingDialog(this)
        val request = AuthRequest(
            this,
            getString(R.string.url) + "/api/user/diet/" + intent.getIntExtra("id", 0)
        )
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                dialog.show()
            }

            override fun onSuccess(response: JSONObject) {
                dialog.dismiss()
                // A false success flag skips parsing and only shows the server's message as a
                // toast.
                if (response.getBoolean("success")) {
                    program = DietProgram.fromJson(response.getJSONObject("program"))
                    // Runs before act rebuilds the list; the size check also ensures adapter was
                    // initialized, since listItems is only filled in act alongside it.
                    if (program?.note == null || program!!.note!!.isEmpty())
                        if (listItems.size > 0) {
                            listItems.removeAt(0)
                            adapter.notifyDataSetChanged()
                        }
                    // The extra defaults to true, so the "program_read" broadcast is sent only
                    // when the caller explicitly passes false, and once: a reload finds it true.
                    if (!intent.getBooleanExtra("program_read", true)) {
                        val intent = Intent("program_read")
                        intent.putExtra("id", program!!.id)
                        intent.putExtra("type", "diet")
                        sendBroadcast(intent)
                        this@DietProgramActivity.intent.putExtra("program_read", true)
                    }
                    // Called only after program is assigned, which act depends on.
                    act(response)
                } else
                    toast(this@DietProgramActivity, response.getString("message"))
            }

            // A failed request only closes the dialog, leaving any previously rendered program on
            // screen.
            override fun onFailed(error: VolleyError?) {
                dialog.dismiss()
            }
        })
        request.start()
    }
}
