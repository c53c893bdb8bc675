/*
 * Shows a diet program, passed in as the "program" intent extra, as a printable page and turns
 * that page into a PDF. onCreate fills in the macro totals, an optional supplements block and one
 * block per day with its meals, and then calls act(). act() fetches the chart series from the
 * server and fills five line charts through getLineData. Only after that does it call
 * generatePdf(), which renders binding.layout to A4 and stores the result in file. The share menu
 * item and getOutput/print all read file, so they do nothing until PDF generation has succeeded.
 */
package ir.prirerex.dopamine.activities.diet

import android.graphics.Color
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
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
import com.afollestad.materialdialogs.MaterialDialog
import com.gkemon.XMLtoPDF.PdfGenerator
import com.gkemon.XMLtoPDF.PdfGeneratorListener
import com.gkemon.XMLtoPDF.model.FailureResponse
import com.gkemon.XMLtoPDF.model.SuccessResponse
import com.android.volley.VolleyError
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
import ir.prirerex.dopamine.models.DietProgram
import lecho.lib.hellocharts.gesture.ZoomType
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.ArrayList

class DietProgramPrintActivity : BaseActivity() {
    lateinit var binding: ActivityDietProgramPrintBinding
    private lateinit var daysLayout: ViewGroup
    lateinit var program: DietProgram
    /**
     * Stays null until PdfGenerator reports success, and also when the chart request fails or
     * returns success=false, because generatePdf is then never called.
     */
    var file: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDietProgramPrintBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
        HelperWindow.initActivity(this, supportActionBar!!)
        binding.toolbar.title = getString(R.string.diet_program_print_activity_title)
        // The `!!` throws on creation if the "program" extra is missing, so every caller must
        // supply a parcelable DietProgram under that key.
        program = intent.extras?.getParcelable<DietProgram>("program")!!

        // The gauge spans a 270-degree arc rotated by 225, with its scale running from 10 to 30.
        // The second setIncreaseCenterNeedle call comes after the first one in this block.
        binding.circularSeekBar.apply {
            drawMarkings = true
            dotMarkers = true
            roundedEdges = true
            setIsGradient(false)
            setPopup(false)
            sweepAngle = 270
            arcRotation = 225
            arcThickness = 30
            min = 10
            max = 30
            setIncreaseCenterNeedle(20)
            valueStep = 20
            needleFrequency = 0.5f
            needleDistanceFromCenter = 32
            needleLengthInDP = 12
            setIncreaseCenterNeedle(24)
            needleThickness = 1f
            heightForPopupFromThumb = 10
            progress = 100f
        }

