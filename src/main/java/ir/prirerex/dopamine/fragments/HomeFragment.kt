/*
 * Drives a home screen with three blocks: block 1 shows a day's calorie, protein, fat and carbs
 * totals against their targets, block 2 draws a calorie line chart, and block 3 tracks progress
 * from a starting weight toward a goal weight. requestDetails loads all three blocks from one home
 * endpoint, while actFirstBlock and actThirdBlock each reload a single block. Each response goes
 * to block1, block2 or block3, which fill the views. Three non-exported receivers are registered
 * in onViewCreated and unregistered in onDestroyView; they trigger these reloads when profile,
 * food or activity data change. The fragment shares the current user with MainActivity and reads
 * "date" and "profile_completed" from its arguments.
 */
package ir.prirerex.dopamine.fragments

import android.graphics.Color
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.android.volley.VolleyError
import com.github.ybq.android.spinkit.style.Circle
import com.wdullaer.materialdatetimepicker.JalaliCalendar
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import info.androidhive.fontawesome.FontDrawable
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.BrowserActivity
import ir.prirerex.dopamine.activities.MainActivity
import ir.prirerex.dopamine.activities.activity.ActivityAddActivity
import ir.prirerex.dopamine.activities.food.FoodSearchActivity
import ir.prirerex.dopamine.activities.time_interval.TimeIntervalActivity
import ir.prirerex.dopamine.activities.weight.WeightChartsActivity
import ir.prirerex.dopamine.activities.weight.WeightSettingsActivity
import ir.prirerex.dopamine.adapters.KeyValueWithIconListAdapter
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.components.SimpleRulerView
import ir.prirerex.dopamine.databinding.BmiDialogBinding
import ir.prirerex.dopamine.databinding.FragmentHomeBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.HelperBMI
import ir.prirerex.dopamine.helpers.HelperDateTime
import ir.prirerex.dopamine.helpers.HelperGuideView
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.helpers.JDF
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.helpers.SpannableStringBuilder
import ir.prirerex.dopamine.models.User
import ir.prirerex.dopamine.models.UserWeight
import java.io.Serializable
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import kotlin.math.abs
import kotlin.math.min
import lecho.lib.hellocharts.gesture.ZoomType
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.view.LineChartView
import org.jetbrains.anko.internals.AnkoInternals
import org.json.JSONObject

/**
 * Needs a MainActivity host, because several paths cast activity to MainActivity to read or
 * replace its user and its current date.
 */
class HomeFragment : Fragment() {
    /**
     * Set in onCreateView and not cleared when the view is destroyed. It is internal, so other
     * classes in the same module can reach the views through it.
     */
    internal lateinit var binding: FragmentHomeBinding
    /**
     * Assigned in onViewCreated only after a user is found, and block2 writes the chart data into
     * it.
     */
    private lateinit var calorieChart: LineChartView
    /**
     * The date string that block 1 currently shows. It starts from the "date" argument and is
     * replaced by block1 after each load. The previous and next arrows step from it, and the food
     * and activity receivers compare against it.
     */
    private var firstBlockDate: String? = null
    /**
     * Holds the chart data that block2 built last.
     */
    private var lineData: LineChartData? = null
    /**
     * Host context while the fragment is attached: set in onAttach and cleared in onDetach.
     * onViewCreated and onDestroyView do nothing while it is null.
     */
    private var mContext: Context? = null
    /**
     * The same User reference that MainActivity holds, refreshed after each successful home load.
     * Its bmi feeds the BMI card, and its weight is passed to the add-activity screen.
     */
    private var user: User? = null
    /**
     * Action strings for the three receivers. The receivers are registered as not exported, so
     * only broadcasts from this app or the system reach them.
     */
    private val mProfileChangedIntentFilter = IntentFilter("profile_changed")
    private val mFoodIntentFilter = IntentFilter("food_changed")
    private val mActivityIntentFilter = IntentFilter("activity_changed")

