/*
 * Shows and edits the user's profile: name, birth date, weight, height, gender, activity level,
 * goal, a note, and a daily calorie total split across protein, carbs and fat sliders. onCreate
 * wires four list views to their adapters and listeners, then calls requestDetails, whose success
 * handler assigns user and calls act to fill the rows and sliders; row indices and slider
 * positions are only usable after that. Edits write into user and the item lists, and most of them
 * end in resetCalorieAndOperateAgain or operateSeekBars, which rebuild slider maxima and positions
 * from calorieValue and the three percentage fields. The submit button runs requestSend, which
 * checks the fields, posts them, broadcasts the result and closes the screen.
 */
package ir.prirerex.dopamine.activities.user

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.android.volley.VolleyError
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import com.wdullaer.materialdatetimepicker.JalaliCalendar
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.KeyValueListAdapter
import ir.prirerex.dopamine.adapters.RadioDescriptionListAdapter
import ir.prirerex.dopamine.adapters.SeekBarListAdapter
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.databinding.ActivityProfileBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperDateTime
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.JDF
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.interfaces.OnClickListener
import ir.prirerex.dopamine.models.User
import org.json.JSONObject
import java.util.Calendar

/**
 * Implements OnDateSetListener so the birth-date picker opened from the first list reports back
 * through onDateSet on this activity.
 */
class ProfileActivity : BaseActivity(), DatePickerDialog.OnDateSetListener {


    /**
     * Rows of the first list in display order. Only act fills it, so firstNameIndex,
     * lastNameIndex, dateIndex, weightIndex, heightIndex and genderIndex (0 to 5) must match the
     * order of the add calls there.
     */
    internal var primaryItems: ArrayList<KeyValueListAdapter.Item> = ArrayList()
    private lateinit var thirdAdapter: KeyValueListAdapter
    internal val lastNameIndex = 1
    private lateinit var secondaryAdapter: RadioDescriptionListAdapter
    /**
     * Five activity rows. Positions 0 to 4 map to the activity strings set in the secondary click
     * listener and matched again in act.
     */
    private var secondaryItems: ArrayList<RadioDescriptionListAdapter.Item> = ArrayList()
    /**
     * Holds the single goal row at goalIndex; act adds it and showGoal rewrites its value.
     */
    private var thirdItems: ArrayList<KeyValueListAdapter.Item> = ArrayList()
    /**
     * Four slider rows in a fixed order: 0 calories, 1 protein, 2 carbs, 3 fat. Every slider
     * listener, operateSeekBars and operateRatiosAndPercentages index them by these positions.
     */
    private var forthItems: ArrayList<SeekBarListAdapter.Item> = ArrayList()
    private lateinit var forthAdapter: SeekBarListAdapter
    private lateinit var binding: ActivityProfileBinding
    private lateinit var descriptionTextView: TextView

    private val dateIndex = 2
    internal val weightIndex = 3
    internal val heightIndex = 4
    internal val genderIndex = 5
    private val goalIndex = 0

    /**
     * Share of the calorie total for each macro, in percent. operateSeekBars turns them into
     * slider positions, and operateRatiosAndPercentages turns positions back into them.
     */
    private var proteinPercentage = 0.0f
    private var carbsPercentage = 0.0f
    private var fatPercentage = 0.0f

