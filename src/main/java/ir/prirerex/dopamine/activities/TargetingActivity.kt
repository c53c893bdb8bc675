/*
 * Lets the user set a body target and shows the daily calories and the protein, carbs and fat
 * split needed to reach it. On creation it fetches the profile from the server. Only after a
 * successful response does init build four lists: profile values, activity level, target and pace,
 * and seek bars for calories and each macro. Most dialogs that change a value write the field,
 * update the list row and call resetCalorieAndOperateAgain. That method does nothing until
 * isCompletedProfile passes, then derives a daily calorie figure from getBmr, getActivityRatio and
 * the time needed to reach the target, and pushes it into the seek bars through operateSeekBars,
 * after which the macro bars rebalance one another as the user drags them.
 */
package ir.prirerex.dopamine.activities

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.android.volley.VolleyError
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import es.dmoral.toasty.Toasty
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.KeyValueListAdapter
import ir.prirerex.dopamine.adapters.RadioDescriptionListAdapter
import ir.prirerex.dopamine.adapters.SeekBarListAdapter
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.databinding.ActivityTargetingBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperGuideView
import ir.prirerex.dopamine.helpers.HelperInput
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.helpers.SpannableStringBuilder
import ir.prirerex.dopamine.models.User
import org.json.JSONObject
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.properties.Delegates

class TargetingActivity : BaseActivity() {
    /**
     * Row positions in primaryItems. init inserts rows with add(index, item), which throws unless
     * the index is at most the current size, so rows must be added in ascending order starting
     * from genderIndex 0.
     */
    private val heightIndex = 1
    internal val weightIndex = 2
    private val ageIndex = 3
    private val proteinIntakeIndex = 4
    internal val modeIndex = 5
    internal val modeValueIndex = 6
    /**
     * Position in thirdItems, not primaryItems, so it can share the value 1 with heightIndex; row
     * 0 of that list is targetModeIndex.
     */
    private val speedRatioIndex = 1