    /**
     * Inflates the view binding without attaching it to the container; the binding's root becomes
     * the fragment's view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Sets up the views once, then starts the first load, and the whole body runs only while
     * mContext is set. Order matters here. The profile receiver is registered before the user
     * check. The activity and food receivers, the weight menu, the BMI card and the first
     * requestDetails call happen only when MainActivity already has a user.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mContext?.let {
            // Hides the complete-profile card when the "profile_completed" argument is true. A
            // missing argument reads as false, so in that case the card shows.
            binding.completeProfile.visibility =
                if (requireArguments().getBoolean("profile_completed")) View.GONE else View.VISIBLE
            binding.currentDate.typeface = HelperTypeface.getTypeface(activity!!, HelperTypeface.TYPE_BOLD)
            if (activity == null) {
                return
            }
            // Profile updates must arrive even when no user is loaded yet, so this receiver is
            // registered ahead of the early return below.
            ContextCompat.registerReceiver(it, mProfileBroadcastReceiver, mProfileChangedIntentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED)
            setHasOptionsMenu(true)
            // Seeds the date that block 1 shows from the arguments, before any load replaces it.
            firstBlockDate = requireArguments().getString("date")
            binding.circularSeekBarTitle.typeface = HelperTypeface.getTypeface(activity!!, HelperTypeface.TYPE_NORMAL)
            // One Circle drawable serves as the spinner for both block 2 and block 3.
            val circle = Circle()
            circle.color = ContextCompat.getColor(activity!!, R.color.colorAccent)
            binding.block2Progressbar.indeterminateDrawable = circle
            binding.block3Progressbar.indeterminateDrawable = circle
            // Pull to refresh always reloads the date from the arguments, not a day the arrows
            // moved to. block1 then resets firstBlockDate to that argument date.
            binding.swipeRefreshLayout.setOnRefreshListener {
                requestDetails(requireArguments().getString("date")!!)
            }
            HelperMain.setIcon(it,binding.block1FoodIcon,R.string.fa_plus_circle_solid,-1)
            HelperMain.setIcon(it,binding.block1ActivityIcon,R.string.fa_plus_circle_solid,-1)
            binding.food.typeface = HelperTypeface.getTypeface(activity!!, HelperTypeface.TYPE_BOLD)
            binding.allowedCalorie.typeface = HelperTypeface.getTypeface(activity!!, HelperTypeface.TYPE_BOLD)
            binding.activity.typeface = HelperTypeface.getTypeface(activity!!, HelperTypeface.TYPE_BOLD)
            binding.remaining.typeface = HelperTypeface.getTypeface(activity!!, HelperTypeface.TYPE_BOLD)
            // Steps block 1 back one day from firstBlockDate. The date helper moves the date, its
            // Gregorian form has slashes swapped for dashes, and only block 1 is reloaded through
            // actFirstBlock. The !! throws if the helper yields no Gregorian date.
            binding.previousDate.setOnClickListener {
                actFirstBlock(
                    HelperDateTime.fromDate(firstBlockDate).addDays(-1).jdf?.gregorianDate?.replace(
                        "/",
                        "-"
                    )!!
                )
            }
            // Sizes the progress rings from the screen size before any data arrives.
            resizeLayouts()
            binding.timeInterval.setOnClickListener {
                startActivity(
                    Intent(
                        activity,
                        TimeIntervalActivity::class.java
                    )
                )
            }
            HelperMain.setIcon(activity!!, binding.timeIntervalIcon, R.string.fa_clock_solid, Color.WHITE)
            // Works like the previous arrow but moves one day forward, and also reloads only block
            // 1.
            binding.nextDate.setOnClickListener {
                actFirstBlock(
                    HelperDateTime.fromDate(firstBlockDate).addDays(1).jdf?.gregorianDate?.replace(
                        "/",
                        "-"
                    )!!
                )
            }
            // In a right-to-left layout the glyphs swap, so the previous arrow shows a right
            // chevron and the next arrow a left chevron.
            val icon1 = FontDrawable(
                activity,
                if (LocaleManager.getDirection() == "rtl") R.string.fa_chevron_right_solid else R.string.fa_chevron_left_solid,
                true,
                false
            )
            val icon2 = FontDrawable(
                activity,
                if (LocaleManager.getDirection() == "rtl") R.string.fa_chevron_left_solid else R.string.fa_chevron_right_solid,
                true,
                false
            )
            binding.previousDate.setColorFilter(
                ContextCompat.getColor(
                    activity!!,
                    R.color.primaryFontColor
                )
            )
            binding.previousDate.setImageDrawable(icon1)
            binding.nextDate.setColorFilter(
                ContextCompat.getColor(
                    activity!!,
                    R.color.primaryFontColor
                )
            )
            binding.nextDate.setImageDrawable(icon2)
            // All four rings start at 0 out of 100 until block1 sets the real percentages.
            binding.calorieProgressbar.setTopText(getString(R.string.calorie))
            binding.calorieProgressbar.initValue(
                0f, 100f
            )
            binding.proteinProgressbar.setTopText(getString(R.string.protein))
            binding.proteinProgressbar.initValue(0f, 100f)
            binding.fatProgressbar.setTopText(getString(R.string.fat))
            binding.fatProgressbar.initValue(0f, 100f)
            binding.carbsProgressbar.setTopText(getString(R.string.carbs))
            binding.carbsProgressbar.initValue(0f, 100f)
            // Without a user from MainActivity the rest of setup is skipped. In that case the
            // activity and food receivers stay unregistered, the BMI card stays unwired and no
            // data is requested.
            user = (activity as MainActivity).user
            if (user == null) return
            setBmiDialog()
            calorieChart = binding.calorieChart
            // Builds the menu under block 3. Positions 0, 1 and 2 are the values block3's click
            // listener switches on: add weight, weight settings and show chart.
            val values = ArrayList<KeyValueWithIconListAdapter.Item>()
            values.add(
                0, KeyValueWithIconListAdapter.Item(
                    0,
                    R.string.fa_plus_solid,
                    getString(R.string.add_weight), null
                )
            )
            values.add(
                1, KeyValueWithIconListAdapter.Item(
                    1,
                    R.string.fa_cog_solid,
                    getString(R.string.settings), null
                )
            )
            values.add(
                2, KeyValueWithIconListAdapter.Item(
                    2,
                    R.string.fa_chart_pie_solid,
                    getString(R.string.show_chart), null
                )
            )
            binding.listView3.adapter = KeyValueWithIconListAdapter(activity!!, values)
            // Configures the weight progress gauge as a 270 degree arc rotated by 225 degrees.
            // shapeThirdBlock later feeds it a percentage.
            binding.circularSeekBar.setDrawMarkings(true)
            binding.circularSeekBar.setDotMarkers(true)
            binding.circularSeekBar.setRoundedEdges(true)
            binding.circularSeekBar.setIsGradient(false)
            binding.circularSeekBar.setPopup(false)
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
            // The food and activity receivers are registered only after a user exists.
            // onDestroyView tolerates their absence when setup stops earlier.
            ContextCompat.registerReceiver(it, mActivityBroadcastReceiver, mActivityIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
            ContextCompat.registerReceiver(it, mFoodBroadcastReceiver, mFoodIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
            binding.caloriesConsumed.typeface = HelperTypeface.getTypeface(activity!!, HelperTypeface.TYPE_BOLD)
            // Runs the first load of all three blocks for the argument date, then wires the guides
            // that scrolling triggers.
            requestDetails(requireArguments().getString("date")!!)
            showCaseView()
        }
    }

    /**
     * Applies a profile change to MainActivity's user: weight and height come from the extras,
     * each 0 when missing, and the profile is marked complete. It then hides the complete-profile
     * card and reloads block 1. Any exception in those steps, for example from the MainActivity
     * cast, is printed and skipped. setBmiDialog still runs afterwards, so the BMI card is rebuilt
     * from the user.
     */
    private val mProfileBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(arg0: Context, intent: Intent) {
            try {
                (activity as MainActivity).user?.weight = intent.getFloatExtra("weight", 0f)
                (activity as MainActivity).user?.profileCompleted = true
                (activity as MainActivity).user?.height = intent.getIntExtra("height", 0)

                binding.completeProfile.visibility = View.GONE
                // Only block 1 is reloaded, and it uses the argument date rather than
                // firstBlockDate.
                actFirstBlock(requireArguments().getString("date")!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            setBmiDialog()
        }
    }

    private val mFoodBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(arg0: Context, intent: Intent) {
            // Broadcasts for other days are ignored. The reload then requests all blocks for the
            // argument date, as pull to refresh does.
            if (intent.getStringExtra("date") != firstBlockDate) return
            requestDetails(requireArguments().getString("date")!!)
        }
    }

