/*
 * Shows a diet program passed in through the intent extra "program": its calorie and macro totals,
 * a supplements card and one card per day with that day's meals. After the screen is built, act()
 * fetches chart series from the server and fills the line charts. It then calls generatePdf(),
 * which renders binding.layout to an A4 PDF and stores the result in the shared `file` field.
 * Print, share and getOutput act only once `file` is set and the file exists on disk. Each of them
 * goes through shareableCopy(), which copies the PDF into internal storage and exposes it through
 * a FileProvider uri.
 */
package ir.prirerex.dopamine.activities.order.diet

import android.graphics.Color
import android.net.Uri
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.android.volley.VolleyError
import com.gkemon.XMLtoPDF.PdfGenerator
import com.gkemon.XMLtoPDF.PdfGeneratorListener
import com.gkemon.XMLtoPDF.model.FailureResponse
import com.gkemon.XMLtoPDF.model.SuccessResponse

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.DietProgramDayAdapter
import ir.prirerex.dopamine.adapters.KeyValueListAdapter
import ir.prirerex.dopamine.components.DietProgramDayView
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.databinding.ActivityDietProgramPrintBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.models.DietProgramRequest

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import lecho.lib.hellocharts.gesture.ZoomType
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue

import org.json.JSONObject

class DietProgramPrintActivity : BaseActivity() {
    private lateinit var daysLayout: ViewGroup
    /**
     * Stays null until the PDF generator's onSuccess sets it; every reader checks it for null
     * before use, so print and share do nothing until generation has finished.
     */
    var file: File? = null
    lateinit var binding: ActivityDietProgramPrintBinding
    /**
     * Set once in onCreate from the "program" extra, and the screen reads it throughout; the later
     * `program!!` accesses assume the request always carries a program.
     */
    lateinit var programRequest: DietProgramRequest
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDietProgramPrintBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
        HelperWindow.initActivity(this, supportActionBar!!)
        binding.toolbar.title = getString(R.string.diet_program_print_activity_title)
        // Pads the content view by the system bar insets so the layout sits between the status and
        // navigation bars; the insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        val data = intent.extras
        // Precondition: the launching intent must hold a DietProgramRequest under "program"; if it
        // is absent, the `!!` throws a NullPointerException and onCreate stops.
        programRequest = data?.getParcelable<DietProgramRequest>("program")!!
        binding.circularSeekBar.setDrawMarkings(true)
        binding.circularSeekBar.setDotMarkers(true)
        binding.circularSeekBar.setRoundedEdges(true)
        binding.circularSeekBar.setIsGradient(false)
        binding.circularSeekBar.setPopup(false)
        // Draws the gauge as a 270-degree arc rotated by 225 degrees, with its range set by setMin
        // and setMax to 10–30 and no popup.
        binding.circularSeekBar.setSweepAngle(270)
        binding.circularSeekBar.setArcRotation(225)
        binding.circularSeekBar.setArcThickness(30)
        binding.circularSeekBar.setMin(10)
        binding.circularSeekBar.setMax(30)
        binding.circularSeekBar.setIncreaseCenterNeedle(20)
        binding.circularSeekBar.setValueStep(20)
        binding.circularSeekBar.setNeedleFrequency(0.5f)
        binding.circularSeekBar.setNeedleDistanceFromCenter(32)
        binding.circularSeekBar.setNeedleLengthInDP(12)
        binding.circularSeekBar.setIncreaseCenterNeedle(24)
        binding.circularSeekBar.setNeedleThickness(1f)
        binding.circularSeekBar.setHeightForPopupFromThumb(10)
        binding.circularSeekBar.setProgress(100f)
        HelperMain.setIcon(this, binding.icon, R.string.fa_file_pdf, Color.WHITE)
        binding.pdfText.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        // toInt() truncates before formatting, so a total of 1850.7 calories is shown from the
        // integer 1850; the grams values below follow the same rule.
        binding.calorie.text = HelperMain.thousandSeparator(programRequest.program!!.calorie.toInt())
        binding.calorie.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        binding.protein.text = "${HelperMain.thousandSeparator(programRequest.program!!.protein.toInt())} ${getString(R.string.grams)}"
        binding.protein.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        binding.carbs.text = "${HelperMain.thousandSeparator(programRequest.program!!.carbs.toInt())} ${getString(R.string.grams)}"
        binding.carbs.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        binding.fat.text = "${HelperMain.thousandSeparator(programRequest.program!!.fat.toInt())} ${getString(R.string.grams)}"
        binding.fat.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        daysLayout = binding.daysLayout
        binding.layoutTitle.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        // Clears the container first, so it holds only the supplement card and the day cards built
        // below.
        daysLayout.removeAllViews()
        val items = ArrayList<DietProgramDayAdapter.Item>()
        // Each supplement becomes one row of a single supplements card; a missing supplement name
        // shows as an empty title.
        programRequest.program!!.supplements!!.forEach { supplement ->
            val title = supplement.supplement?.name ?: ""
            // When unitText is null or empty, the text is built from the amount and the unit name,
            // so value 2 with unit "capsule" gives "2 capsule"; otherwise unitText is shown as
            // written.
            val value =
                if (supplement.unitText == null || supplement.unitText!!.isEmpty()) "${supplement.value} ${supplement.unit?.name ?: ""}" else supplement.unitText
            items.add(
                DietProgramDayAdapter.Item(
                    title, value, R.string.fa_pills_solid, object :
                        DietProgramDayAdapter.OnClickListener {
                        // Tapping a supplement row opens a dialog that renders the supplement's
                        // text as legacy HTML, with one OK button that dismisses it.
                        override fun onClick() {
                            val dialog = MaterialDialog(this@DietProgramPrintActivity).title(R.string.cooking_instruction)
                                .message(text = Html.fromHtml(supplement.text, Html.FROM_HTML_MODE_LEGACY))
                                .positiveButton { materialDialog: MaterialDialog -> materialDialog.dismiss() }
                            dialog.positiveButton(R.string.ok)
                            dialog.show()
                        }

                    }, null, false, R.color.blue
                )
            )
        }
        // The supplements card is added only when at least one supplement produced a row, so a
        // program without supplements starts straight with its days.
        if (items.size > 0) {
            val dayView = DietProgramDayView(this).setText(getString(R.string.supplements), true)
                .setProgram(programRequest.program!!).setIcon(R.string.fa_wine_glass_solid).setItems(items)
            daysLayout.addView(dayView)
            // The view has layout params only after addView, which supplies daysLayout's defaults;
            // the margins add 30 px of vertical spacing above and below each card.
            val params = dayView.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, 30, 0, 30)
            dayView.layoutParams = params
        }
        // The same `items` list is cleared and refilled for each day, so each day card is built
        // only from that day's meals.
        programRequest.program!!.days!!.forEach { day ->
            items.clear()
            day.meals!!.forEach { meal ->
                val meals = ArrayList<KeyValueListAdapter.Item>()
                // Each food becomes one key-only row in the form "amount unit food", for example
                // "150 gram rice".
                meal.items!!.forEach { item ->
                    val key = "${item.value} ${item.unit?.name} ${item.food?.name}"
                    meals.add(KeyValueListAdapter.Item(key, "", false, false, true))
                }
                val title = meal.name
                // Meal totals are sums of amount times the unit's per-unit value. For example,
                // items of 2 × 150 and 1 × 90 calories give 390 calories, and protein is summed
                // the same way with realProtein. Every item must have a unit, because of `unit!!`.
                val description = "${HelperMain.thousandSeparator(meal.items!!.sumOf { (it.value * it.unit!!.realCalorie) }.toInt())} ${getString(
                    R.string.calories)}${getString(R.string.comma)} " + "${HelperMain.thousandSeparator(meal.items!!.sumOf { (it.value * it.unit!!.realProtein) }.toInt())} ${getString(R.string.grams)} ${
                    getString(R.string.protein)}"
                items.add(
                    DietProgramDayAdapter.Item(
                        title, description, meal.getIconResource(this), null, meals, false
                    )
                )
            }
            // Day cards are titled with the day's title and, unlike the supplements card, get no
            // explicit icon.
            val dayView = DietProgramDayView(this).setText(day.title, true)
                .setProgram(programRequest.program!!).setItems(items)
            daysLayout.addView(dayView)
            val params = dayView.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, 30, 0, 30)
            dayView.layoutParams = params
        }
        HelperMain.setIcon(this, binding.iconCalorie, R.string.fa_burn_solid, ContextCompat.getColor(this, R.color.purple))
        HelperMain.setIcon(this, binding.iconCarbs, R.string.fa_bread_slice_solid, ContextCompat.getColor(this, R.color.orange))
        HelperMain.setIcon(this, binding.iconProtein, R.string.fa_egg_solid, ContextCompat.getColor(this, R.color.green))
        HelperMain.setIcon(this, binding.iconFat, R.string.fa_carrot_solid, ContextCompat.getColor(this, R.color.red))
        HelperMain.setIcon(this, binding.iconWeight, R.string.fa_weight_solid, ContextCompat.getColor(this, R.color.blue))
        binding.titleCalorie.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        binding.titleProtein.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        binding.titleCarbs.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        binding.titleFat.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        binding.titleWeight.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        // Each configured chart computes its viewport from its data and zooms only along the x
        // axis, so the series can be scaled horizontally without changing the y range.
        binding.calorieChart.setViewportCalculationEnabled(true)
        binding.calorieChart.isInteractive = true
        binding.calorieChart.zoomType = ZoomType.HORIZONTAL
        binding.carbsChart.setViewportCalculationEnabled(true)
        binding.carbsChart.zoomType = ZoomType.HORIZONTAL
        binding.fatChart.setViewportCalculationEnabled(true)
        binding.fatChart.zoomType = ZoomType.HORIZONTAL
        binding.weightChart.setViewportCalculationEnabled(true)
        binding.weightChart.zoomType = ZoomType.HORIZONTAL
        // Runs last, once all views are filled and the charts configured, so the PDF rendered
        // after the request captures the finished screen.
        act()
    }

    /**
     * Renders binding.layout to an A4 page. The file is named after createdAtReadable, placed in
     * the "Dopamine" folder and not opened afterwards. The loading dialog spans the generator's
     * start and finish callbacks.
     */
    private fun generatePdf() {
        val activity = this
        val dialog = LoadingDialog(activity)
        PdfGenerator.getBuilder().setContext(activity).fromViewSource()
            .fromView(binding.layout).setPageSize(PdfGenerator.PageSize.A4)
            .setFileName(programRequest.createdAtReadable)
            .setFolderName("Dopamine").openPDFafterGeneration(false)
            .build(object : PdfGeneratorListener() {
                override fun onFailure(failureResponse: FailureResponse) {
                    super.onFailure(failureResponse)
                    // On failure only a generic error toast appears, and `file` keeps whatever
                    // value it had before.
                    Toast.makeText(activity, getString(R.string.error), Toast.LENGTH_SHORT).show()
                }

                override fun showLog(log: String) {
                }

                override fun onStartPDFGeneration() {
                    dialog.show()
                }

                override fun onFinishPDFGeneration() {
                    dialog.dismiss()
                }

                override fun onSuccess(response: SuccessResponse) {
                    super.onSuccess(response)
                    // Storing the result here is what lets print(), getOutput() and the share menu
                    // act.
                    file = response.file
                }
            })
    }

    // Loads the chart data, fills the charts and then renders the layout to a PDF
    private fun act() {
        val activity = this
        val dialog = LoadingDialog(activity)
        // The chart endpoint is keyed by the program id and is reached through AuthRequest.
        val url = getString(R.string.url) + "/api/user/diet/${programRequest.program!!.id}/chart"
        val request = AuthRequest(activity, url)
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                dialog.show()
            }

            override fun onSuccess(response: JSONObject) {
                dialog.dismiss()
                // The calorie, carbs, protein and fat charts also get the program's own total as a
                // flat reference line; weight has no target, so it passes null. The PDF is
                // generated only after every chart has been filled.
                if (response.getBoolean("success")) {
                    binding.calorieChart.lineChartData =
                        getLineData(response.getJSONObject("calorie"), programRequest.program!!.calorie.toFloat(), R.color.purple)
                    binding.carbsChart.lineChartData =
                        getLineData(response.getJSONObject("carbs"), programRequest.program!!.carbs.toFloat(), R.color.orange)
                    binding.proteinChart.lineChartData =
                        getLineData(response.getJSONObject("protein"), programRequest.program!!.protein.toFloat(), R.color.green)
                    binding.fatChart.lineChartData =
                        getLineData(response.getJSONObject("fat"), programRequest.program!!.fat.toFloat(), R.color.red)
                    binding.weightChart.lineChartData = getLineData(response.getJSONObject("weight"), null, R.color.blue)
                    generatePdf()
                } else {
                    // When the server reports failure, its message is shown and no PDF is
                    // generated, so `file` stays null.
                    val message = response.getString("message")
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailed(error: VolleyError) {
                // On a network failure the dialog is closed and no PDF is generated.
                dialog.dismiss()
            }
        })
        request.start()
    }

    /**
     * Copies the generated PDF into internal storage, so it can be shared through the
     * FileProvider, and returns its content uri.
     */
    private fun shareableCopy(): Uri {
        // An empty child name resolves to filesDir itself.
        val internalStorageDir = File(filesDir, "")
        // The fixed name means each print or share overwrites the previous copy.
        val fileWithinMyDir = File(internalStorageDir, "diet_plan.pdf")
        FileInputStream(file).use { input ->
            FileOutputStream(fileWithinMyDir).use { output ->
                val src = input.channel
                val dst = output.channel
                // Copies the whole source, src.size() bytes starting at offset 0, into the shareable
                // copy.
                dst.transferFrom(src, 0, src.size())
            }
        }
        // The authority must match a FileProvider declared as "<package>.provider", and filesDir
        // must be among its configured paths, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(
            this,
            "$packageName.provider", fileWithinMyDir
        )
    }

    /**
     * Opens the PDF in an external viewer; it returns silently while no PDF exists and shows an
     * error toast when the recorded file is missing from disk.
     */
    private fun print() {
        if (file == null)
            return
        if (file!!.exists()) {
            val contentUri = shareableCopy()
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(contentUri, "application/pdf")
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // The read grant lets the receiving app open the content uri without any storage
            // permission of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            // If no app can view PDFs, the exception is swallowed and nothing happens.
            try {
                startActivity(intent)
            } catch (_: ActivityNotFoundException) {
            }
        } else {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val activity = this
        val inflater = MenuInflater(activity)
        inflater.inflate(R.menu.diet_program_print_activity_menu, menu)
        val share = menu.findItem(R.id.share)
        // Draws the share action with an icon-font glyph tinted in the primary font color.
        HelperMain.setIcon(activity, share, R.string.fa_share_solid, ContextCompat.getColor(activity, R.color.primaryFontColor))
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Sharing wraps the single uri in a one-element list under EXTRA_STREAM, as
     * ACTION_SEND_MULTIPLE expects; before the PDF exists the tap only falls through to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.share) {
            if (file != null && file!!.exists()) {
                val contentUri = shareableCopy()
                val sharingIntent = Intent()
                sharingIntent.action = Intent.ACTION_SEND_MULTIPLE
                sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(contentUri))
                sharingIntent.type = "application/pdf"
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(sharingIntent)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds one chart from parallel arrays: point i is (i, axis_y[i]) and its x label is
     * axis_x[i]. Example: axis_x ["Mon","Tue"], axis_y [1800,2100] and total 2000 give points
     * (0,1800),(1,2100) and a reference line at (0,2000),(1,2000). The loop runs over axis_x, so a
     * shorter axis_y makes getDouble throw a JSONException.
     */
    private fun getLineData(obj: JSONObject, total: Float?, colorId: Int): LineChartData {
        val axisX = obj.getJSONArray("axis_x")
        val axisY = obj.getJSONArray("axis_y")
        val axisValues: MutableList<AxisValue> = ArrayList()
        val points: MutableList<PointValue> = ArrayList()
        val pointsTotal: MutableList<PointValue> = ArrayList()
        for (i in 0 until axisX.length()) {
            points.add(PointValue(i.toFloat(), axisY.getDouble(i).toFloat()))
            if (total != null)
                pointsTotal.add(PointValue(i.toFloat(), total))
            val value: AxisValue = AxisValue(i.toFloat()).setLabel(axisX.getString(i))
            axisValues.add(value)
        }
        val lines: MutableList<Line> = ArrayList()
        val line = Line(points)
        // The data series is a cubic curve in the caller's color; the optional total line is a
        // straight blue line without point markers.
        line.setColor(ContextCompat.getColor(this, colorId)).setCubic(true)
        lines.add(line)
        if (total != null) {
            val lineTotal = Line(pointsTotal)
            lineTotal.setColor(ContextCompat.getColor(this, R.color.blue)).setHasPoints(false)
            lineTotal.setCubic(false)
            lines.add(lineTotal)
        }
        val data = LineChartData(lines)
        // The bottom axis uses the labels collected above, while the left axis computes its own
        // values; both draw grid lines.
        data.axisXBottom = Axis(axisValues).setHasLines(true).setTypeface(HelperTypeface.getTypeface(this, HelperTypeface.TYPE_NORMAL))
        data.axisYLeft = Axis().setHasLines(true).setTypeface(HelperTypeface.getTypeface(this, HelperTypeface.TYPE_NORMAL))
        return data
    }

    /**
     * Public with a single View parameter, the shape used for layout click handlers; it ignores
     * the view and opens the PDF only once one exists.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getOutput(view: View) {
        if (file != null)
            print()
    }
}