        HelperMain.setIcon(this, binding.icon, R.string.fa_file_pdf, Color.WHITE)
        binding.pdfText.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        // toInt truncates toward zero before the separator is applied, so 1234.9 kcal becomes 1234
        // before formatting; protein, carbs and fat below follow the same rule.
        binding.calorie.text = HelperMain.thousandSeparator(program.calorie.toInt())
        binding.calorie.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        binding.protein.text =
            "${HelperMain.thousandSeparator(program.protein.toInt())} ${getString(R.string.grams)}"
        binding.protein.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        binding.carbs.text = "${HelperMain.thousandSeparator(program.carbs.toInt())} ${getString(R.string.grams)}"
        binding.carbs.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        binding.fat.text = "${HelperMain.thousandSeparator(program.fat.toInt())} ${getString(R.string.grams)}"
        binding.fat.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)

        daysLayout = binding.daysLayout
        // The same createdAtReadable value later becomes the PDF file name in generatePdf.
        binding.layoutTitle.text = "${program.user?.fullName} - ${program.createdAtReadable}"
        binding.layoutTitle.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        // Clearing first means daysLayout holds only the blocks built below.
        daysLayout.removeAllViews()

        // One list is reused: it first collects supplement rows, then is cleared and refilled for
        // each day.
        val items = arrayListOf<DietProgramDayAdapter.Item>()

        // A non-empty unitText is used as is; otherwise the text is built from value and unit
        // name. For example, unitText "" with value 2 and unit "tablet" gives "2 tablet", and a
        // null unit gives "2 " with a trailing space.
        program.supplements!!.forEach { supplement ->
            val text = supplement.unitText?.ifEmpty {
                "${supplement.value} ${supplement.unit?.name ?: ""}"
            } ?: "${supplement.value} ${supplement.unit?.name ?: ""}"

            items.add(
                DietProgramDayAdapter.Item(
                    supplement.supplement?.name ?: "",
                    text,
                    R.string.fa_pills_solid,
                    object : DietProgramDayAdapter.OnClickListener {
                        // Opens a dialog with the supplement's HTML text; API 24+ uses the
                        // FROM_HTML_MODE_LEGACY overload and older devices the single-argument
                        // one.
                        override fun onClick() {
                            MaterialDialog(this@DietProgramPrintActivity)
                                .title(R.string.cooking_instruction)
                                .message(text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                                    supplement.text,
                                    Html.FROM_HTML_MODE_LEGACY
                                ) else {
                                    @Suppress("DEPRECATION")
                                    Html.fromHtml(supplement.text)
                                })
                                .positiveButton { dialog -> dialog.dismiss() }
                                .positiveButton(R.string.ok)
                                .show()
                        }
                    },

                    padding = false,
                    backgroundColor = R.color.blue
                )
            )
        }
        // The supplements block is added only when at least one supplement exists, so an empty
        // supplements list adds nothing.
        if (items.size > 0) {
            val layout = DietProgramDayView(this)
                .setText(getString(R.string.supplements), true)
                .setProgram(program)
                .setIcon(R.string.fa_wine_glass_solid)
                .setItems(items)
            daysLayout.addView(layout)
            // layoutParams is read after addView, when the parent has assigned them; setMargins
            // takes pixels, giving 30 px above and below each block.
            val params = layout.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, 30, 0, 30)
            layout.layoutParams = params
        }

        // Each day becomes one block with one row per meal, and each meal row holds its food items
        // as striped key-value rows with empty values.
        program.days!!.forEach { day ->
            items.clear()
            day.meals!!.forEach { meal ->
                val list = ArrayList<KeyValueListAdapter.Item>()
                meal.items!!.forEach { item ->
                    list.add(
                        KeyValueListAdapter.Item(
                            "${item.value} ${item.unit?.name} ${item.food?.name}",
                            "",
                            bold = false,
                            striped = true
                        )
                    )
                }
                // Calories and protein are summed separately as value times the unit's per-unit
                // figure, then truncated. For example, items 2×50 kcal and 1×120 kcal give 220
                // calories, and 2×3.5 g plus 1×4 g protein gives 11 grams. A null unit throws
                // through `!!`.
                val infoText = "${
                    HelperMain.thousandSeparator(meal.items!!.fold(0.0) { acc, calItem ->
                        acc + (calItem.value * calItem.unit!!.realCalorie)
                    }.toInt())
                } ${getString(R.string.calories)}${getString(R.string.comma)} ${
                    HelperMain.thousandSeparator(meal.items!!.fold(0.0) { acc, calItem ->
                        acc + (calItem.value * calItem.unit!!.realProtein)
                    }.toInt())
                } ${getString(R.string.grams)} ${getString(R.string.protein)}"

                items.add(
                    DietProgramDayAdapter.Item(
                        meal.name,
                        infoText,
                        meal.getIconResource(this),
                        null,
                        list,
                        false
                    )
                )
            }

            // Day blocks get no icon, unlike the supplements block.
            val layout = DietProgramDayView(this)
                .setText(day.dayReadable, true)
                .setProgram(program)
                .setItems(items)
            daysLayout.addView(layout)
            val params = layout.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, 30, 0, 30)
            layout.layoutParams = params
        }

        HelperMain.setIcon(
            this,
            binding.iconCalorie,
            R.string.fa_burn_solid,
            ContextCompat.getColor(this, R.color.purple)
        )
        HelperMain.setIcon(
            this,
            binding.iconCarbs,
            R.string.fa_bread_slice_solid,
            ContextCompat.getColor(this, R.color.orange)
        )
        HelperMain.setIcon(
            this,
            binding.iconProtein,
            R.string.fa_egg_solid,
            ContextCompat.getColor(this, R.color.green)
        )
        HelperMain.setIcon(
            this,
            binding.iconFat,
            R.string.fa_carrot_solid,
            ContextCompat.getColor(this, R.color.red)
        )
        HelperMain.setIcon(
            this,
            binding.iconWeight,
            R.string.fa_weight_solid,
            ContextCompat.getColor(this, R.color.blue)
        )

        binding.titleCalorie.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        binding.titleProtein.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        binding.titleCarbs.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        binding.titleFat.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        binding.titleWeight.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)

        // Only the calorie chart is made interactive; the carbs, fat and weight charts share the
        // horizontal zoom setting.
        binding.calorieChart.isViewportCalculationEnabled = true
        binding.calorieChart.isInteractive = true
        binding.calorieChart.zoomType = ZoomType.HORIZONTAL

        binding.carbsChart.isViewportCalculationEnabled = true
        binding.carbsChart.zoomType = ZoomType.HORIZONTAL

        binding.fatChart.isViewportCalculationEnabled = true
        binding.fatChart.zoomType = ZoomType.HORIZONTAL

        binding.weightChart.isViewportCalculationEnabled = true
        binding.weightChart.zoomType = ZoomType.HORIZONTAL

        // The chart request starts last so every chart view and day block already exists when its
        // data arrives.
        act()
    }

    /**
     * Renders the whole binding.layout (totals, day blocks and charts) to an A4 PDF in the
     * "Dopamine" folder without opening it. The loading dialog follows the start and finish
     * callbacks. Success stores the file for share and print, and failure shows a toast.
     */
    internal fun generatePdf() {
        val dialog = LoadingDialog(this)
        PdfGenerator.getBuilder()
            .setContext(this)
            .fromViewSource()
            .fromView(binding.layout)
            .setPageSize(PdfGenerator.PageSize.A4)
            .setFileName(program.createdAtReadable)
            .setFolderName("Dopamine")
            .openPDFafterGeneration(false)
            .build(object : PdfGeneratorListener() {
                override fun onFailure(failureResponse: FailureResponse) {
                    super.onFailure(failureResponse)
                    Toast.makeText(this@DietProgramPrintActivity, getString(R.string.error), Toast.LENGTH_SHORT).show()
                }

                // Generator log lines are discarded.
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
                    file = response.file
                }
            })
    }

    /**
     * Requests chart data from the base URL plus /api/user/diet/{id}/chart. When "success" is
     * true, all five charts are filled and then the PDF is generated, so the captured page
     * includes the charts. When it is false, the server's "message" is shown. A transport failure
     * only closes the dialog and leaves file null.
     */
    private fun act() {
        val dialog = LoadingDialog(this)
        AuthRequest(
            this,
            "${getString(R.string.url)}/api/user/diet/${program.id}/chart"
        ).apply {
            setOnRequestCallback(object : OnRequestCallback {
                override fun onStart() {
                    dialog.show()
                }

                override fun onSuccess(response: JSONObject) {
                    dialog.dismiss()
                    if (response.getBoolean("success")) {
                        // The program's macro targets become a flat reference line in each chart;
                        // weight passes null, so its chart shows only the measured series.
                        binding.calorieChart.lineChartData = getLineData(response.getJSONObject("calorie"), program.calorie.toFloat(), R.color.purple)
                        binding.carbsChart.lineChartData = getLineData(response.getJSONObject("carbs"), program.carbs.toFloat(), R.color.orange)
                        binding.proteinChart.lineChartData = getLineData(response.getJSONObject("protein"), program.protein.toFloat(), R.color.green)
                        binding.fatChart.lineChartData = getLineData(response.getJSONObject("fat"), program.fat.toFloat(), R.color.red)
                        binding.weightChart.lineChartData = getLineData(response.getJSONObject("weight"), null, R.color.blue)

                        generatePdf()
                    } else {
                        Toast.makeText(
                            this@DietProgramPrintActivity,
                            response.getString("message"),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailed(error: VolleyError?) {
                    dialog.dismiss()
                }
            })
            start()
        }
    }

    /**
     * Copies the generated PDF to diet_plan.pdf under filesDir so FileProvider can serve it
     * through the "$packageName.provider" authority, then asks a viewer to open it with read and
     * write grants. A missing viewer is silently ignored, and a file that no longer exists
     * produces an error toast.
     */
    private fun print() {
        val file = file ?: return
        if (file.exists()) {
            // A child path of "" resolves to filesDir itself.
            val folder = File(filesDir, "")
            val pdf = File(folder, "diet_plan.pdf")
            val path = FileProvider.getUriForFile(this, "$packageName.provider", pdf)
            // transferFrom copies source.size() bytes starting at position 0 and overwrites any
            // earlier diet_plan.pdf; `use` closes both channels even if the copy throws.
            FileInputStream(file).channel.use { source ->
                FileOutputStream(pdf).channel.use { dest ->
                    dest.transferFrom(source, 0, source.size())
                }
            }

            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(path, "application/pdf")
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        } else {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The share item's icon is tinted with primaryFontColor after the menu is inflated.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        MenuInflater(this).inflate(R.menu.diet_program_print_activity_menu, menu)

        HelperMain.setIcon(
            this,
            menu.findItem(R.id.share),
            R.string.fa_share_solid,
            ContextCompat.getColor(this, R.color.primaryFontColor)
        )

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.share -> {
                // The PDF exists only after generation has succeeded
                file?.let {
                    val shareIntent = Intent()
                    // The generated file is copied under filesDir and attached as EXTRA_STREAM with
                    // a content URI list and the PDF MIME type.
                    val pdf = File(filesDir, "diet_plan.pdf")
                    it.copyTo(pdf, true)
                    val uri = FileProvider.getUriForFile(this, "$packageName.provider", pdf)
                    shareIntent.action = Intent.ACTION_SEND_MULTIPLE
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(uri))
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    shareIntent.type = "application/pdf"
                    startActivity(shareIntent)
                }
            }
        }
        // The super result is returned for every item, including share, so selection is not
        // reported as consumed here.
        return super.onOptionsItemSelected(item)
    }

    /**
     * obj must hold the arrays "axis_x" (labels) and "axis_y" (values), and index i is the x
     * coordinate. The loop length comes from axis_x, so a shorter axis_y throws JSONException. For
     * example, labels ["a","b"] with values [1800, 2100] and total 2000 give points (0,1800) and
     * (1,2100) and a flat line at (0,2000) and (1,2000). color is a color resource id, resolved
     * below.
     */
    internal fun getLineData(obj: JSONObject, total: Float?, color: Int): LineChartData {
        val axisX: JSONArray = obj.getJSONArray("axis_x")
        val axisY: JSONArray = obj.getJSONArray("axis_y")

        val axisDates = ArrayList<AxisValue>()
        val list = ArrayList<PointValue>()
        val totalList = ArrayList<PointValue>()

        for (i in 0 until axisX.length()) {
            list.add(PointValue(i.toFloat(), axisY.getDouble(i).toFloat()))

            if (total != null) {
                totalList.add(PointValue(i.toFloat(), total))
            }

            val axisValue = AxisValue(i.toFloat())
            val text: String = axisX.getString(i)
            axisValue.setLabel(text)
            axisDates.add(axisValue)
        }

        val lines = ArrayList<Line>()

        // The measured series is drawn as a smooth cubic curve in the given color.
        val valuesLine = Line(list)

        valuesLine.color = ContextCompat.getColor(this, color)
        valuesLine.isCubic = true
        lines.add(valuesLine)

        // The target line is straight, has no point markers and is always blue, whatever color was
        // passed in.
        if (total != null) {
            val totalLine = Line(totalList)

            totalLine.color = ContextCompat.getColor(this, R.color.blue)
            totalLine.setHasPoints(false)
            totalLine.isCubic = false
            lines.add(totalLine)
        }

        val data = LineChartData(lines)

        // X-axis labels come from axis_x by index; the Y axis has no explicit values, so its scale
        // comes from the viewport calculation enabled in onCreate.
        data.axisXBottom = Axis(axisDates).apply {
            setHasLines(true)
            typeface = HelperTypeface.getTypeface(this@DietProgramPrintActivity, HelperTypeface.TYPE_NORMAL)
        }

        data.axisYLeft = Axis().apply {
            setHasLines(true)
            typeface = HelperTypeface.getTypeface(this@DietProgramPrintActivity, HelperTypeface.TYPE_NORMAL)
        }

        return data
    }

    /**
     * Ignores its view argument and does nothing until a PDF file has been stored, then delegates
     * to print.
     */
    fun getOutput(view: View) {
        file?.let {
            print()
        }
    }
}