    /**
     * Fills the BMI card and wires its click to a dialog. The message and the BMI type are
     * computed now and captured by the click listener, so the dialog shows the values from the
     * latest call to this method. With no user, the readable status is computed from 0.0 and the
     * type from 24.0.
     */
    private fun setBmiDialog() {
        val context = context ?: return
        HelperMain.setIcon(context, binding.iconBMI, R.string.fa_burn_solid, Color.WHITE)
        val message = ArrayList<SpannableStringBuilder.TextTypeface>()
        message.add(
            SpannableStringBuilder.TextTypeface(
                getString(R.string.your_weight_status) + ": ",
                Typeface.NORMAL
            )
        )
        message.add(
            SpannableStringBuilder.TextTypeface(
                HelperBMI.getReadableStatus(activity!!, user?.bmi ?: 0.0),
                Typeface.BOLD
            )
        )
        message.add(
            SpannableStringBuilder.TextTypeface(
                "\n" + getString(R.string.body_mass_index_text),
                Typeface.NORMAL
            )
        )
        binding.BMI.text = user?.bmi.toString()
        binding.BMI.typeface = HelperTypeface.getTypeface(activity!!, HelperTypeface.TYPE_BOLD)
        // The type decides below whether the dialog gets an advice view and which text that view
        // holds.
        val type = HelperBMI.getType(user?.bmi ?: 24.0)
        binding.BMICardView.setOnClickListener {
            MaterialDialog(activity!!)
                .title(R.string.body_mass_index)
                .message(
                    text = SpannableStringBuilder.generateSpannableText(
                        activity!!,
                        message
                    )
                )
                .apply {
                    // A normal type gets no advice view. Overweight gets the overweight text, and any
                    // other type gets the slimming text.
                    if (type != HelperBMI.TYPE_NORMAL) {
                        // Inflated fresh for each dialog. Inside this block, this local binding
                        // shadows the fragment's binding.
                        val binding = BmiDialogBinding.inflate(
                            layoutInflater)
                        binding.message.text =
                            if (type == HelperBMI.TYPE_OVERWEIGHT) getString(R.string.bmi_over_weight_description) else getString(
                                R.string.bmi_slimming_description
                            )
                        // Opens the advice page, built from the server base URL, in
                        // BrowserActivity and closes the dialog.
                        binding.button.setOnClickListener {
                            startActivity(
                                Intent(this.context, BrowserActivity::class.java).putExtra(
                                    "url",
                                    getString(R.string.url) + "/api/redirect/get_advice"
                                )
                            )
                            dismiss()
                        }
                        customView(view = binding.root)
                    }
                }
                .negativeButton(R.string.ok)
                .show()
        }
    }

