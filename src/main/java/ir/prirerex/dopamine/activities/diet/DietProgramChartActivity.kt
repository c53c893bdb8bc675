/*
 * Shows four line charts (calorie, carbs, protein and fat) for one diet program, which the caller
 * passes in as the "program" parcelable extra. onCreate sets up a collapsing toolbar whose status
 * bar, elevation, back icon and title color follow the scroll offset. It then styles the icons and
 * charts, and calls act last. act fetches the chart JSON through an authenticated request and
 * hands each nutrient's object to getLineData. getLineData turns that object into a measured line
 * plus a flat line at the program's planned amount. The program must be read before act runs,
 * because both the URL and the planned amounts come from it.
 */
package ir.prirerex.dopamine.activities.diet

import android.animation.AnimatorInflater
import android.animation.ArgbEvaluator
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.android.volley.VolleyError
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.databinding.ActivityDietProgramChartBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperDateTime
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

import org.json.JSONObject

class DietProgramChartActivity : BaseActivity() {

    private lateinit var binding: ActivityDietProgramChartBinding
    /**
     * Last offset the listener handled. Real AppBarLayout offsets are zero or negative, so this
     * starting value never matches one, and the first callback always applies the styling.
     */
    private var verticalOffset = Integer.MAX_VALUE
    /**
     * Assigned in onCreate from the intent extra. act reads its id, and its calorie, carbs,
     * protein and fat values become the flat target lines.
     */
    private lateinit var program: DietProgram

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDietProgramChartBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
        HelperWindow.initActivity(this, supportActionBar!!)

        binding.toolbar.title = getString(R.string.diet_program_chart_activity_title)
        // The !! throws when the extra is absent, so every caller must put a DietProgram under
        // "program".
        program = intent.extras?.getParcelable("program")!!
        val toolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        toolbarLayout.setContentScrimColor(
            ContextCompat.getColor(this, android.R.color.white)
        )
        toolbarLayout.setStatusBarScrimColor(
            ContextCompat.getColor(this, android.R.color.white)
        )
        toolbarLayout.scrimAnimationDuration = 500

        // These flags let the header draw behind the status bar. The toolbar then gets a top
        // margin equal to the status bar height, which keeps its title and icon below the system
        // icons.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        val params = binding.toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams
        params.setMargins(0, HelperMain.getStatusBarHeight(this), 0, 0)
        binding.toolbar.layoutParams = params
        // The listener returns early when the offset repeats. At 0 (fully expanded) it uses a
        // transparent status bar, the white elevation animator and a white back icon. At full
        // collapse it uses the grey icon and the elevated animator. API 23 and above get a white
        // bar with dark status icons, while older versions get a light grey bar. Offsets in
        // between only change the title color. In every branch the icon follows the Farsi or LTR
        // variant.
        binding.appBarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
                if (offset == verticalOffset) return@OnOffsetChangedListener; else verticalOffset =
                offset