    /**
     * Assigned only by the success handlers of requestDetails and requestSend. The click and
     * slider handlers read it directly, so they rely on the details request having already
     * succeeded.
     */
    internal lateinit var user: User
    internal lateinit var primaryAdapter: KeyValueListAdapter
    /**
     * Calorie total shown on the calorie slider. It can differ from user.calorieRatio after that
     * slider is released, and requestSend sends this value as calorie_ratio.
     */
    internal var calorieValue = 0f
    internal var firstNameIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before the layout is inflated and before any getString call in this method.
        LocaleManager.setActivityLocale(this)
        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
        HelperWindow.initActivity(this, supportActionBar!!)
        // Pads the content view by the system bar insets and returns the insets unchanged, so
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<android.view.View>(android.R.id.content)!!) { v, insets ->
            val bar = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(bar.left, bar.top, bar.right, bar.bottom)
            insets
        }
        // views
        binding.toolbar.title = getString(R.string.profile_activity_title)
        val listView = binding.listView
        val secondaryListView = binding.secondaryListView
        val thirdListView = binding.thirdListView
        val forthListView = binding.forthListView
        // adapters
        descriptionTextView = binding.description
        primaryAdapter = KeyValueListAdapter(this@ProfileActivity, primaryItems)
        listView.adapter = primaryAdapter
        thirdAdapter = KeyValueListAdapter(this@ProfileActivity, thirdItems)
        thirdListView.adapter = thirdAdapter
        // Only the goal row reacts. The coefficient picked there is what showGoal later reads to
        // choose the goal text.
        thirdListView.setOnItemClickListener { _, _, position, _ ->
            if (position == goalIndex) {
                val dialog = MaterialDialog(this@ProfileActivity).title(R.string.goal)
                val list = ArrayList<String>()
                list.add(getString(R.string.weight_loss))
                list.add(getString(R.string.maintain_the_same_weight))
                list.add(getString(R.string.gain_weight))
                // waitForPositiveButton is left at the library default, so the choice applies only
                // when submit is pressed. Index 0 maps to -20, 1 to 0, and any other index to 10.
                // Unlike resetCalorieAndOperateAgain, this keeps the current percentages and only
                // resets the calorie total before redrawing.
                dialog.listItemsSingleChoice(
                    items = list,
                    selection = { _, index, _ ->
                        user.decreaseOrIncreaseCoefficient = when (index) {
                            0 -> -20.0
                            1 -> 0.0
                            else -> 10.0
                        }
                        calorieValue = user.calorieRatio.toFloat()
                        operateSeekBars()
                    }
                )
                dialog.positiveButton(R.string.submit)
                dialog.negativeButton(R.string.cancel)
                dialog.show()
            }
        }
        // Routes a tap on the first list by row position. These positions only exist after act has
        // filled primaryItems.
        listView.setOnItemClickListener { _, _, position, _ ->
            if (position == dateIndex) {
                // A Persian locale gets the Jalali picker and any other language gets the
                // Gregorian one. onDateSet runs the same language test to know which calendar its
                // arguments are in.
                val type = if (LocaleManager.language == "fa")
                    DatePickerDialog.Type.JALALI else DatePickerDialog.Type.GREGORIAN
                val calendar: Calendar
                calendar = when (type) {
                    DatePickerDialog.Type.GREGORIAN -> Calendar.getInstance()
                    DatePickerDialog.Type.JALALI -> JalaliCalendar.getInstance()
                }
                // The picker opens on today's date in the chosen calendar, because calendar is a
                // fresh instance.
                val picker = DatePickerDialog.newInstance(
                    type,
                    this,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
                val typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_NORMAL)
                picker.setFont(typeface)
                picker.vibrate(true)
                picker.showYearPickerFirst(true)
                picker.setVersion(DatePickerDialog.Version.VERSION_1)
                picker.show(supportFragmentManager, "")
            } else {
                // This if stands apart from the chain below. A first-name tap therefore still
                // tests lastNameIndex and the rest, none of which can equal position 0.
                if (position == firstNameIndex) {
                    val dialog = MaterialDialog(this@ProfileActivity).title(R.string.first_name)
                    dialog.input(inputType = InputType.TYPE_CLASS_TEXT)
                    { _, input ->
                        // Text submitted with the action button
                        primaryItems[firstNameIndex].value = input.toString()
                        user.firstName = input.toString()
                        primaryAdapter.notifyDataSetChanged()
                    }
                    dialog.positiveButton(R.string.submit)
                    dialog.negativeButton(R.string.cancel)
                    dialog.show()
                }
                if (position == lastNameIndex) {
                    val dialog = MaterialDialog(this@ProfileActivity).title(R.string.last_name)
                    dialog.input(inputType = InputType.TYPE_CLASS_TEXT)
                    { _, input ->
                        // Text submitted with the action button
                        primaryItems[lastNameIndex].value = input.toString()
                        user.lastName = input.toString()
                        primaryAdapter.notifyDataSetChanged()
                    }
                    dialog.positiveButton(R.string.submit)
                    dialog.negativeButton(R.string.cancel)
                    dialog.show()
                } else if (position == weightIndex) {
                    val dialog = MaterialDialog(this@ProfileActivity).title(R.string.weight)
                    // The input allows decimals and is parsed to a Float. The goal coefficient is
                    // then cleared, so resetCalorieAndOperateAgain falls back to the 37.5/37.5/25
                    // split.
                    dialog.input(inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                    { _, input ->
                        // Text submitted with the action button
                        primaryItems[weightIndex].value = input.toString()
                        user.weight = input.toString().toFloat()
                        primaryAdapter.notifyDataSetChanged()
                        user.decreaseOrIncreaseCoefficient = 0.0
                        resetCalorieAndOperateAgain()
                    }
                    dialog.positiveButton(R.string.submit)
                    dialog.negativeButton(R.string.cancel)
                    dialog.show()
                } else if (position == heightIndex) {
                    val dialog = MaterialDialog(this@ProfileActivity).title(R.string.height)
                    dialog.input(inputType = InputType.TYPE_CLASS_NUMBER)
                    { _, input ->
                        // Text submitted with the action button
                        primaryItems[heightIndex].value = input.toString()
                        // Height is parsed as a whole number. As with weight, the goal is cleared
                        // before the sliders are rebuilt.
                        user.height = input.toString().toInt()
                        primaryAdapter.notifyDataSetChanged()
                        user.decreaseOrIncreaseCoefficient = 0.0
                        resetCalorieAndOperateAgain()
                    }
                    dialog.positiveButton(R.string.submit)
                    dialog.negativeButton(R.string.cancel)
                    dialog.show()
                } else if (position == genderIndex) {
                    val dialog = MaterialDialog(this@ProfileActivity).title(R.string.gender)
                    // waitForPositiveButton = false makes the choice apply on tap, so no buttons
                    // are added. Index 0 stores male and 1 stores female, while the row shows the
                    // localized label.
                    dialog.listItemsSingleChoice(
                        items = listOf(getString(R.string.male), getString(R.string.female)),
                        waitForPositiveButton = false,
                        selection = { _, index, text ->
                            user.gender = if (index == 0) "male" else "female"
                            primaryItems[genderIndex].value = text.toString()
                            primaryAdapter.notifyDataSetChanged()
                            user.decreaseOrIncreaseCoefficient = 0.0
                            resetCalorieAndOperateAgain()
                        }
                    )
                    dialog.show()
                }
            }
        }
        // The order of these five adds fixes the positions used by the click listener below and by
        // act.
        secondaryItems.add(
            RadioDescriptionListAdapter.Item(
                "1. " + getString(R.string.no_physical_activity),
                getString(R.string.no_physical_activity_description),
                R.drawable.ic_no_physical_activity
            )
        )
        secondaryItems.add(
            RadioDescriptionListAdapter.Item(
                "2. " + getString(R.string.sedentary),
                getString(R.string.sedentary_description), R.drawable.ic_sedentary
            )
        )
        secondaryItems.add(
            RadioDescriptionListAdapter.Item(
                "3. " + getString(R.string.somehow_active),
                getString(R.string.somehow_active_description), R.drawable.ic_somehow_active
            )
        )
        secondaryItems.add(
            RadioDescriptionListAdapter.Item(
                "4. " + getString(R.string.active),
                getString(R.string.active_description), R.drawable.ic_active
            )
        )
        secondaryItems.add(
            RadioDescriptionListAdapter.Item(
                "5. " + getString(R.string.very_active),
                getString(R.string.very_active_description), R.drawable.ic_very_active,
                false
            )
        )
        secondaryAdapter = RadioDescriptionListAdapter(this@ProfileActivity, secondaryItems)
        secondaryListView.adapter = secondaryAdapter
        // An activity change keeps the current goal coefficient; it only restores the calorie
        // total and the default split for that goal.
        secondaryListView.setOnItemClickListener { _, _, position, _ ->
            secondaryAdapter.select(position)
            user.activity = when (position) {
                0 -> "no_physical_activity"
                1 -> "sedentary"
                2 -> "somehow_active"
                3 -> "active"
                4 -> "very_active"
                else -> ""
            }
            resetCalorieAndOperateAgain()
        }
        // Releasing the calorie slider re-derives the goal coefficient from how far the new total
        // is from user.netCalorie.
        val calorieListener = object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams?) {}
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                if (seekBar != null) {
                    // The split is chosen from the coefficient before it is overwritten below. It
                    // therefore follows the goal that was in force when the drag began.
                    if (user.decreaseOrIncreaseCoefficient < 0.0) {
                        proteinPercentage = 35f
                        carbsPercentage = 40f
                        fatPercentage = 25f
                    } else if (user.decreaseOrIncreaseCoefficient > 0.0) {
                        proteinPercentage = 40f
                        carbsPercentage = 35f
                        fatPercentage = 25f
                    } else {
                        proteinPercentage = 37.5f
                        carbsPercentage = 37.5f
                        fatPercentage = 25f
                    }
                    // Percent difference from netCalorie. With netCalorie 2000, a release at 1600
                    // gives (1600 - 2000) / 2000 * 100 = -20, and a release at 2200 gives 10.
                    user.decreaseOrIncreaseCoefficient =
                        ((seekBar.progressFloat - user.netCalorie) / user.netCalorie * 100)
                    calorieValue = seekBar.progressFloat
                    operateSeekBars()
                }
            }
        }
        forthItems.add(
            SeekBarListAdapter.Item(getString(R.string.calories), 500, 5000, calorieListener)
        )
        val proteinListener = object : OnSeekChangeListener {
            var oldPercent = 0
            override fun onSeeking(seekParams: SeekParams?) {}
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
                if (seekBar != null)
                    // Stores the position at touch start as a whole percent of max, truncated. For
                    // example, 120 of 500 gives 24.
                    oldPercent = (seekBar.progressFloat / seekBar.max * 100).toInt()
            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                if (seekBar != null) {
                    val curPercent = (seekBar.progressFloat / seekBar.max * 100).toInt()
                    forthItems[1].current = seekBar.progressFloat
                    // Half of protein's percent change comes off carbs and half off fat, each
                    // scaled by that slider's own max. If protein moves from 24 to 34 with carbs
                    // max 500, carbs drops by 10 / 200 * 500 = 25.
                    forthItems[2].current -= (((1.0 * (curPercent - oldPercent) / 200) * (forthItems[2].max))).toFloat()
                    forthItems[3].current -= (((1.0 * (curPercent - oldPercent) / 200) * (forthItems[3].max))).toFloat()
                    forthAdapter.notifyDataSetChanged()
                    // Reads the edited positions back into calorieValue, the user ratios and the
                    // percentages. Unlike operateSeekBars, it does not refresh the goal text.
                    operateRatiosAndPercentages()
                }
            }

        }
        forthItems.add(SeekBarListAdapter.Item(getString(R.string.protein), 0, callback = proteinListener))
        val carbsListener = object : OnSeekChangeListener {
            var oldPercent = 0
            override fun onSeeking(seekParams: SeekParams?) {}
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
                if (seekBar != null)
                    oldPercent = (seekBar.progressFloat / seekBar.max * 100).toInt()
            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                if (seekBar != null) {
                    val curPercent = (seekBar.progressFloat / seekBar.max * 100).toInt()
                    forthItems[2].current = seekBar.progressFloat
                    // Carbs' full percent change comes off fat, scaled by fat's max, and protein
                    // is left alone. A rise of 10 with fat max 222 lowers fat by 10 / 100 * 222 =
                    // 22.2.
                    forthItems[3].current -= (((1.0 * (curPercent - oldPercent) / 100) * (forthItems[3].max))).toFloat()
                    forthAdapter.notifyDataSetChanged()
                    operateRatiosAndPercentages()
                }
            }

        }
        forthItems.add(SeekBarListAdapter.Item(getString(R.string.carbs), 0, callback = carbsListener))
        val fatListener = object : OnSeekChangeListener {
            var oldPercent = 0
            override fun onSeeking(seekParams: SeekParams?) {}
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
                if (seekBar != null)
                    oldPercent = (seekBar.progressFloat / seekBar.max * 100).toInt()
            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                if (seekBar != null) {
                    val curPercent = (seekBar.progressFloat / seekBar.max * 100).toInt()
                    forthItems[3].current = seekBar.progressFloat
                    // Mirrors the carbs listener: fat's full percent change comes off carbs,
                    // scaled by carbs' max.
                    forthItems[2].current -= (((1.0 * (curPercent - oldPercent) / 100) * (forthItems[2].max))).toFloat()
                    forthAdapter.notifyDataSetChanged()
                    operateRatiosAndPercentages()
                }
            }

        }
        forthItems.add(SeekBarListAdapter.Item(getString(R.string.fat), 0, callback = fatListener))
        // Created only after all four items are added, so the adapter starts with the full slider
        // list.
        forthAdapter = SeekBarListAdapter(this@ProfileActivity, forthItems)
        forthListView.adapter = forthAdapter
        // submit button
        val submit = binding.submit
        submit.text = getString(R.string.submit)
        submit.setListener(object : OnClickListener {
            override fun onClick() {
                requestSend()
            }

        })
        // Started last, after every adapter and listener exists, because its success handler fills
        // those lists and sliders.
        requestDetails()
    }


    /**
     * Does the inverse of operateSeekBars. Slider positions become the user ratios unchanged, and
     * each percentage is position over max times 100. With protein max 500 and position 150,
     * proteinPercentage becomes 30.
     */
    private fun operateRatiosAndPercentages() {
        calorieValue = forthItems[0].current
        user.proteinRatio = forthItems[1].current.toDouble()
        proteinPercentage = (1.0 * forthItems[1].current / forthItems[1].max * 100).toFloat()
        user.carbsRatio = forthItems[2].current.toDouble()
        carbsPercentage = (1.0 * forthItems[2].current / forthItems[2].max * 100).toFloat()
        user.fatRatio = forthItems[3].current.toDouble()
        fatPercentage = (1.0 * forthItems[3].current / forthItems[3].max * 100).toFloat()
    }

    /**
     * Picks the description and the goal row text from the sign of the coefficient alone: zero
     * means maintain, positive means gain and negative means loss. It needs the goal row that act
     * adds.
     */
    private fun showGoal() {
        if (user.decreaseOrIncreaseCoefficient == 0.0) {
            descriptionTextView.text = getString(R.string.to_maintain_the_same_weight_description)
            thirdItems[goalIndex].value = getString(R.string.maintain_the_same_weight)
            thirdAdapter.notifyDataSetChanged()
        } else if (user.decreaseOrIncreaseCoefficient > 0.0) {
            descriptionTextView.text = getString(R.string.to_gain_weight_description)
            thirdItems[goalIndex].value = getString(R.string.gain_weight)
            thirdAdapter.notifyDataSetChanged()
        } else {
            descriptionTextView.text = getString(R.string.weight_loss_description)
            thirdItems[goalIndex].value = getString(R.string.weight_loss)
            thirdAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Checks the required fields in a fixed order and stops at the first missing one with a toast.
     * A zero weight or height counts as missing, as does an empty birth date, gender or activity.
     */
    private fun requestSend() {
        if (user.firstName == null) {
            val message = getString(R.string.please_enter_your_first_name)
            val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
            toast.show()
            return
        }

        if (user.lastName == null) {
            val message = getString(R.string.please_enter_your_last_name)
            val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
            toast.show()
            return
        }

        if (user.birthDate == "") {
            val message = getString(R.string.please_enter_your_birth_date)
            val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        if (user.weight == 0.0f) {
            val message = getString(R.string.please_enter_your_weight)
            val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        if (user.height == 0) {
            val message = getString(R.string.please_enter_your_height)
            val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        if (user.gender == "") {
            val message = getString(R.string.please_enter_your_gender)
            val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        if (user.activity == "") {
            val message = getString(R.string.please_enter_your_activity_ratio)
            val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        // Shown from onStart and dismissed in both the success and the failure handler.
        val loadingDialog = LoadingDialog(this@ProfileActivity)
        val params = hashMapOf<String, String>()
        params["height"] = user.height.toString()
        params["weight"] = user.weight.toString()
        params["birth_date"] = user.birthDate
        params["gender"] = user.gender
        params["activity"] = user.activity
        params["fat_ratio"] = user.fatRatio.toString()
        params["protein_ratio"] = user.proteinRatio.toString()
        params["carbs_ratio"] = user.carbsRatio.toString()
        // Sends calorieValue, which follows the calorie slider, not user.calorieRatio.
        params["calorie_ratio"] = (calorieValue).toString()
        params["first_name"] = user.firstName ?: ""
        params["last_name"] = user.lastName ?: ""
        params["note"] = binding.note.text.toString()
        params["decrease_or_increase_coefficient"] = user.decreaseOrIncreaseCoefficient.toString()
        // Built through AuthRequest against the R.string.url base. Nothing is sent until start is
        // called at the end.
        val request =
            AuthRequest(this, getString(R.string.url) + "/api/user/profile/send", params)
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                loadingDialog.show()
            }

            override fun onSuccess(response: JSONObject) {
                loadingDialog.dismiss()
                // The server message is shown whether success is true or false. On false, the
                // screen stays open with the edits kept.
                val message = response.getString("message")
                val toast = Toast.makeText(this@ProfileActivity, message, Toast.LENGTH_SHORT)
                toast.show()
                val success = response.getBoolean("success")
                if (success) {
                    // The server's copy of the user replaces the local one before its weight,
                    // height and full name go into the broadcast.
                    user = User.fromJson(response.getJSONObject("user"))
                    // Broadcast with action "profile_changed", limited to this app, carrying
                    // weight, height and full name. The screen closes after it is sent.
                    val intent = Intent("profile_changed")
                    intent.setPackage(packageName)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("weight", user.weight)
                    intent.putExtra("height", user.height)
                    intent.putExtra("full_name", user.fullName)
                    sendBroadcast(intent)
                    finish()
                }
            }

            // Only the dialog is closed. The screen and its edits stay, so submit can be pressed
            // again.
            override fun onFailed(error: VolleyError?) {
                loadingDialog.dismiss()
            }

        })
        request.start()
    }

    /**
     * Fetches the profile with no parameters. On success it replaces user and calls act, which
     * appends rows, so this is run only once from onCreate.
     */
    private fun requestDetails() {
        val loadingDialog = LoadingDialog(this@ProfileActivity)
        val request = AuthRequest(
            this,
            getString(R.string.url) + "/api/user/profile/details", hashMapOf()
        )
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                loadingDialog.show()
            }

            override fun onSuccess(response: JSONObject) {
                loadingDialog.dismiss()
                user = User.fromJson(response.getJSONObject("user"))
                act()
            }

            // On failure user is never assigned from the response, so the screen closes.
            override fun onFailed(error: VolleyError?) {
                loadingDialog.dismiss()
                finish()
            }

        })
        request.start()
    }

    /**
     * Fills the screen from user after the details load. It marks the saved activity row enabled,
     * appends the six primary rows in index order and the goal row, and restores the note. It then
     * derives the percentages and calls operateSeekBars.
     */
    internal fun act() {
        // An activity string outside the five known ones leaves every activity row as it was
        // created.
        when (user.activity) {
            "no_physical_activity" -> secondaryItems[0].enabled = true
            "sedentary" -> secondaryItems[1].enabled = true
            "somehow_active" -> secondaryItems[2].enabled = true
            "active" -> secondaryItems[3].enabled = true
            "very_active" -> secondaryItems[4].enabled = true
        }
        secondaryAdapter.notifyDataSetChanged()
        primaryItems.add(
            KeyValueListAdapter.Item(
                getString(R.string.first_name), user.firstName ?: "-"
            )
        )
        primaryItems.add(
            KeyValueListAdapter.Item(
                getString(R.string.last_name), user.lastName ?: "-"
            )
        )
        primaryItems.add(
            KeyValueListAdapter.Item(
                getString(R.string.birth_date),
                if (user.birthDate == "") "-" else user.birthDateReadable()
            )
        )
        primaryItems.add(
            KeyValueListAdapter.Item(
                getString(R.string.weight),
                if (user.weight == 0f) "-" else user.weight.toString()
            )
        )
        primaryItems.add(
            KeyValueListAdapter.Item(
                getString(R.string.height),
                if (user.height == 0) "-" else user.height.toString()
            )
        )
        primaryItems.add(
            KeyValueListAdapter.Item(
                getString(R.string.gender),
                if (user.gender == "") "-" else if (LocaleManager.language == "en") user.genderReadableEn() else user.genderReadableFa()
            )
        )
        thirdItems.add(
            KeyValueListAdapter.Item(
                getString(R.string.goal), user.goalReadable(this)
            )
        )
        // The note box is filled only when the saved note is non-empty; otherwise it keeps
        // whatever the layout gives it.
        if (user.note != null && user.note!!.isNotEmpty())
            binding.note.setText(user.note.toString())
        thirdAdapter.notifyDataSetChanged()
        primaryAdapter.notifyDataSetChanged()
        calorieValue = user.calorieRatio.toFloat()
        val proteinMax: Float = (1.0 * user.calorieRatio / 4).toFloat()
        val carbsMax: Float = (1.0 * user.calorieRatio / 4).toFloat()
        val fatMax: Float = (1.0 * user.calorieRatio / 9).toFloat()
        // Each percentage is ratio over max times 100. With calorieRatio 2000, protein max is 500,
        // so a proteinRatio of 150 gives 30. operateSeekBars then turns 30 back into 150, because
        // calorieValue equals calorieRatio at this point.
        proteinPercentage =
            (1.0 * 100 * user.proteinRatio / proteinMax).toFloat()
        carbsPercentage = (1.0 * 100 * user.carbsRatio / carbsMax).toFloat()
        fatPercentage = (1.0 * 100 * user.fatRatio / fatMax).toFloat()
        operateSeekBars()
    }

    /**
     * Sets the slider maxima from user.calorieRatio but scales the positions to calorieValue. With
     * calorieValue 2000, protein at 37.5 percent sits at 0.375 * 2000 / 4 = 187.5, and fat at 25
     * percent at 0.25 * 2000 / 9, about 55.6. It then copies the positions into the user ratios
     * and refreshes the goal text.
     */
    internal fun operateSeekBars() {
        val proteinMax: Float = (1.0 * user.calorieRatio / 4).toFloat()
        val carbsMax: Float = (1.0 * user.calorieRatio / 4).toFloat()
        val fatMax: Float = (1.0 * user.calorieRatio / 9).toFloat()
        forthItems[1].max = proteinMax.toInt()
        forthItems[2].max = carbsMax.toInt()
        forthItems[3].max = fatMax.toInt()
        forthItems[0].current = calorieValue
        forthItems[1].current =
            (1.0 * proteinPercentage / 100.0 * calorieValue / 4.0).toFloat()
        forthItems[2].current =
            (1.0 * carbsPercentage / 100.0 * calorieValue / 4.0).toFloat()
        forthItems[3].current =
            (1.0 * fatPercentage / 100.0 * calorieValue / 9.0).toFloat()
        user.proteinRatio = forthItems[1].current.toDouble()
        user.carbsRatio = forthItems[2].current.toDouble()
        user.fatRatio = forthItems[3].current.toDouble()
        showGoal()
        forthAdapter.notifyDataSetChanged()
    }


    /**
     * monthOfYear is zero-based, hence the +1. For Persian, the Jalali date is converted through
     * JDF and stored in Gregorian form. Otherwise the picked date is stored directly without
     * padding, so year 1990, monthOfYear 2, day 7 becomes 1990-3-7.
     */
    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val jdf = JDF()
        val date: String
        if (LocaleManager.language == "fa") {
            jdf.setIranianDate(year, monthOfYear + 1, dayOfMonth)
            date = "${jdf.gregorianYear}-${jdf.gregorianMonth}-${jdf.gregorianDay}"
        } else {
            jdf.setGregorianDate(year, monthOfYear + 1, dayOfMonth)
            date = "$year-${monthOfYear + 1}-$dayOfMonth"
        }
        user.birthDate = date
        // The displayed text comes from JDF's Gregorian fields, which setIranianDate or
        // setGregorianDate filled in either branch above.
        primaryItems[dateIndex].value =
            HelperDateTime.fromDate("${jdf.gregorianYear}-${jdf.gregorianMonth}-${jdf.gregorianDay}").getReadable()
        primaryAdapter.notifyDataSetChanged()
        // A new birth date clears the goal, so the split returns to 37.5/37.5/25.
        user.decreaseOrIncreaseCoefficient = 0.0
        resetCalorieAndOperateAgain()
    }

    /**
     * Restores calorieValue to user.calorieRatio and picks the default protein/carbs/fat split for
     * the goal sign: loss 35/40/25, gain 40/35/25, otherwise 37.5/37.5/25. It then redraws the
     * sliders. Weight, height, gender, birth-date and activity edits all end here.
     */
    fun resetCalorieAndOperateAgain() {
        calorieValue = user.calorieRatio.toFloat()
        if (user.decreaseOrIncreaseCoefficient < 0.0) {
            proteinPercentage = 35f
            carbsPercentage = 40f
            fatPercentage = 25f
        } else if (user.decreaseOrIncreaseCoefficient > 0.0) {
            proteinPercentage = 40f
            carbsPercentage = 35f
            fatPercentage = 25f
        } else {
            proteinPercentage = 37.5f
            carbsPercentage = 37.5f
            fatPercentage = 25f
        }
        operateSeekBars()
    }

}