    /**
     * Sizes the four rings as squares based on the screen size. Landscape turns the main layout
     * horizontal and uses the screen height; portrait turns it vertical and uses the width. On a
     * portrait screen 1080 pixels wide, the calorie ring is 1080 / 2.1 = 514 pixels after
     * truncation, and each other ring is 1080 / 3.6 = 300.
     */
    private fun resizeLayouts() {
        if (activity == null) {
            return
        }
        val width = requireActivity().resources.displayMetrics.widthPixels
        val height = requireActivity().resources.displayMetrics.heightPixels
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.layout.orientation = LinearLayout.HORIZONTAL
            // With a height of 1080 pixels, this gives 514 for the calorie ring and 1080 / 3.5 =
            // 308 for each smaller ring.
            binding.calorieProgressbar.layoutParams.width = (height / 2.1).toInt()
            binding.calorieProgressbar.layoutParams.height =
                binding.calorieProgressbar.layoutParams.width
            binding.carbsProgressbar.layoutParams.width = (height / 3.5).toInt()
            binding.carbsProgressbar.layoutParams.height = binding.carbsProgressbar.layoutParams.width
            binding.proteinProgressbar.layoutParams.width = (height / 3.5).toInt()
            binding.proteinProgressbar.layoutParams.height = binding.proteinProgressbar.layoutParams.width
            binding.fatProgressbar.layoutParams.width = (height / 3.5).toInt()
            binding.fatProgressbar.layoutParams.height = binding.fatProgressbar.layoutParams.width
        } else {
            binding.layout.orientation = LinearLayout.VERTICAL
            binding.calorieProgressbar.layoutParams.width = (width / 2.1).toInt()
            binding.calorieProgressbar.layoutParams.height =
                binding.calorieProgressbar.layoutParams.width
            binding.carbsProgressbar.layoutParams.width = (width / 3.6).toInt()
            binding.carbsProgressbar.layoutParams.height = binding.carbsProgressbar.layoutParams.width
            binding.proteinProgressbar.layoutParams.width = (width / 3.6).toInt()
            binding.proteinProgressbar.layoutParams.height = binding.proteinProgressbar.layoutParams.width
            binding.fatProgressbar.layoutParams.width = (width / 3.6).toInt()
            binding.fatProgressbar.layoutParams.height = binding.fatProgressbar.layoutParams.width
        }
    }

    /**
     * Posts a weight entry for a date, with the weight sent as Float text such as "72.5", and
     * shows a loading dialog while it runs. On success it reloads only block 3 and closes the
     * weight dialog. If the page has scrolled below the top of block 2, it scrolls back up to that
     * point. A server refusal shows the server's message and leaves the weight dialog open; a
     * network failure only hides the loading dialog.
     */
    internal fun requestAddWeight(dialog: MaterialDialog, weight: Float, date: String) {
        if (activity == null) {
            return
        }
        val loadingDialog = LoadingDialog((activity)!!)
        val params = HashMap<String, String>()
        params["weight"] = weight.toString()
        params["date"] = date
        AuthRequest(
            activity!!,
            getString(R.string.url) + "/api/user/weight/add",
            params
        ).apply {
            setOnRequestCallback(object : OnRequestCallback {
                override fun onStart() {
                    loadingDialog.show()
                }

                override fun onSuccess(response: JSONObject) {
                    loadingDialog.hide()
                    if (response.getBoolean("success")) {
                        actThirdBlock(requireArguments().getString("date")!!)
                        dialog.dismiss()
                        if (binding.nestedScrollView.scrollY > binding.block2Container.y.toInt()) {
                            binding.nestedScrollView.smoothScrollTo(
                                0,
                                binding.block2Container.y.toInt()
                            )
                        }
                    } else {
                        Toast.makeText(
                            requireActivity(),
                            response.getString("message"),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailed(error: VolleyError) {
                    loadingDialog.hide()
                }
            })
            start()
        }
    }

    /**
     * Reloads only the weight block for a date and swaps its spinner and container while the
     * request runs. It runs after a weight is added and after weight settings return OK.
     */
    private fun actThirdBlock(date: String) {
        if (context == null) return
        AuthRequest(
            requireContext(),
            getString(R.string.url) + "/api/user/main/block3/details",
            mapOf("date" to date)
        ).apply {
            setOnRequestCallback(object : OnRequestCallback {
                override fun onStart() {
                    binding.block3Progressbar.visibility = View.VISIBLE
                    binding.block3Container.visibility = View.INVISIBLE
                }

                override fun onSuccess(response: JSONObject) {
                    binding.block3Progressbar.visibility = View.GONE
                    binding.block3Container.visibility = View.VISIBLE
                    if (response.getBoolean("success")) {
                        block3(response, date)
                    } else {
                        Toast.makeText(
                            requireActivity(),
                            response.getString("message"),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailed(error: VolleyError) {
                    binding.block3Progressbar.visibility = View.GONE
                    binding.block3Container.visibility = View.VISIBLE
                }
            })
            start()
        }
    }

    /**
     * Fills the weight gauge from a response whose current_weight, primary_weight and goal_weight
     * may each be null. Progress is the distance moved from the start divided by the distance from
     * start to goal, as a percentage, and the gauge caps it at 100. Movement in the wrong
     * direction, or no movement, shows 0. For a start of 80, a goal of 70 and a current weight of
     * 75, progress is 5 / 10 = 50 percent.
     */
    internal fun shapeThirdBlock(response: JSONObject) {
        binding.block3Description.visibility = View.GONE
        val currentWeight =
            if (response.isNull("current_weight")) null else UserWeight.fromJson(response.getJSONObject("current_weight"))
        val primaryWeight =
            if (response.isNull("primary_weight")) null else UserWeight.fromJson(response.getJSONObject("primary_weight"))
        // Progress needs all three values; otherwise the zero state in the else branch is shown.
        if (currentWeight != null && primaryWeight != null && !response.isNull("goal_weight")) {
            val goalWeight = response.getDouble("goal_weight")
            // The direction is gaining when the goal is above the start. A goal equal to the start
            // counts as losing.
            val gained = goalWeight > primaryWeight.weight
            // Catches the wrong-direction case: current at or below the start while gaining, or at
            // or above the start while losing.
            if ((gained && currentWeight.weight <= primaryWeight.weight) || (!gained && currentWeight.weight >= primaryWeight.weight)) {
                binding.circularSeekBar.setProgress(0F)
            } else {
                // abs keeps both distances positive, so the same formula serves gaining and
                // losing.
                val percent = (abs(currentWeight.weight - primaryWeight.weight) / abs(goalWeight - primaryWeight.weight) * 100).toFloat()
                binding.circularSeekBar.setProgress(min(100F, percent))
                // Past the goal, the text warns how far beyond it the user went. A start of 80, a
                // goal of 70 and a current weight of 65 give 150 percent, a full gauge, and a note
                // that 5 kilograms more than the quota were lost.
                if (percent > 100) {
                    binding.block3Description.visibility = View.VISIBLE
                    if (!gained) {
                        binding.block3Description.text = SpannableStringBuilder.generateSpannableText(
                            activity!!,
                            listOf(
                                SpannableStringBuilder.TextTypeface(
                                    getString(R.string.warning) + ": " + getString(R.string.you_have_lost) + " ",
                                    Typeface.NORMAL
                                ),
                                SpannableStringBuilder.TextTypeface(
                                    abs(currentWeight.weight - goalWeight).toString(),
                                    Typeface.BOLD
                                ),
                                SpannableStringBuilder.TextTypeface(
                                    " " + getString(R.string.kilograms) + " " + getString(R.string.more_than_your_quota_weight_loss),
                                    Typeface.NORMAL
                                )
                            )
                        )
                    } else {
                        binding.block3Description.text = SpannableStringBuilder.generateSpannableText(
                            activity!!,
                            listOf(
                                SpannableStringBuilder.TextTypeface(
                                    getString(R.string.warning) + ": " + getString(R.string.you_have_gained) + " ",
                                    Typeface.NORMAL
                                ),
                                SpannableStringBuilder.TextTypeface(
                                    abs(currentWeight.weight - goalWeight).toString(),
                                    Typeface.BOLD
                                ),
                                SpannableStringBuilder.TextTypeface(
                                    " " + getString(R.string.kilograms) + " " + getString(R.string.more_than_your_quota_gain_weight),
                                    Typeface.NORMAL
                                )
                            )
                        )
                    }
                } else {
                    binding.block3Description.visibility = View.GONE
                }
            }
            // The title shows the absolute change from the start and whether it was a gain or a
            // loss. No change counts as gained.
            binding.circularSeekBarTitle.text = SpannableStringBuilder.generateSpannableText(
                activity!!,
                listOf(
                    SpannableStringBuilder.TextTypeface(
                        abs(currentWeight.weight - primaryWeight.weight).toString() + " " + getString(
                            R.string.kilograms
                        ) + " ", Typeface.BOLD
                    ),
                    SpannableStringBuilder.TextTypeface(
                        getString(if (currentWeight.weight - primaryWeight.weight >= 0) R.string.gained else R.string.lost),
                        Typeface.NORMAL
                    )
                )
            )
            binding.circularSeekBarSubtitle.text =
                getString(R.string.current) + ": " + currentWeight.weight + " " + getString(R.string.kilograms)
            // The last submitted date comes from the current weight entry.
            binding.block3LastDate.text = SpannableStringBuilder.generateSpannableText(
                activity!!, listOf(
                    SpannableStringBuilder.TextTypeface(
                        getString(R.string.last_date_submitted) + ": ",
                        Typeface.NORMAL
                    ),
                    SpannableStringBuilder.TextTypeface(
                        currentWeight.dateReadable(), Typeface.BOLD
                    )
                )
            )
        } else {
            // When any value is missing, the title reads 0 kilograms gained, the subtitle reads a
            // current weight of 0 and the gauge is empty.
            binding.circularSeekBarTitle.text = SpannableStringBuilder.generateSpannableText(
                activity!!,
                listOf(
                    SpannableStringBuilder.TextTypeface(
                        "0 " + getString(R.string.kilograms) + " ",
                        Typeface.BOLD
                    ),
                    SpannableStringBuilder.TextTypeface(getString(R.string.gained), Typeface.NORMAL)
                )
            )
            binding.circularSeekBarSubtitle.text =
                getString(R.string.current) + ": 0 " + getString(R.string.kilograms)
            binding.circularSeekBar.setProgress(0f)
        }
    }

    /**
     * Shows block 3, fills it and rebinds the weight menu. The click listener is replaced on every
     * load, so its closures come from the latest call. Position 0 opens an add-weight dialog, 1
     * opens weight settings for a result, and 2 opens the weight charts.
     */
    private fun block3(response: JSONObject, date: String) {
        binding.block3Progressbar.visibility = View.INVISIBLE
        binding.block3Container.visibility = View.VISIBLE
        shapeThirdBlock(response)
        binding.listView3.setOnItemClickListener { _, _, position, _ ->
            when (position) {
                0 -> {
                    // In the add-weight dialog, a ruler and a text field both edit the weight, and
                    // a date label opens a picker. Submit sends the ruler's current value, not the
                    // field text, together with selectedDate.
                    MaterialDialog(activity!!)
                        .title(R.string.weight_progress)
                        .customView(R.layout.fragment_home_dialog_weight_add)
                        .positiveButton(R.string.submit)
                        .negativeButton(R.string.cancel)
                        .show {
                            val rulerPicker = view.findViewById<SimpleRulerView>(
                                R.id.ruler_picker
                            )!!
                            val text = view.findViewById<TextView>(R.id.weight_txt)!!
                            val date = view.findViewById<TextView>(R.id.date)!!
                            val editText = view.findViewById<EditText>(R.id.weight_edit_text)!!
                            editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                            date.typeface = HelperTypeface.getTypeface(activity!!, HelperTypeface.TYPE_BOLD)
                            // Starts at MainActivity's current date. It is a var so the picker
                            // callback can replace it; the submit callback reads it at click time
                            // and so sends the latest choice.
                            var selectedDate = (requireActivity() as MainActivity).currentDate
                            positiveButton {
                                requestAddWeight(
                                    this,
                                    rulerPicker.currentValue,
                                    selectedDate!!
                                )
                            }
                            date.text = HelperDateTime.fromDate(selectedDate).getReadable()
                            date.setOnClickListener {
                                // Persian uses the Jalali picker and calendar; every other
                                // language uses Gregorian. The picker opens on today's date in
                                // that calendar, not on selectedDate.
                                val type = if (LocaleManager.getLanguage() == "fa") DatePickerDialog.Type.JALALI else DatePickerDialog.Type.GREGORIAN
                                val calendar = when (type) {
                                    DatePickerDialog.Type.GREGORIAN -> Calendar.getInstance()
                                    DatePickerDialog.Type.JALALI -> JalaliCalendar.getInstance()
                                }
                                // Picker months are zero based, hence the + 1. A Jalali pick is
                                // converted to Gregorian through JDF. Either way the result is
                                // year-month-day joined by dashes without zero padding, so month
                                // 3, day 1 becomes year-3-1.
                                DatePickerDialog.newInstance(type, { _, year, monthOfYear, dayOfMonth ->
                                    val jdf = JDF()
                                    selectedDate = if (LocaleManager.getLanguage() == "fa") {
                                        jdf.setIranianDate(year, monthOfYear + 1, dayOfMonth)
                                        jdf.gregorianYear.toString() + "-" + jdf.gregorianMonth + "-" + jdf.gregorianDay
                                    } else {
                                        jdf.setGregorianDate(year, monthOfYear + 1, dayOfMonth)
                                        year.toString() + "-" + (monthOfYear + 1) + "-" + dayOfMonth
                                    }
                                    date.text = HelperDateTime.fromDate(selectedDate).getReadable()
                                }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]
                                ).show((requireActivity() as MainActivity).supportFragmentManager, "")
                            }
                            // Seeds the text field from the ruler's starting value before the
                            // watcher is attached, so this first write does not feed back into the
                            // ruler.
                            editText.setText(rulerPicker.currentValue.toString())
                            text.text = SpannableStringBuilder.generateSpannableText(
                                activity!!,
                                listOf(
                                    SpannableStringBuilder.TextTypeface(getString(R.string.your_new_weight_is), Typeface.NORMAL),
                                    SpannableStringBuilder.TextTypeface(editText.text.toString(), Typeface.BOLD),
                                    SpannableStringBuilder.TextTypeface(" " + getString(R.string.kilograms), Typeface.BOLD)
                                )
                            )
                            editText.addTextChangedListener(object : TextWatcher {
                                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                                    // Text that is empty or not a number leaves the ruler where
                                    // it is; a number is pushed into the ruler.
                                    val typed = s.toString().toFloatOrNull()
                                    if (typed != null) {
                                        rulerPicker.value = typed
                                        text.text = SpannableStringBuilder.generateSpannableText(activity!!,
                                            listOf(
                                                SpannableStringBuilder.TextTypeface(getString(R.string.your_new_weight_is),Typeface.NORMAL),
                                                SpannableStringBuilder.TextTypeface(s.toString(),Typeface.BOLD),
                                                SpannableStringBuilder.TextTypeface(" " + getString(R.string.kilograms), Typeface.BOLD)
                                            )
                                        )
                                    }
                                }

                                override fun afterTextChanged(s: Editable?) {}
                                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                            })
                            // When the ruler moves, the new value is written into the text field
                            // and into the summary line above it.
                            rulerPicker.setOnValueChangeListener { _, _, newVal ->
                                editText.setText(newVal.toString())
                                text.text = SpannableStringBuilder.generateSpannableText(activity!!,
                                    listOf(
                                        SpannableStringBuilder.TextTypeface(getString(R.string.your_new_weight_is),Typeface.NORMAL),
                                        SpannableStringBuilder.TextTypeface(newVal.toString(),Typeface.BOLD),
                                        SpannableStringBuilder.TextTypeface(" " + getString(R.string.kilograms), Typeface.BOLD)
                                    )
                                )
                            }
                        }
                }
                // Launches weight settings through the registered launcher; an OK result reloads
                // block 3.
                1 -> weightSettingsResult.launch(Intent(activity, WeightSettingsActivity::class.java))
                // Opens the weight charts screen with no extras.
                2 -> AnkoInternals.internalStartActivity(
                    requireActivity(),
                    WeightChartsActivity::class.java,
                    arrayOf<Pair<String, Any>>()
                )
            }
        }
    }

    /**
     * These values equal the three weight menu positions, but the menu handling above switches on
     * literal positions.
     */
    companion object {
        private const val REQUEST_ADD_WEIGHT = 0
        private const val REQUEST_WEIGHT_SETTINGS = 1
        private const val REQUEST_WEIGHT_CHART = 2
    }

    /**
     * Registered as a property initializer, during construction, because the Activity Result API
     * requires registration before the fragment is created. Only RESULT_OK triggers a block 3
     * reload for the argument date.
     */
    private val weightSettingsResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            actThirdBlock(requireArguments().getString("date")!!)
        }
    }

    /**
     * Builds the calorie chart from two parallel arrays. Point i has x = i and y = axis_y[i], and
     * the x axis label at i is axis_x[i]. The loop length comes from axis_x, so axis_y must be at
     * least as long. For three labels and axis_y of 1800, 2100 and 1950, the points are (0, 1800),
     * (1, 2100) and (2, 1950). One smoothed line in the accent color is drawn, the viewport fits
     * the data and zoom is horizontal only.
     */
    private fun block2(response: JSONObject, date: String) {
        binding.block2Progressbar.visibility = View.INVISIBLE
        binding.block2Container.visibility = View.VISIBLE
        val axisX = response.getJSONArray("axis_x")
        val axisY = response.getJSONArray("axis_y")
        val axisValues = ArrayList<AxisValue>()
        val values = ArrayList<PointValue>()
        for (i in 0 until axisX.length()) {
            values.add(PointValue(i.toFloat(), axisY.getDouble(i).toFloat()))
            val axisValue = AxisValue(i.toFloat()).setLabel(axisX.getString(i))
            axisValues.add(axisValue)
        }
        // Stops before any color or typeface lookup once the fragment is detached.
        context ?: return
        val line = Line(values).setColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
            .setCubic(true)
        val lines: MutableList<Line> = ArrayList()
        lines.add(line)
        lineData = LineChartData(lines)
        lineData!!.setAxisXBottom(Axis(axisValues).setHasLines(true).setTypeface(HelperTypeface.getTypeface(activity!!, HelperTypeface.TYPE_NORMAL)))
        lineData!!.setAxisYLeft(Axis().setHasLines(true).setTypeface(HelperTypeface.getTypeface(activity!!, HelperTypeface.TYPE_NORMAL)))
        calorieChart.setLineChartData(lineData)
        calorieChart.isViewportCalculationEnabled = true
        calorieChart.setZoomType(ZoomType.HORIZONTAL)
    }

    /**
     * Fills block 1 from a day's totals and records the date as firstBlockDate, so the arrows and
     * broadcasts now refer to this day. Targets come from the *_ratio fields, and amounts come
     * from the *_sum fields or food_calories. The add-food and add-activity taps capture this
     * date.
     */
    private fun block1(response: JSONObject, date: String) {
        firstBlockDate = date

        binding.block1Progressbar.visibility = View.INVISIBLE
        binding.block1Container.visibility = View.VISIBLE
        // The allowed figure is the calorie target minus activity, each truncated to Int, so a
        // target of 2000.0 and activity of 300 give 1700.
        binding.allowedCalorie.text = HelperMain.thousandSeparator(response.getDouble("calorie_ratio").toInt() - (response.getDouble("activity_sum").toInt()))
        binding.food.text = HelperMain.thousandSeparator(response.getDouble("food_calories").toInt())
        binding.activity.text = HelperMain.thousandSeparator(response.getInt("activity_sum"))
        // Activity is subtracted and then added back, so the remaining figure equals target minus
        // food: 2000 - 300 - 1500 + 300 = 500.
        binding.remaining.text = HelperMain.thousandSeparator(response.getDouble("calorie_ratio").toInt() - (response.getDouble("activity_sum").toInt()) - response.getDouble("food_calories").toInt() + response.getInt("activity_sum"))
        binding.currentDate.text = HelperDateTime.fromDate(date).getReadable()
        // The ring percent equals amount / target * 100, written as 100 minus the unused share: a
        // target of 2000 and food of 1500 give 100 - 25 = 75. Amounts over the target clamp to
        // 100, and zero shows 0 without dividing. A zero target therefore never reaches the
        // division, as long as amounts are not negative.
        val caloriePercentage =
            if(response.getDouble("food_calories")> response.getDouble("calorie_ratio")) 100.0
        else if(response.getDouble("food_calories")==0.0) 0.0
            else 100 - ((response.getDouble("calorie_ratio") - response.getDouble("food_calories"))/response.getDouble("calorie_ratio")) * 100
        binding.calorieProgressbar.setTopText(getString(R.string.calorie))
        binding.calorieProgressbar.setBottomText(
            HelperMain.thousandSeparator(response.getDouble("food_calories").toInt())+ " " + getString(R.string.calories_consumed))
        binding.calorieProgressbar.initValue(caloriePercentage.toFloat(), 100f)

        // Protein, fat and carbs use the same percentage rule, each against its own target, and
        // their bottom text is shown in grams.
        val proteinPercentage =
            if(response.getDouble("protein_sum")> response.getDouble("protein_ratio")) 100.0
        else if(response.getDouble("protein_sum")==0.0)0.0
        else 100 - ((response.getDouble("protein_ratio") - response.getDouble("protein_sum"))/response.getDouble("protein_ratio")) * 100
        binding.proteinProgressbar.setTopText(getString(R.string.protein))
        binding.proteinProgressbar.initValue(proteinPercentage.toFloat(), 100f)
        binding.proteinProgressbar.setBottomText(
            HelperMain.thousandSeparator(response.getDouble("protein_sum").toInt())+ " " + getString(R.string.grams))

        val fatPercentage =  if(response.getDouble("fat_sum")> response.getDouble("fat_ratio")) 100.0
        else if( response.getDouble("fat_sum")==0.0)0.0
        else 100 - ((response.getDouble("fat_ratio") - response.getDouble("fat_sum"))/response.getDouble("fat_ratio")) * 100
        binding.fatProgressbar.setTopText(getString(R.string.fat))
        binding.fatProgressbar.initValue(fatPercentage.toFloat(), 100f)
        binding.fatProgressbar.setBottomText(
            HelperMain.thousandSeparator(response.getDouble("fat_sum").toInt())+ " " + getString(R.string.grams))

        val carbsPercentage =
            if(response.getDouble("carbs_sum")> response.getDouble("carbs_ratio")) 100.0
        else if( response.getDouble("carbs_sum")==0.0) 0.0
        else 100 - ((response.getDouble("carbs_ratio") - response.getDouble("carbs_sum"))/response.getDouble("carbs_ratio")) * 100
        binding.carbsProgressbar.setTopText(getString(R.string.carbs))
        binding.carbsProgressbar.setBottomText(
            HelperMain.thousandSeparator(response.getDouble("carbs_sum").toInt())+ " " + getString(R.string.grams))
        binding.carbsProgressbar.initValue(carbsPercentage.toFloat(), 100f)
        // Opens food search for the day shown, passing that day as the "date" extra.
        binding.block1Food.setOnClickListener {
            AnkoInternals.internalStartActivity(
                requireActivity(),
                FoodSearchActivity::class.java,
                arrayOf<Pair<String, Any>>("date" to date)
            )
        }
        // Opens the add-activity screen with the day shown and the user's weight. The weight extra
        // is null when no user is loaded.
        binding.block1Activity.setOnClickListener {
            val intent = Intent(context, ActivityAddActivity::class.java)
            intent.putExtra("date", date)
            intent.putExtra("weight", user?.weight as Serializable?)
            startActivity(intent)
        }
    }

    /**
     * Loads all three blocks for one date from the home endpoint, and every block shows its
     * spinner while the request runs. On success it first replaces MainActivity's user with the
     * user in the response. It then fills blocks 1, 2 and 3 from their sub-objects and shows the
     * notice card only when a notice is present. On a network failure both the spinners and the
     * containers are hidden, leaving the blocks blank.
     */
    private fun requestDetails(date: String) {
        if (context == null) return
        AuthRequest(
            requireContext(),
            getString(R.string.url) + "/api/user/main/home",
            HashMap<String, String>()
                .apply {
                    put("date", date)
                }
        ).apply {
            setOnRequestCallback(object : OnRequestCallback {
                override fun onStart() {
                    // Any exception while toggling the spinners is printed and ignored, so the
                    // request still starts.
                    try {
                        binding.block1Progressbar.visibility = View.VISIBLE
                        binding.block1Container.visibility = View.INVISIBLE
                        binding.block2Progressbar.visibility = View.VISIBLE
                        binding.block2Container.visibility = View.INVISIBLE
                        binding.block3Progressbar.visibility = View.VISIBLE
                        binding.block3Container.visibility = View.INVISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onSuccess(response: JSONObject) {
                    // Ends the pull-to-refresh indicator whatever the server answered.
                    binding.swipeRefreshLayout.isRefreshing = false
                    if (response.getBoolean("success")) {
                        (requireActivity() as MainActivity).user =
                            User.fromJson(response.getJSONObject("user"))
                        // The local user follows the new user held by MainActivity.
                        user = (requireActivity() as MainActivity).user
                        block1(response.getJSONObject("block1"), date)
                        block2(response.getJSONObject("block2"), date)
                        block3(response.getJSONObject("block3"), date)
                        if (response.isNull("notice")) {
                            binding.noticeCardView.visibility = View.GONE
                        } else {
                            binding.noticeCardView.visibility = View.VISIBLE
                            // The notice is rendered as compact HTML.
                            binding.noticeText.text =
                                Html.fromHtml(response.getString("notice"), Html.FROM_HTML_MODE_COMPACT)
                        }
                    } else {
                        Toast.makeText(
                            requireActivity(),
                            response.getString("message"),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailed(error: VolleyError) {
                    binding.swipeRefreshLayout.isRefreshing = false
                    binding.block1Progressbar.visibility = View.INVISIBLE
                    binding.block1Container.visibility = View.INVISIBLE
                    binding.block2Progressbar.visibility = View.INVISIBLE
                    binding.block2Container.visibility = View.INVISIBLE
                    binding.block3Progressbar.visibility = View.INVISIBLE
                    binding.block3Container.visibility = View.INVISIBLE
                }
            })
            start()
        }
    }

    /**
     * Ties the first-run guides to scrolling. Every scroll event shows the complete-profile guide
     * while that card is visible. The five-step block 1 guide shows only once per view: the first
     * time the block 1 container is fully on screen.
     */
    private fun showCaseView(){
        val context = context?:return
        var reachedBlock1 = false
        // The rect is reused: getHitRect seeds it, and each scroll check overwrites it with block
        // 1's visible part.
        val rect = Rect()
        binding.nestedScrollView.getHitRect(rect)
        binding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            HelperGuideView(context).apply {
                if (binding.completeProfile.visibility == View.VISIBLE) {
                    add(
                        R.string.complete_profile,
                        R.string.complete_profile_show_case,
                        binding.completeProfile,
                        "home_fragment_complete_profile"
                    )
                }
            }.show()
            // reachedBlock1 lives outside the listener, so once the block 1 guide has shown, later
            // scrolls return here.
            if (reachedBlock1) return@OnScrollChangeListener
            if (!binding.block1Container.getLocalVisibleRect(rect)) return@OnScrollChangeListener
            val height = rect.height()
            // A partly visible container has a shorter visible rect, so the guide waits until the
            // whole block is in view.
            if (height < binding.block1Container.height) return@OnScrollChangeListener
            if (!reachedBlock1) reachedBlock1 = true else return@OnScrollChangeListener
            HelperGuideView(context).apply {
                add(
                    R.string.daily_submission,
                    R.string.daily_submission_description,
                    binding.block1Container,
                    "home_fragment_block1"
                )
                add(
                    R.string.add_food,
                    R.string.daily_submission_description,
                    binding.block1Food,
                    "home_fragment_block1_food"
                )
                add(
                    R.string.add_activity,
                    R.string.add_activity_description_show_case,
                    binding.block1Activity,
                    "home_fragment_block1_activity"
                )
                add(
                    R.string.change_date,
                    R.string.next_date_show_case,
                    binding.nextDate,
                    "home_fragment_next_date"
                )
                add(
                    R.string.change_date,
                    R.string.previous_date_show_case,
                    binding.previousDate,
                    "home_fragment_previous_date"
                )
                // Scrolling is locked while a guide is shown.
                setActionListener(HomeFragmentShowCaseActionListener(this@HomeFragment))
            }.show()
        })
    }


    /**
     * Reloads only block 1 for a date. The arrows, the profile receiver and the activity receiver
     * call it. On success block1 also moves firstBlockDate to this date; a server refusal only
     * shows the server's message.
     */
    private fun actFirstBlock(date: String) {
        if (context == null) return
        AuthRequest(requireContext(), getString(R.string.url) + "/api/user/main/block1/details",
            mapOf("date" to date)
        ).apply {
            setOnRequestCallback(object : OnRequestCallback {
                override fun onStart() {
                    binding.block1Progressbar.visibility = View.VISIBLE
                    binding.block1Container.visibility = View.INVISIBLE
                }

                override fun onSuccess(response: JSONObject) {
                    binding.swipeRefreshLayout.isRefreshing = false
                    if (response.getBoolean("success")) {
                        block1(response, date)
                    } else {
                        Toast.makeText(
                            requireActivity(),
                            response.getString("message"),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailed(error: VolleyError) {
                    binding.swipeRefreshLayout.isRefreshing = false
                    binding.block1Progressbar.visibility = View.INVISIBLE
                    binding.block1Container.visibility = View.INVISIBLE
                }
            })
            start()
        }
    }

    /**
     * Reloads only block 1 when an activity changed on the day shown; broadcasts for other days
     * are ignored.
     */
    private val mActivityBroadcastReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(arg0: Context, intent: Intent) {
                if (intent.getStringExtra("date") != firstBlockDate) {
                    return
                }
                actFirstBlock(firstBlockDate!!)
            }
        }

    /**
     * Keeps the context so view setup and receiver cleanup can use it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Unregisters all three receivers from the same context they were registered on. Some may
     * never have been registered when onViewCreated returned early, so the
     * IllegalArgumentException for those is swallowed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mContext?.let {
            for (receiver in listOf(mProfileBroadcastReceiver, mFoodBroadcastReceiver, mActivityBroadcastReceiver)) {
                try {
                    it.unregisterReceiver(receiver)
                } catch (e: IllegalArgumentException) {
                    // Not registered for this view.
                }
            }
        }
    }

    /**
     * Drops the context reference once the fragment is detached.
     */
    override fun onDetach() {
        super.onDetach()
        mContext = null
    }
}
