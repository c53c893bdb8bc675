/*
 * Shows a diet program's calorie, carbs, protein and fat history as four line charts under a
 * collapsing app bar. onCreate reads the program from the intent, styles the bars and icons, sets
 * up the charts, then calls act. act fetches the chart JSON with AuthRequest, and getLineData
 * turns each section into a data line plus a flat line at the program's target. An offset listener
 * on the app bar restyles the status bar, elevation, back icon and title colour as it scrolls.
 */
package ir.prirerex.dopamine.activities.order.diet

import android.animation.AnimatorInflater
import android.animation.ArgbEvaluator
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.android.volley.VolleyError
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.databinding.ActivityDietProgramChartBinding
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
import org.json.JSONObject

class DietProgramChartActivity : BaseActivity() {
    lateinit var binding: ActivityDietProgramChartBinding
    lateinit var program: DietProgram
    /**
     * Starts at Integer.MAX_VALUE, which no real offset equals, so the first offset callback
     * always runs; after that, a repeated offset returns early.
     */
    private var verticalOffset = Integer.MAX_VALUE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDietProgramChartBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }

        HelperWindow.initActivity(this, supportActionBar!!)
        binding.toolbar.title = getString(R.string.diet_program_chart_activity_title)

        // The "program" extra is required, and !! throws if it is absent; it must be set before
        // act, which uses its id in the URL and its targets as reference values.
        program = intent.extras?.getParcelable<DietProgram>("program")!!

        // Inset stuff
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { view: View, insets: WindowInsetsCompat ->
            val systemInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads the content root by the system bar insets and returns the insets unchanged, so
            // other listeners still receive them.
            view.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom)
            insets
        }

        // Setup collapsing toolbar
        val collapsingToolbar = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)!!
        // The white content and status bar scrims fade in over 500 ms as the bar collapses.
        collapsingToolbar.setContentScrimColor(ContextCompat.getColor(this, android.R.color.white))
        collapsingToolbar.setStatusBarScrimColor(ContextCompat.getColor(this, android.R.color.white))
        collapsingToolbar.scrimAnimationDuration = 500

        // Setup status bar
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)


        val toolbarParams = binding.toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams
        // Pushes the toolbar down by the status bar height, because the translucent and no-limits
        // flags above let the layout draw under the status bar.
        toolbarParams.setMargins(0, HelperMain.getStatusBarHeight(this), 0, 0)
        binding.toolbar.layoutParams = toolbarParams

        // Setup AppbarLayout color to transparent by default
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout, _verticalOffset: Int ->
            val activity = this@DietProgramChartActivity
            // Skips callbacks whose offset equals the last one handled, so drawables and animators
            // are reloaded only when the offset changes.
            if (_verticalOffset == activity.verticalOffset) return@OnOffsetChangedListener
            activity.verticalOffset = _verticalOffset

            // Fully expanded
            if (_verticalOffset == 0) {
                // An offset of 0 means fully expanded: the status bar goes transparent with
                // default light icons, and the white back arrow is used.
                window.statusBarColor = Color.TRANSPARENT
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                appBarLayout.stateListAnimator = AnimatorInflater.loadStateListAnimator(this, R.animator.appbar_elevation_white)

                // "fa" gets the plain drawable and any other language gets the _ltr variant, so
                // the arrow points the right way for the text direction.
                supportActionBar!!.setHomeAsUpIndicator(if (LocaleManager.getLanguage() == "fa") R.drawable.ic_back_white else R.drawable.ic_back_white_ltr)
            } else if (Math.abs(_verticalOffset) >= appBarLayout.totalScrollRange) {
                // Fully collapsed
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                // Fully collapsed once the absolute offset reaches totalScrollRange; the light
                // status bar flag gives dark icons on the white bar. Offsets in between change
                // only the title colour below, and the rest keeps its last state.
                window.statusBarColor = Color.WHITE
                appBarLayout.stateListAnimator = AnimatorInflater.loadStateListAnimator(this, R.animator.appbar_elevation)

                supportActionBar!!.setHomeAsUpIndicator(if (LocaleManager.getLanguage() == "fa") R.drawable.ic_back_gray else R.drawable.ic_back_gray_ltr)
            }
            // The fraction abs(offset) / totalScrollRange blends white into primaryFontColor. For
            // example, a range of 300 and an offset of -150 give 0.5, a colour halfway between the
            // two.
            val color = ArgbEvaluator().evaluate((Math.abs(activity.verticalOffset).toDouble() / appBarLayout.totalScrollRange).toFloat(), Color.WHITE, ContextCompat.getColor(this, R.color.primaryFontColor)) as Int
            activity.binding.toolbar.setTitleTextColor(color)
        })

        HelperMain.setIcon(this, binding.iconCalorie, R.string.fa_burn_solid, ContextCompat.getColor(this, R.color.red))
        HelperMain.setIcon(this, binding.iconCarbs, R.string.fa_bread_slice_solid, ContextCompat.getColor(this, R.color.orange))
        HelperMain.setIcon(this, binding.iconProtein, R.string.fa_egg_solid, ContextCompat.getColor(this, R.color.green))
        HelperMain.setIcon(this, binding.iconFat, R.string.fa_carrot_solid, ContextCompat.getColor(this, R.color.red))

        binding.titleCalorie.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        binding.titleProtein.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        binding.titleCarbs.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)
        binding.titleFat.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)

        // All four charts recalculate their viewport from the data and zoom only horizontally;
        // only the calorie chart also sets isInteractive here.
        binding.calorieChart.isViewportCalculationEnabled = true
        binding.calorieChart.isInteractive = true
        binding.calorieChart.zoomType = ZoomType.HORIZONTAL

        binding.carbsChart.isViewportCalculationEnabled = true
        binding.carbsChart.zoomType = ZoomType.HORIZONTAL

        binding.proteinChart.isViewportCalculationEnabled = true
        binding.proteinChart.zoomType = ZoomType.HORIZONTAL

        binding.fatChart.isViewportCalculationEnabled = true
        binding.fatChart.zoomType = ZoomType.HORIZONTAL

        // Runs last, after the charts are configured, so the request results fill charts that are
        // already set up.
        act()
    }

    /**
     * Shows a LoadingDialog when the request starts and dismisses it on success or failure, then
     * fills the four charts from the response's calorie, carbs, protein and fat objects.
     */
    private fun act() {
        val loading = LoadingDialog(this)
        val request: OnRequestCallback = object : OnRequestCallback {
            override fun onStart() {
                loading.show()
            }

            override fun onSuccess(response: JSONObject) {
                loading.dismiss()
                // When "success" is false, the server's "message" is shown as a short toast and
                // the charts stay empty.
                if (response.getBoolean("success")) {
                    // Each chart gets its own JSON section, the program's matching target as the
                    // reference value, and a colour resource id that getLineData resolves.
                    binding.calorieChart.lineChartData = getLineData(response.getJSONObject("calorie"), program.calorie.toFloat(), R.color.purple)
                    binding.carbsChart.lineChartData = getLineData(response.getJSONObject("carbs"), program.carbs.toFloat(), R.color.orange)
                    binding.proteinChart.lineChartData = getLineData(response.getJSONObject("protein"), program.protein.toFloat(), R.color.green)
                    binding.fatChart.lineChartData = getLineData(response.getJSONObject("fat"), program.fat.toFloat(), R.color.red)
                } else {
                    val msg = response.getString("message")
                    val toast = Toast.makeText(this@DietProgramChartActivity, msg, Toast.LENGTH_SHORT)
                    toast.show()
                }
            }

            // On failure the dialog is only dismissed; no message is shown and the charts stay
            // empty.
            override fun onFailed(error: VolleyError?) {
                loading.dismiss()
            }
        }
        // The endpoint is the R.string.url base followed by /api/user/diet/{program id}/chart.
        val authRequest = AuthRequest(this, getString(R.string.url) + "/api/user/diet/" + program.id + "/chart")
        authRequest.setOnRequestCallback(request)
        authRequest.start()
    }

    /**
     * Index i in axis_x becomes x position i, with y taken from axis_y[i] and the label from
     * axis_x[i]; a reference point at y = reference is added at the same x. axis_y needs at least
     * as many entries as axis_x, or getDouble throws. For example, axis_x ["Sat","Sun"], axis_y
     * [1800, 2100] and reference 2000 give points (0,1800),(1,2100), reference points
     * (0,2000),(1,2000), and labels at 0 and 1.
     */
    fun getLineData(item: JSONObject, reference: Float, color: Int): LineChartData {
        val data = LineChartData()
        val axisX = item.getJSONArray("axis_x")
        val axisY = item.getJSONArray("axis_y")
        val xs: MutableList<AxisValue?> = ArrayList()
        val ys: MutableList<PointValue?> = ArrayList()
        val rs: MutableList<PointValue?> = ArrayList()
        for (i in 0 until axisX.length()) {
            ys.add(PointValue(i.toFloat(), axisY.getDouble(i).toFloat()))
            rs.add(PointValue(i.toFloat(), reference))
            val vl = AxisValue(i.toFloat())
            vl.setLabel(axisX.getString(i))
            xs.add(vl)
        }
        // color is a resource id and is resolved here; the data line is drawn as a smooth curve
        // with points.
        val line = Line(ys).setColor(ContextCompat.getColor(this, color)).setCubic(true)
        // Flat reference line at the program's target value
        val rLine = Line(rs).setColor(ContextCompat.getColor(this, R.color.blue)).setHasPoints(false).setCubic(false)
        val lines: MutableList<Line> = ArrayList()
        lines.add(line)
        lines.add(rLine)
        data.lines = lines
        // The X axis uses the explicit labelled values, so each text label sits at its integer
        // index.
        val aX = Axis(xs)
        aX.setHasLines(true)
        aX.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_NORMAL)
        data.axisXBottom = aX
        // The Y axis has no explicit values, so its labels come from the library's automatic
        // generation; grid lines are enabled on both axes.
        val aY = Axis()
        aY.setHasLines(true)
        aY.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_NORMAL)
        data.axisYLeft = aY
        return data
    }
}