    /**
     * The default 0.6 equals the second choice of the speed dialog, where index 1 gives 0.4 + 0.2.
     */
    private var speedRatio: Float by Delegates.observable(0.6f) { _, _, _ -> }
    /**
     * Percentages of calorieValue given to each macro; they stay 0 until
     * resetCalorieAndOperateAgain sets them to 37.5, 37.5 and 25, which add up to 100.
     */
    private var proteinPercentage = 0f
    private var carbsPercentage = 0f
    private var fatPercentage = 0f
    /**
     * Daily calorie figure fed to the seek bars; it is computed only once the profile is complete.
     */
    private var calorieValue = 0f
    private var activity: String by Delegates.observable("") { _, _, _ -> }
    private var proteinIntake: Float by Delegates.observable(0f) { _, _, _ -> }
    private var age: Int by Delegates.observable(0) { _, _, _ -> }
    private var height: Int by Delegates.observable(0) { _, _, _ -> }
    private var gender: String by Delegates.observable("") { _, _, _ -> }
    private var user: User? = null
    /**
     * Assignments to mode, weight and initFatPercentage go through these delegates, which receive
     * the activity itself. The Delegates.observable properties around them have empty handlers, so
     * they store values like plain variables.
     */
    internal var mode: String by ModeObserver("weight", this)
    internal var weight: Double by WeightObserver(0.0, this)
    internal var initFatPercentage: Int by ModeValueObserver(0, this)
    internal var targetWeight: Double by Delegates.observable(0.0) { _, _, _ -> }
    internal var targetFatPercentage: Int by Delegates.observable(0) { _, _, _ -> }
    /**
     * genderIndex and targetModeIndex are both 0, the first rows of the primary and third lists.
     */
    internal var genderIndex: Int = 0
    internal var targetModeIndex = 0
    private lateinit var binding: ActivityTargetingBinding
    private lateinit var secondaryAdapter: RadioDescriptionListAdapter
    /**
     * Backing lists for the four ListViews. The adapters hold these same lists, so code mutates an
     * item and then calls notifyDataSetChanged on the matching adapter.
     */
    private var secondaryItems: ArrayList<RadioDescriptionListAdapter.Item> = ArrayList()
    private lateinit var forthAdapter: SeekBarListAdapter
    private var forthItems: ArrayList<SeekBarListAdapter.Item> = ArrayList()
    internal lateinit var primaryAdapter: KeyValueListAdapter
    internal lateinit var thirdAdapter: KeyValueListAdapter
    internal var primaryItems: ArrayList<KeyValueListAdapter.Item> = ArrayList()
    internal var thirdItems: ArrayList<KeyValueListAdapter.Item> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTargetingBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        // Pads the content view by the system bar insets so the layout sits clear of the bars;
        // returning the insets unchanged leaves them available to child views.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { view, insets ->
            val system = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(left = system.left, top = system.top, right = system.right, bottom = system.bottom)
            insets
        }
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
        // The !! assumes setSupportActionBar above has installed the toolbar as the action bar.
        HelperWindow.initActivity(this, supportActionBar!!)
        binding.toolbar.title = getString(R.string.targeting_activity_title)

        // The lists are built by init only after the profile request succeeds, so after a failed
        // request the screen has no list content.
        requestDetails()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.targeting_activity_menu, menu)

        HelperMain.setIcon(this, menu.findItem(R.id.help), R.string.fa_question_circle_solid, ContextCompat.getColor(this, R.color.primaryFontColor))

        // Posting defers the lookup until the menu has been laid into the toolbar and the help
        // item has a view; the !! throws if findViewById still returns null.
        Handler().post {
            val menuItemView = findViewById<View>(R.id.help)!!
            showCaseView(menuItemView)
        }

        // Always returns the superclass result once the help icon and guide are queued.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the help item is handled here, and the result is always the superclass one.
        if (item.itemId == R.id.help)
            // The dialog only informs and changes no state; its button label comes from the second
            // negativeButton call.
            MaterialDialog(this).title(R.string.guide).message(text = getString(R.string.targeting_activity_help)).negativeButton { _ ->
            }.apply {
                negativeButton(R.string.ok)
            }.show()

        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds all four lists from user and must run only after requestDetails has set it, since
     * several lines dereference user with !!.
     */
    internal fun init() {
        binding.messageTitle.typeface = HelperTypeface.getTypeface(this, Typeface.BOLD)

        // Each row shows "-" when the stored value is empty or zero, otherwise that value; gender
        // uses genderReadableEn when the language is "en" and genderReadableFa otherwise.
        primaryItems.add(genderIndex, KeyValueListAdapter.Item(
            getString(R.string.gender),
            if (user?.gender?.isEmpty() == true) "-" else { if (LocaleManager.getLanguage() == "en") user!!.genderReadableEn() else user!!.genderReadableFa() },
        ))
        primaryItems.add(heightIndex, KeyValueListAdapter.Item(
            getString(R.string.height_in_centimeters),
            if (user?.height == 0) "-" else user!!.height.toString(),
        ))
        primaryItems.add(weightIndex, KeyValueListAdapter.Item(
            getString(R.string.weight_in_kg),
            if (user?.weight == 0f) "-" else user!!.weight.toString(),
        ))
        primaryItems.add(ageIndex, KeyValueListAdapter.Item(
            getString(R.string.age),
            if (user?.age == 0) "-" else user!!.age.toString(),
        ))
        primaryItems.add(proteinIntakeIndex, KeyValueListAdapter.Item(
            getString(R.string.protein_intake),
            if (user?.proteinRatio == 0.0) "-" else user!!.proteinRatio.toString(),
        ))
        // The mode row starts with the weight label, matching the default mode "weight".
        primaryItems.add(modeIndex, KeyValueListAdapter.Item(getString(R.string.select_mode), getString(R.string.based_on_weight)))

        binding.listView.apply {
            primaryAdapter = KeyValueListAdapter(this@TargetingActivity, primaryItems)
            adapter = primaryAdapter
            // One listener serves every row and branches by comparing the clicked position with
            // the index fields.
            setOnItemClickListener { _, _, position, _ ->
                if (position == ageIndex) {
                    val dialog = MaterialDialog(this@TargetingActivity).title(R.string.age)
                    // With waitForPositiveButton the callback fires only on submit, and allowEmpty
                    // false keeps submit disabled while the field is empty.
                    dialog.input(
                        inputType = InputType.TYPE_CLASS_NUMBER,
                        waitForPositiveButton = true,
                        allowEmpty = false,
                        callback = { inputDialog, text ->
                            if (!HelperInput.zero(text.toString())) {
                                // Text that HelperInput.zero flags shows a warning toast instead.
                                // Accepted text is parsed with toInt, which throws
                                // NumberFormatException for digits beyond the Int range.
                                age = text.toString().toInt()
                                // Clears the field and shows the accepted value as its hint.
                                inputDialog.getInputField().setText("")
                                inputDialog.getInputField().hint = text.toString()
                                primaryItems[ageIndex].value = text.toString(); primaryAdapter.notifyDataSetChanged()
                                // Posted so the scroll runs after the list has redrawn with the
                                // new value, bringing it back to the top.
                                binding.listView.post { binding.listView.scrollTo(0, 0) }
                                // Recalculates only if every required value is set; see
                                // isCompletedProfile.
                                resetCalorieAndOperateAgain()
                            } else Toasty.warning(this@TargetingActivity, getString(R.string.empty_error), Toasty.LENGTH_LONG).show()
                        }
                    ).apply {
                        positiveButton(R.string.submit)
                        negativeButton(R.string.cancel)
                    }.show()
                } else if (position == proteinIntakeIndex) {
                    val dialog = MaterialDialog(this@TargetingActivity).title(R.string.protein_intake).message(R.string.protein_intake_description)
                    dialog.input(
                        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
                        waitForPositiveButton = true,
                        allowEmpty = false,
                        callback = { inputDialog, text ->
                            if (!HelperInput.decimalZero(text.toString())) {
                                // Decimal input checked with HelperInput.decimalZero. The value
                                // also picks fatShare in resetCalorieAndOperateAgain; for example,
                                // 1.8 gives 0.85.
                                proteinIntake = text.toString().toFloat()
                                inputDialog.getInputField().setText("")
                                inputDialog.getInputField().hint = text.toString()
                                primaryItems[proteinIntakeIndex].value = text.toString(); primaryAdapter.notifyDataSetChanged()
                                resetCalorieAndOperateAgain()
                            } else Toasty.warning(this@TargetingActivity, getString(R.string.empty_error), Toasty.LENGTH_LONG).show()
                        }
                    ).apply {
                        positiveButton(R.string.submit)
                        negativeButton(R.string.cancel)
                    }.show()
                } else if (position == modeIndex) {
                    MaterialDialog(this@TargetingActivity).title(R.string.select_mode).apply {
                        listItemsSingleChoice(
                            items = listOf(getString(R.string.based_on_weight), getString(R.string.based_on_fat_percentage)),
                            selection = { _, index, _ -> mode = if (index == 0) "weight" else "fat_percentage" }
                        )
                        positiveButton(R.string.submit)
                        negativeButton(R.string.cancel)
                    }.show()
                } else if (position == heightIndex) {
                    val dialog = MaterialDialog(this@TargetingActivity).title(R.string.height)
                    dialog.input(
                        inputType = InputType.TYPE_CLASS_NUMBER,
                        waitForPositiveButton = true,
                        allowEmpty = false,
                        callback = { inputDialog, text ->
                            if (!HelperInput.zero(text.toString())) {
                                // Qualified because inside the apply block on the ListView, a bare
                                // height would mean the view's own read-only height.
                                this@TargetingActivity.height = text.toString().toInt()
                                inputDialog.getInputField().setText("")
                                inputDialog.getInputField().hint = text.toString()
                                primaryItems[heightIndex].value = text.toString(); primaryAdapter.notifyDataSetChanged()
                                resetCalorieAndOperateAgain()
                            } else Toasty.warning(this@TargetingActivity, getString(R.string.empty_error), Toasty.LENGTH_LONG).show()
                        }
                    ).apply {
                        positiveButton(R.string.submit)
                        negativeButton(R.string.cancel)
                    }.show()
                } else if (position == weightIndex) {
                    val dialog = MaterialDialog(this@TargetingActivity).title(R.string.weight_in_kg)
                    dialog.input(
                        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
                        waitForPositiveButton = true,
                        allowEmpty = false,
                        callback = { inputDialog, text ->
                            if (!HelperInput.decimalZero(text.toString())) {
                                // The assignment goes through WeightObserver; this callback itself
                                // only resets the input field.
                                weight = text.toString().toDouble()
                                inputDialog.getInputField().setText("")
                                inputDialog.getInputField().hint = text.toString()
                            } else Toasty.warning(this@TargetingActivity, getString(R.string.empty_error), Toasty.LENGTH_LONG).show()
                        }
                    ).apply {
                        positiveButton(R.string.submit)
                        negativeButton(R.string.cancel)
                    }.show()
                } else if (position == genderIndex) {
                    MaterialDialog(this@TargetingActivity).title(R.string.gender).apply {
                        // waitForPositiveButton false applies the choice on tap with no buttons.
                        // Index 0 is male and any other index is female, and the row shows the
                        // tapped label.
                        listItemsSingleChoice(
                            items = listOf(getString(R.string.male), getString(R.string.female)),
                            waitForPositiveButton = false,
                            selection = { _, index, text -> gender = if (index == 0) "male" else "female"; primaryItems[genderIndex].value = text.toString(); primaryAdapter.notifyDataSetChanged(); resetCalorieAndOperateAgain()}
                        )
                    }.show()
                } else if (position == modeValueIndex) {
                    // Title, input type and target field depend on mode: decimal weight in
                    // "weight" mode, a whole-number fat percentage otherwise.
                    val dialog = MaterialDialog(this@TargetingActivity).title(if (mode == "weight") R.string.weight else R.string.body_fat_percentage)
                    dialog.input(
                        inputType = if (mode == "weight") InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL else InputType.TYPE_CLASS_NUMBER,
                        waitForPositiveButton = true,
                        allowEmpty = false,
                        callback = { _, text ->
                            if (!HelperInput.decimalZero(text.toString())) {
                                // Fat percentage is parsed with toInt; the number-only input type
                                // for that mode keeps the text integral.
                                if (mode == "weight") weight = text.toString().toDouble() else initFatPercentage = text.toString().toInt()
                                dialog.getInputField().setText("")
                                dialog.getInputField().hint = text.toString()
                            } else Toasty.warning(this@TargetingActivity, getString(R.string.empty_error), Toasty.LENGTH_LONG).show()
                        }
                    ).apply {
                        positiveButton(R.string.submit)
                        negativeButton(R.string.cancel)
                    }.show()
                }
            }
        }

        // Activity rows follow the same order as the position mapping in the click listener below;
        // the number prefixes are part of the titles.
        secondaryItems.add(RadioDescriptionListAdapter.Item(
            "1. ${getString(R.string.no_physical_activity)}",
            getString(R.string.no_physical_activity_description),
            R.drawable.ic_no_physical_activity
        ))
        secondaryItems.add(RadioDescriptionListAdapter.Item(
            "2. ${getString(R.string.sedentary)}",
            getString(R.string.sedentary_description),
            R.drawable.ic_sedentary
        ))
        secondaryItems.add(RadioDescriptionListAdapter.Item(
            "3. ${getString(R.string.somehow_active)}",
            getString(R.string.somehow_active_description),
            R.drawable.ic_somehow_active
        ))
        secondaryItems.add(RadioDescriptionListAdapter.Item(
            "4. ${getString(R.string.active)}",
            getString(R.string.active_description),
            R.drawable.ic_active
        ))
        secondaryItems.add(RadioDescriptionListAdapter.Item(
            "5. ${getString(R.string.very_active)}",
            getString(R.string.very_active_description),
            R.drawable.ic_very_active,
            false
        ))
        binding.secondaryListView.apply {
            secondaryAdapter = RadioDescriptionListAdapter(this@TargetingActivity, secondaryItems)
            adapter = secondaryAdapter
            setOnItemClickListener { _, _, position, _ ->
                secondaryAdapter.select(position)
                // Maps the tapped position to the key read by getActivityRatio. Any other position
                // clears activity to empty, which fails isCompletedProfile.
                activity = when (position) {
                    0 -> "no_physical_activity"
                    1 -> "sedentary"
                    2 -> "somehow_active"
                    3 -> "active"
                    4 -> "very_active"
                    else -> ""
                }
            }
        }
        // Marks the row matching the stored activity; a value not listed marks none.
        when (user!!.activity) {
            "active" -> secondaryItems[3].enabled = true
            "sedentary" -> secondaryItems[1].enabled = true
            "somehow_active" -> secondaryItems[2].enabled = true
            "no_physical_activity" -> secondaryItems[0].enabled = true
            "very_active" -> secondaryItems[4].enabled = true
        }

        // The target row starts at "-". Its label stays the weight text in either mode, while the
        // dialog title follows mode.
        thirdItems.add(
            targetModeIndex, KeyValueListAdapter.Item(
                getString(R.string.target_weight),
                "-",
            )
        )
        thirdItems.add(
            speedRatioIndex,
            KeyValueListAdapter.Item(getString(R.string.speed_ratio), speedRatio.toString())
        )
        // Copies the profile into the working fields after the rows are built; weight goes through
        // WeightObserver. isCompletedProfile and getBmr read these fields, not user.
        age = user!!.age
        gender = user!!.gender
        height = user!!.height
        weight = user!!.weight.toDouble()
        proteinIntake = user!!.proteinRatio.toFloat()
        activity = user!!.activity

        binding.thirdListView.apply {
            thirdAdapter = KeyValueListAdapter(this@TargetingActivity, thirdItems)
            adapter = thirdAdapter
            setOnItemClickListener { _, _, position, _ ->
                if (position == speedRatioIndex) {
                    MaterialDialog(this@TargetingActivity).title(R.string.speed_ratio).message(R.string.speed_ratio_description).apply {
                        listItemsSingleChoice(
                            items = listOf("${getString(R.string.speed_ratio)} .4", "${getString(R.string.speed_ratio)} .6", "${getString(R.string.speed_ratio)} .8", "${getString(R.string.speed_ratio)} 1"),
                            selection = { _, index, _ -> speedRatio = .4f + (index * .2f); thirdItems[speedRatioIndex].value = speedRatio.toString(); thirdAdapter.notifyDataSetChanged(); resetCalorieAndOperateAgain() }
                        )
                        positiveButton(R.string.submit)
                        negativeButton(R.string.cancel)
                    }.show()
                } else if (position == targetModeIndex) {
                    val dialog = MaterialDialog(this@TargetingActivity).title(if (mode == "weight") R.string.target_weight else R.string.target_fat_percentage)
                    dialog.input(
                        inputType = if (mode == "weight") InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL else InputType.TYPE_CLASS_NUMBER,
                        waitForPositiveButton = true,
                        allowEmpty = false,
                        callback = { inputDialog, text ->
                            if (!HelperInput.decimalZero(text.toString())) {
                                // In weight mode, a target equal to the current weight makes the
                                // next calculation take the maintenance branch. The same holds for
                                // equal fat percentages in fat mode.
                                if (mode == "weight") targetWeight = text.toString().toDouble() else targetFatPercentage = text.toString().toInt()
                                inputDialog.getInputField().setText("")
                                inputDialog.getInputField().hint = text.toString()
                                thirdItems[targetModeIndex].value = text.toString(); thirdAdapter.notifyDataSetChanged()
                                resetCalorieAndOperateAgain()
                            } else Toasty.warning(this@TargetingActivity, getString(R.string.empty_error), Toasty.LENGTH_LONG).show()
                        }
                    ).apply {
                        positiveButton(R.string.submit)
                        negativeButton(R.string.cancel)
                    }.show()
                }
            }
        }

        // The calorie bar spans 500 to 5000, and its listener methods are empty, so a drag there
        // triggers nothing in this class.
        forthItems.add(
            SeekBarListAdapter.Item(
                getString(R.string.calories),
                min = 500,
                max = 5000,
                callback = object : OnSeekChangeListener {
                    override fun onSeeking(seekParams: SeekParams) {

                    }

                    override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

                    }

                    override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {

                    }
                },
                0f,
                false
            )
        )
        forthItems.add(
            SeekBarListAdapter.Item(
                getString(R.string.protein),
                min = 0,
                callback = object : OnSeekChangeListener {
                    // Per-listener state: the whole-number percentage of this bar's max when the
                    // drag began.
                    var oldPercent = 0
                    override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
                        seekBar?.let { oldPercent = ((it.progressFloat / it.max) * 100).toInt() }
                    }

                    override fun onSeeking(seekParams: SeekParams?) {

                    }

                    override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                        seekBar?.let {
                            val newPercent = ((it.progressFloat / it.max) * 100).toInt()
                            // Stores the released position in the item so the redraw below keeps
                            // the dragged value.
                            forthItems[1].current = it.progressFloat
                            // Half of the protein change in percent is taken from each of carbs
                            // and fat, scaled by their own max. With carbs max 500 and fat max
                            // 222, moving from 30% to 40% lowers carbs by 25 and fat by 11.1.
                            forthItems[2].current -= (((newPercent - oldPercent) / 200.0) * forthItems[2].max).toFloat()
                            forthItems[3].current -= (((newPercent - oldPercent) / 200.0) * forthItems[3].max).toFloat()
                            forthAdapter.notifyDataSetChanged()
                        }
                    }
                }
            )
        )
        forthItems.add(
            SeekBarListAdapter.Item(
                getString(R.string.carbs),
                min = 0,
                callback = object : OnSeekChangeListener {
                    var oldPercent = 0
                    override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
                        seekBar?.let { oldPercent = ((it.progressFloat / it.max) * 100).toInt() }
                    }

                    override fun onSeeking(seekParams: SeekParams?) {

                    }

                    override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                        seekBar?.let {
                            val newPercent = ((it.progressFloat / it.max) * 100).toInt()
                            forthItems[2].current = it.progressFloat
                            // The full carbs change is taken from fat and protein is left alone.
                            // Moving carbs from 20% to 30% lowers fat by 10% of its max, which is
                            // 22.2 when the max is 222.
                            forthItems[3].current -= (((newPercent - oldPercent) / 100.0) * forthItems[3].max).toFloat()
                            forthAdapter.notifyDataSetChanged()
                        }
                    }
                }
            )
        )
        forthItems.add(
            SeekBarListAdapter.Item(
                getString(R.string.fat),
                min = 0,
                callback = object : OnSeekChangeListener {
                    var oldPercent = 0
                    override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
                        seekBar?.let { oldPercent = ((it.progressFloat / it.max) * 100).toInt() }
                    }

                    override fun onSeeking(seekParams: SeekParams?) {

                    }

                    override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                        seekBar?.let {
                            val newPercent = ((it.progressFloat / it.max) * 100).toInt()
                            forthItems[3].current = it.progressFloat
                            // Mirror of the carbs bar: the full fat change in percent is taken
                            // from carbs, scaled by the carbs max.
                            forthItems[2].current -= (((newPercent - oldPercent) / 100.0) * forthItems[2].max).toFloat()
                            forthAdapter.notifyDataSetChanged()
                        }
                    }
                }
            )
        )
        // forthAdapter is lateinit and set only here, and operateSeekBars reads it along with
        // forthItems 0 to 3.
        binding.forthListView.apply {
            forthAdapter = SeekBarListAdapter(this@TargetingActivity, forthItems)
            adapter = forthAdapter
        }
    }

    // region request to get user details
    private fun requestDetails() {
        // The loading dialog is shown when the request starts and dismissed by onRequestEnd on
        // both success and failure.
        val dialog = LoadingDialog(this)
        // Requests the profile details path appended to the base URL string resource, with an
        // empty parameter map.
        val request = AuthRequest(this, getString(R.string.url) + "/api/user/profile/details", HashMap())
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                dialog.show()
            }

            override fun onSuccess(response: JSONObject) {
                onRequestEnd()
                // org.json's getBoolean throws if "ok" is missing. When ok is false a warning is
                // shown and init never runs; otherwise user is parsed first, because init depends
                // on it.
                if (response.getBoolean("ok")) {
                    user = User.fromJson(response.getJSONObject("user"))
                    init()
                } else {
                    Toasty.warning(this@TargetingActivity, getString(R.string.error), Toasty.LENGTH_LONG).show()
                }
            }

            override fun onFailed(volleyError: VolleyError) {
                onRequestEnd()
                Toasty.error(this@TargetingActivity, getString(R.string.error), Toasty.LENGTH_LONG).show()
            }

            fun onRequestEnd() {
                dialog.dismiss()
            }
        })
        // Callbacks above fire only after start is called.
        request.start()
    }
    // endregion

    private fun getActivityRatio(): Double {
        // Multiplier applied to the BMR by getCalorieRatio; an empty or unknown activity falls
        // back to 1.3, the same as sedentary.
        return when (activity) {
            "no_physical_activity" -> 1.1
            "sedentary" -> 1.3
            "somehow_active" -> 1.5
            "active" -> 1.7
            "very_active" -> 1.9
            else -> 1.3
        }
    }

    // Basal Metabolic Rate
    private fun getBmr(): Double {
        // Any gender other than "male" uses the second formula. Example: male, 80 kg, 180 cm, age
        // 30 gives 88.362 + 1071.76 + 863.82 − 170.31 = 1853.632.
        return if (gender == "male") {
            88.362 + (13.397 * weight) + (4.799 * height) - (5.677 * age)
        } else {
            447.593 + (9.247 * weight) + (3.098 * height) - (4.330 * age)
        }
    }

    private fun getCalorieRatio(): Double {
        // BMR times the activity multiplier; the example above with sedentary 1.3 gives about
        // 2409.72.
        return (0 + (getBmr()) * getActivityRatio())
    }

    private fun operateSeekBars() {
        // Protein and carbs divide calories by 4, fat by 9, and toInt truncates. At 2000 the
        // maxima are 500, 500 and 222, and with 37.5, 37.5 and 25 percent the positions are 187.5,
        // 187.5 and about 55.6.
        forthItems[1].max = (calorieValue / 4.0).toFloat().toInt()
        forthItems[2].max = (calorieValue / 4.0).toFloat().toInt()
        forthItems[3].max = (calorieValue / 9.0).toFloat().toInt()
        // Overwrites every bar position, so earlier drags on the macro bars are discarded on each
        // recalculation.
        forthItems[0].current = calorieValue
        forthItems[1].current = (proteinPercentage / 100.0 * calorieValue / 4.0).toFloat()
        forthItems[2].current = (carbsPercentage / 100.0 * calorieValue / 4.0).toFloat()
        forthItems[3].current = (fatPercentage / 100.0 * calorieValue / 9.0).toFloat()
        forthAdapter.notifyDataSetChanged()
    }

    private fun isCompletedProfile(): Boolean {
        // Each required input must be non-empty or non-zero. Target checks depend on mode, and a
        // mode other than the two known values skips both.
        if (gender == "")
            return false
        else if (height == 0)
            return false
        else if (weight == 0.0)
            return false
        else if (age == 0)
            return false
        else if (proteinIntake == 0f)
            return false
        else if (mode == "weight" && targetWeight == 0.0)
            return false
        else if (activity == "")
            return false
        else if (mode == "fat_percentage" && (targetFatPercentage == 0 || initFatPercentage == 0))
            return false
        return true
    }

    internal fun resetCalorieAndOperateAgain() {
        // Returns early without touching the bars while any input is missing.
        if (!isCompletedProfile()) return
        var speedRatePeriod = 0
        // Equal current and target values mean maintenance: calories are just getCalorieRatio and
        // the message is hidden. && binds tighter than ||, so the two mode checks are
        // alternatives.
        if (mode == "weight" && weight == targetWeight || (mode == "fat_percentage" && initFatPercentage == targetFatPercentage)) {
            calorieValue = getCalorieRatio().toFloat()
            binding.messageLayout.visibility = View.GONE
        } else {
            // Kilos to change: the weight difference, or the fat percentage difference applied to
            // body weight. For example, 25% to 20% at 80 kg gives 4. The result is negative when
            // the target is above the current value.
            val burningKilos: Double = if (mode == "weight") (weight - targetWeight) else (((initFatPercentage - targetFatPercentage) / 100.0) * weight)
            // share of the weight change that is fat, depending on the protein intake
            val fatShare = if (proteinIntake >= 2.2) 0.9 else if (proteinIntake >= 1.6) 0.85 else 0.8
            // Weeks needed when losing speedRatio percent of body weight each week, after dividing
            // by fatShare. Example: 80 to 72 kg, intake 1.8 and ratio 0.6 give 8 / 0.85 / 0.48,
            // about 19.6 weeks.
            val weeks = (burningKilos / fatShare / (weight * (speedRatio / 100.0)))
            // Rounded weeks, at least one, turned into days; abs keeps the period positive when the
            // target is above the current value. In the example, 12 weeks become 84 days.
            speedRatePeriod = abs(weeks.roundToInt()).coerceAtLeast(1) * 7
            // Shows the period in days in bold between the two description strings.
            binding.messageLayout.visibility = View.VISIBLE
            binding.messageText.text = SpannableStringBuilder.generateSpannableText(this, listOf(
                SpannableStringBuilder.TextTypeface(getString(R.string.speed_rate_description_1), Typeface.NORMAL),
                SpannableStringBuilder.TextTypeface(" $speedRatePeriod ", Typeface.BOLD),
                SpannableStringBuilder.TextTypeface(getString(R.string.speed_rate_description_2), Typeface.NORMAL)
            ))
            // Spreads 7000 per kilo of burningKilos over the period and subtracts it from the
            // daily figure. Continuing the example, 20 weeks are 140 days, and 2409.72 − 7000 × 8
            // / 140 gives about 2009.72. A negative burningKilos adds calories instead.
            calorieValue = ((getCalorieRatio().toFloat() * speedRatePeriod - 7000 * burningKilos) / speedRatePeriod).toFloat()
        }
        // The split is fixed at 37.5, 37.5 and 25 percent each time, whatever the bars showed
        // before.
        proteinPercentage = (100 * 1.5f / 4)
        carbsPercentage = (100 * 1.5f / 4)
        fatPercentage = (100 * 1f / 4)

        // Pushes calorieValue and the split into the bars and redraws them.
        operateSeekBars()
    }

    private fun showCaseView(help: View) {
        // Registers the help menu view with HelperGuideView under the key
        // "targeting_activity_help" and shows the guide.
        val helperGuideView = HelperGuideView(this)
        helperGuideView.add(R.string.guide, R.string.guide_activity_show_case, help, "targeting_activity_help")
        helperGuideView.show()
    }
}