                //initialize elevation
                if (offset == 0) {
                    window.statusBarColor = Color.TRANSPARENT
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                    appBarLayout.stateListAnimator =
                        AnimatorInflater.loadStateListAnimator(
                            this,
                            R.animator.appbar_elevation_white
                        )
                    supportActionBar!!.setHomeAsUpIndicator(
                        if (LocaleManager.getLanguage() == "fa")
                            R.drawable.ic_back_white
                        else
                            R.drawable.ic_back_white_ltr
                    )
                } else if (Math.abs(offset) >= appBarLayout.totalScrollRange) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        window.statusBarColor = Color.WHITE
                    } else
                        window.statusBarColor = Color.parseColor("#e0e0e0")
                    appBarLayout.stateListAnimator =
                        AnimatorInflater.loadStateListAnimator(this, R.animator.appbar_elevation)
                    supportActionBar!!.setHomeAsUpIndicator(
                        if (LocaleManager.getLanguage() == "fa")
                            R.drawable.ic_back_gray
                        else
                            R.drawable.ic_back_gray_ltr
                    )
                }

                //toolbar title color change
                val evaluator = ArgbEvaluator()
                // With a totalScrollRange of 300 and an offset of -150, fraction is 0.5, so the
                // title is halfway between white and primaryFontColor. At 0 the title is white,
                // and at -300 it is fully primaryFontColor.
                val fraction = Math.abs(verticalOffset).toDouble() / appBarLayout.totalScrollRange
                val titleColor = evaluator.evaluate(
                    fraction.toFloat(), Color.WHITE,
                    ContextCompat.getColor(this, R.color.primaryFontColor)
                ) as Int
                binding.toolbar.setTitleTextColor(titleColor)
            }
        )

        // The range starts at createdAt, and the end is that same date plus programPeriod days.
        binding.date.text = "${getString(R.string.from)} ${
            HelperDateTime.fromDateTime(program.createdAt).readable
        } ${getString(R.string.until)} ${
            HelperDateTime.fromDateTime(program.createdAt)
                .addDays(program.programPeriod).readable
        }"
        HelperMain.setIcon(
            this,
            binding.iconCalorie,
            R.string.fa_burn_solid,
            ContextCompat.getColor(this, R.color.red)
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
        binding.titleCalorie.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        binding.titleProtein.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        binding.titleCarbs.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        binding.titleFat.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        // Viewport calculation lets each chart fit its bounds to the data it is given. Zoom is
        // limited to the horizontal axis, so the value scale stays fixed while the user zooms
        // along x.
        binding.calorieChart.isViewportCalculationEnabled = true
        binding.calorieChart.isInteractive = true
        binding.calorieChart.zoomType = ZoomType.HORIZONTAL
        binding.carbsChart.isViewportCalculationEnabled = true
        binding.carbsChart.zoomType = ZoomType.HORIZONTAL
        binding.proteinChart.isViewportCalculationEnabled = true
        binding.proteinChart.zoomType = ZoomType.HORIZONTAL
        binding.fatChart.isViewportCalculationEnabled = true
        binding.fatChart.zoomType = ZoomType.HORIZONTAL

        // Runs after every chart is configured, so the data that arrives lands on views that are
        // already set up.
        act()
    }

    /**
     * The loading dialog is shown when the request starts and is dismissed on both success and
     * failure. A failed request only closes the dialog and shows nothing else.
     */
    private fun act() {
        val dialog = LoadingDialog(this)
        // The base address comes from the url string resource, and the path embeds this program's
        // id.
        val url = "${getString(R.string.url)}/api/user/diet/${program.id}/chart"
        val request = AuthRequest(this, url)
        request.setOnRequestCallback(
            object : OnRequestCallback {
                override fun onStart() {
                    dialog.show()
                }

                override fun onSuccess(response: JSONObject) {
                    dialog.dismiss()

                    // A false "success" shows the server's "message" as a toast and leaves the
                    // charts empty. When it is true, the "calorie", "carbs", "protein" and "fat"
                    // objects must all exist, since getJSONObject throws for a missing key.
                    if (response.getBoolean("success")) {
                        // Each chart gets its own line color, and its target line comes from the
                        // matching field of program.
                        binding.calorieChart.lineChartData = getLineData(
                            response.getJSONObject("calorie"),
                            program.calorie.toFloat(),
                            R.color.purple
                        )
                        binding.carbsChart.lineChartData = getLineData(
                            response.getJSONObject("carbs"),
                            program.carbs.toFloat(),
                            R.color.orange
                        )
                        binding.proteinChart.lineChartData = getLineData(
                            response.getJSONObject("protein"),
                            program.protein.toFloat(),
                            R.color.green
                        )
                        binding.fatChart.lineChartData = getLineData(
                            response.getJSONObject("fat"),
                            program.fat.toFloat(),
                            R.color.red
                        )
                    } else Toast.makeText(
                        this@DietProgramChartActivity,
                        response.getString("message"),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onFailed(error: VolleyError) {
                    dialog.dismiss()
                }
            }
        )
        request.start()
    }

    /**
     * Reads parallel "axis_x" (labels) and "axis_y" (numbers) arrays, and the index becomes the x
     * coordinate. For example, axis_y [1800, 2100] with value 2000 gives measured points (0,1800)
     * and (1,2100), and target points (0,2000) and (1,2000). The loop is bounded by axis_x, so
     * axis_y must have at least as many entries. Empty arrays yield lines with no points.
     */
    fun getLineData(json: JSONObject, value: Float, color: Int): LineChartData {
        val axisX = json.getJSONArray("axis_x")
        val axisY = json.getJSONArray("axis_y")
        val axisValues: MutableList<AxisValue> = ArrayList()
        val caloriePointValues = ArrayList<PointValue>()
        val caloriePlan = ArrayList<PointValue>()


        // One pass fills the measured series, the constant target series and the x labels
        // together, so all three stay index-aligned.
        for (i in 0 until axisX.length()) {
            caloriePointValues.add(
                PointValue(
                    i.toFloat(), axisY.getDouble(i).toFloat()
                )
            )
            caloriePlan.add(PointValue(i.toFloat(), value))
            axisValues.add(
                AxisValue(i.toFloat())
                    .setLabel(axisX.getString(i))
            )
        }

        // The measured line is smooth, drawn in the caller's color and shows its points. The
        // target line is blue, straight and has no points, so it reads as a flat reference.
        val caloriePointLine = Line(caloriePointValues)
            .setColor(ContextCompat.getColor(this, color))
            .setCubic(true)
        val caloriePlanLine = Line(caloriePlan)
            .setColor(ContextCompat.getColor(this, R.color.blue))
            .setHasPoints(false)
            .setCubic(false)
        val lines: MutableList<Line> = java.util.ArrayList()
        lines.add(caloriePointLine)
        lines.add(caloriePlanLine)
        val data = LineChartData(lines)
        // The bottom axis shows the axis_x labels at their indices. Both axes draw grid lines in
        // the app's normal typeface.
        data.axisXBottom = Axis(axisValues).setHasLines(true)
            .setTypeface(HelperTypeface.getTypeface(this, HelperTypeface.TYPE_NORMAL))
        data.axisYLeft = Axis().setHasLines(true).setTypeface(HelperTypeface.getTypeface(this, HelperTypeface.TYPE_NORMAL))

        return data
    }
}
