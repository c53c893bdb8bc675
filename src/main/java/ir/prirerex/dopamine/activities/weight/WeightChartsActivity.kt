/*
 * Shows the user's weight over a chosen period as a line chart built from server data. onCreate
 * sets up the toolbar, inset padding and a period picker. Picking a period writes months, whose
 * observer retitles the chart and refetches only when the value changes. requestDetails sends
 * months in an authenticated request and shows a loading dialog meanwhile. On success it plots the
 * returned labels and weights; otherwise it shows the server's message or a generic error toast.
 */
package ir.prirerex.dopamine.activities.weight

import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.android.volley.VolleyError
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.databinding.ActivityWeightChartsBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import kotlin.properties.Delegates
import lecho.lib.hellocharts.gesture.ZoomType
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.view.LineChartView
import org.json.JSONObject
import android.widget.TextView

class WeightChartsActivity : BaseActivity() {

    private lateinit var binding: ActivityWeightChartsBinding
    lateinit var chart: LineChartView
    var lineData: LineChartData? = null
    lateinit var titleChart: TextView

    /**
     * The observer runs on every assignment: the title is always reset, but a request is sent only
     * when the value changes. Choosing the third-month item twice gives 1→3 (retitle and fetch),
     * then 3→3 (retitle only). It reads titleChart, so it must not fire before titleChart is set
     * in onCreate.
     */
    private var months by Delegates.observable(1) { _, oldValue, newValue ->
        titleChart.text = when (newValue) {
            1 -> getString(R.string.last_month)
            3 -> getString(R.string.last_three_month)
            6 -> getString(R.string.last_six_month)
            else -> getString(R.string.last_year)
        }
        if (oldValue != newValue) requestDetails()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWeightChartsBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            // handle back button's click listener
            this.finish()
        }
        // supportActionBar is non-null only because setSupportActionBar ran just before; swapping
        // the two calls would throw here.
        HelperWindow.initActivity(this, this.supportActionBar!!)
        binding.toolbar.title = getString(R.string.weight_chart)

        // pad the content by the system bar insets
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<android.view.View>(android.R.id.content)!!) { v, windowInset ->
            val systemBarInsets = windowInset.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                systemBarInsets.left,
                systemBarInsets.top,
                systemBarInsets.right,
                systemBarInsets.bottom
            )
            // The insets are returned unconsumed, so child views still receive them after the
            // content view is padded.
            return@setOnApplyWindowInsetsListener windowInset
        }
        HelperMain.setIcon(
            this,
            binding.icon,
            R.string.fa_sort_down_solid,
            ContextCompat.getColor(this, R.color.primaryFontColor)
        )

        chart = binding.weightChart
        titleChart = binding.titleChart

        val series = listOf(
            getString(R.string.last_month),
            getString(R.string.last_three_month),
            getString(R.string.last_six_month),
            getString(R.string.last_year)
        )

        binding.dateChooser.setOnClickListener {
            MaterialDialog(this) // Pass a reference to your Activity
                .title(R.string.serving)
                .listItemsSingleChoice(items = series, selection = { dialog, index, text ->
                    months = when (index){
                        0 -> 1
                        1 -> 3
                        2 -> 6
                        else -> 12
                    }
                })
                .positiveButton(R.string.submit)
                .negativeButton(R.string.cancel)
                .show()
        }
        // months starts at 1, so this assignment only sets the title and fires no request; the
        // explicit requestDetails call below loads the first chart.
        months = 1
        requestDetails()
    }

    fun requestDetails() {
        // Each request gets its own loading dialog, shown in onStart and dismissed in both
        // onSuccess and onFailed.
        val loadingDialog = LoadingDialog(this)
        val request = AuthRequest(
            this,
            getString(R.string.url) + "/api/user/weight/chart", mapOf("months" to months.toString())
        )
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                loadingDialog.show()
            }

            override fun onSuccess(response: JSONObject) {
                loadingDialog.dismiss()
                // When success is false, no chart is built and the server's message field is shown
                // instead; the chart keeps any earlier data.
                if (response.getBoolean("success")) {
                    val axisXValues = response.getJSONArray("axis_x")
                    val axisYValues = response.getJSONArray("axis_y")

                    // prepare valuesX and valuesY
                    val valuesX = mutableListOf<AxisValue>()
                    val valuesY = mutableListOf<PointValue>()
                    // The two arrays are read by position and the loop runs over axis_x's length,
                    // so axis_y needs at least that many numbers or getDouble throws. For axis_x
                    // ["a","b"] and axis_y [70.5, 71], the points are (0, 70.5) and (1, 71), with
                    // labels "a" at x=0 and "b" at x=1.
                    for (index in 0 until axisXValues.length()) {
                        valuesY.add(
                            PointValue(
                                index.toFloat(), axisYValues.getDouble(index).toFloat()
                            )
                        )
                        valuesX.add(
                            AxisValue(
                                index.toFloat()
                            ).setLabel(axisXValues.getString(index))
                        )
                    }

                    // dots design
                    val mySeries = Line(valuesY).apply {
                        setColor(ContextCompat.getColor(this@WeightChartsActivity, R.color.colorAccent))
                            .setCubic(true)
                    }
                    val lines = mutableListOf<Line>()
                    lines.add(mySeries)
                    // A new LineChartData replaces the previous one on each successful response
                    // instead of updating it.
                    lineData = LineChartData(lines)
                    
                    // set axisX and axisY data
                    lineData!!.axisXBottom = Axis(valuesX).setHasLines(true)
                        .setTypeface(HelperTypeface.getTypeface(this@WeightChartsActivity, HelperTypeface.TYPE_NORMAL))
                    // The Y axis gets no explicit values, unlike the X axis, which carries one
                    // labelled value per point.
                    val axisY = Axis().setHasLines(true)
                        .setTypeface(HelperTypeface.getTypeface(this@WeightChartsActivity, HelperTypeface.TYPE_NORMAL))
                    lineData!!.axisYLeft = axisY
                    chart.lineChartData = lineData

                    // show charts
                    chart.isViewportCalculationEnabled = true
                    // Zoom works only along the time axis; the weight range cannot be zoomed.
                    chart.zoomType = ZoomType.HORIZONTAL
                } else {
                    Toast.makeText(
                        this@WeightChartsActivity,
                        response.getString("message"),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // The dialog is closed and the error is shown; the previously drawn chart stays as it was.
            override fun onFailed(error: VolleyError) {
                loadingDialog.dismiss()
                Toast.makeText(
                    this@WeightChartsActivity,
                    getString(R.string.error),
                    Toast.LENGTH_SHORT
                ).show()
            }

        })
        request.start()
    }
}
