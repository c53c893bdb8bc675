/*
 * Shows one diary day: four meal sections and an activity section, nutrient totals, and "add"
 * placeholder rows for the empty sections. onViewCreated reads the "date" and "today" arguments,
 * wires the section listeners and three broadcast receivers, then calls updateDate. updateDate
 * labels the host's header and calls requestDetails, whose server response refills the sections.
 * calculateSum recomputes the totals, keeps initItems in step with which sections are empty, and
 * refreshes the placeholder and board lists on the UI thread. Food and activity broadcasts patch
 * sections in place, while a profile change refetches the whole day.
 */
package ir.prirerex.dopamine.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.android.volley.VolleyError
import com.github.ybq.android.spinkit.style.Circle

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.MainActivity
import ir.prirerex.dopamine.activities.activity.ActivityAddActivity
import ir.prirerex.dopamine.activities.food.FoodAddActivity
import ir.prirerex.dopamine.activities.food.FoodCustomAddActivity
import ir.prirerex.dopamine.activities.food.FoodSearchActivity
import ir.prirerex.dopamine.adapters.DiaryDayAdapter
import ir.prirerex.dopamine.adapters.DiaryDayMealListAdapter
import ir.prirerex.dopamine.components.DiaryFragmentActivityItem
import ir.prirerex.dopamine.components.DiaryFragmentFoodItem
import ir.prirerex.dopamine.databinding.DiaryDayFragmentBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.HelperDateTime
import ir.prirerex.dopamine.helpers.HelperGuideView
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.models.User
import ir.prirerex.dopamine.models.UserActivity
import ir.prirerex.dopamine.models.UserDateRelation
import ir.prirerex.dopamine.models.UserFood

import org.jetbrains.anko.internals.AnkoInternals
import org.json.JSONObject

/**
 * The host context is cast to MainActivity in several places, so this fragment only works inside
 * that activity. It also needs "date" and "today" string arguments, which HelperDateTime.fromDate
 * parses.
 */
class WorkoutIntensityFragment : Fragment() {
    private lateinit var binding: DiaryDayFragmentBinding

    /**
     * Set in onAttach and cleared in onDetach. A null value makes onViewCreated and updateDate
     * skip all their work.
     */
    private var mContext: Context? = null
    /**
     * todayDate stays fixed for the life of the view. currentDate moves with the next and previous
     * buttons. currentDate.date is the key sent to the server and compared against the "date"
     * extra of incoming broadcasts.
     */
    private lateinit var todayDate: HelperDateTime
    private lateinit var currentDate: HelperDateTime
    /**
     * Taken from MainActivity when the view is created. The two null checks differ: a null user
     * may still open searches from the placeholder list, but the fab shows the complete-profile
     * alert instead.
     */
    private var user: User? = null
    private lateinit var progressBar: ProgressBar
    private lateinit var baseLayout: View
    private lateinit var breakfastView: DiaryFragmentFoodItem
    private lateinit var lunchView: DiaryFragmentFoodItem
    private lateinit var dinnerView: DiaryFragmentFoodItem
    private lateinit var snacksView: DiaryFragmentFoodItem
    private lateinit var activityView: DiaryFragmentActivityItem
    private lateinit var mealList: ListView
    /**
     * Starts with an empty list. It is public, so code outside this class can reach it.
     */
    lateinit var boardAdapter: DiaryDayAdapter
    private lateinit var initAdapter: DiaryDayMealListAdapter
    /**
     * Holds one placeholder row per empty section, keyed by a meal id or ACTIVITY_ID. The list
     * object is never reassigned; code changes its contents and then calls
     * initAdapter.notifyDataSetChanged().
     */
    private val initItems = ArrayList<DiaryDayMealListAdapter.Item>()

    /**
     * Recomputed from zero on each calculateSum call and summed only over the four meal sections.
     * Activities add nothing to these totals.
     */
    var calorieSum = 0.0
    var fatSum = 0.0
    var fiberSum = 0.0
    var carbsSum = 0.0
    var proteinSum = 0.0
    /**
     * The latest day relation, taken from the server or from a broadcast. calculateSum posts the
     * board refresh only when this is non-null.
     */
    var relation: UserDateRelation? = null


    private val mFoodIntentFilter = IntentFilter("food_changed")
    private val foodBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A "remove" action, sent by the meal sections' onDelete, only recomputes totals from
            // what the section views now hold. It returns before the date check, so a remove for
            // any date triggers the recalculation.
            if (intent.getStringExtra("action") == "remove") {
                calculateSum()
                return
            }

            val date = intent.getStringExtra("date")
            if (date != currentDate.date) {
                if (intent.getStringExtra("action") == "remove") {
                    return
                }

                // a food of another date: drop it from this day's meals
                val food = intent.getParcelableExtra<UserFood>("food")!!
                // The entry's meal is not checked, so it is removed from every section that might
                // hold it.
                breakfastView.removeFood(food)
                lunchView.removeFood(food)
                dinnerView.removeFood(food)
                snacksView.removeFood(food)

                // addInitItem returns early for a section that still has items. Only sections left
                // empty by the removal get their placeholder back.
                addInitItem(UserFood.MEAL_BREAKFAST_ID)
                addInitItem(UserFood.MEAL_LUNCH_ID)
                addInitItem(UserFood.MEAL_DINNER_ID)
                addInitItem(UserFood.MEAL_SNACKS_ID)
            } else if (intent.getStringExtra("action") == "add") {
                val food = intent.getParcelableExtra<UserFood>("food")!!
                relation = intent.getParcelableExtra<UserDateRelation>("relation")!!
                addFoodToMeal(food.mealId, food)
                calculateSum()
            } else if (intent.getStringExtra("action") == "edit") {
                val food = intent.getParcelableExtra<UserFood>("food")!!
                relation = intent.getParcelableExtra<UserDateRelation>("relation")!!
                editMeal(food)
                calculateSum()
            }
        }
    }

    private val mActivityIntentFilter = IntentFilter("activity_changed")
    /**
     * Only an "add" for the current date is handled. A "remove" from activityView's onDelete is
     * ignored here, because that handler updates the relation and totals itself.
     */
    private val mActivityBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val date = intent.getStringExtra("date")
            if(date == currentDate.date){
                if (intent.getStringExtra("action") == "add") {
                    val userActivity = intent.getParcelableExtra<UserActivity>("activity")!!
                    // Unlike the food receiver, this read has no !!, so a broadcast without
                    // "relation" sets relation to null and calculateSum then skips the board
                    // refresh.
                    relation = intent.getParcelableExtra("relation")
                    activityView.addActivity(userActivity)
                    // The activity section now has an item, so its placeholder row is dropped
                    // before calculateSum refreshes the lists.
                    initItems.firstOrNull { it.id == ACTIVITY_ID }?.let { initItems.remove(it) }
                    calculateSum()
                }
            }
        }
    }

    private val mProfileChangedIntentFilter = IntentFilter("profile_changed")
    /**
     * Any profile change refetches the whole day for currentDate. It does not reassign user.
     */
    private val profileBroadcastReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                requestDetails()
            }
        }

    /**
     * Routes the entry to the section whose id matches. An unmatched mealId adds it to no section,
     * but a placeholder with that id is still removed and the totals are still recomputed.
     */
    private fun addFoodToMeal(mealId: Int,food: UserFood){
        when (mealId) {
            UserFood.MEAL_BREAKFAST_ID -> {
                breakfastView.addFood(food)
            }
            UserFood.MEAL_LUNCH_ID -> {
                lunchView.addFood(food)
            }
            UserFood.MEAL_DINNER_ID -> {
                dinnerView.addFood(food)
            }
            UserFood.MEAL_SNACKS_ID -> {
                snacksView.addFood(food)
            }
        }

        // A section that just received an entry no longer needs its "add food" placeholder.
        val exMealInInitItem = initItems.firstOrNull { it.id == mealId }
        if (exMealInInitItem != null) {
            initItems.remove(exMealInInitItem)
        }

        calculateSum()
    }

     /**
      * Picks a label by comparing Gregorian dates. Example: if currentDate equals
      * todayDate.addDays(1), the header shows the tomorrow string; two days ahead it shows
      * currentDate.readable. Each call ends in a fetch for currentDate.
      */
     private fun updateDate() {
        val context = mContext ?: return

        val time: CharSequence
        // The header TextView belongs to the host activity, not to this fragment's binding, so
        // this lookup needs a MainActivity host with a current_day view.
        val currentDateTextView =
            (context as MainActivity).findViewById<TextView>(R.id.current_day)!!
        if (currentDate.jdf!!.gregorianDate == todayDate.jdf!!.gregorianDate) {
            time = getString(R.string.today)
        } else if ((todayDate.addDays(1).jdf!!.gregorianDate == currentDate.jdf!!.gregorianDate)) {
            time = getString(R.string.tomorrow)
        } else if ((todayDate.addDays(-1).jdf!!.gregorianDate == currentDate.jdf!!.gregorianDate)) {
            time = getString(R.string.yesterday)
        } else {
            time = currentDate.readable
        }
        currentDateTextView.text = time

        requestDetails()
    }

     /**
      * Fetches the day's foods and activities for currentDate.date from the "/api/user/food/list"
      * path under the R.string.url base, through AuthRequest. The response drives the sections,
      * and the callbacks stop both the spinner and the pull-to-refresh indicator.
      */
     private fun requestDetails() {
        if (this.context == null) {
            return
        }
        val request = AuthRequest(
            requireContext(),
            getString(R.string.url) + "/api/user/food/list",
            hashMapOf(
                "date" to currentDate.date
            )
        )
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                progressBar.visibility = View.VISIBLE
            }

            override fun onSuccess(response: JSONObject) {
                binding.swipeRefreshLayout.isRefreshing = false
                progressBar.visibility = View.GONE

                // Three outcomes: "success" false shows the server's message; success with a null
                // "relation" means nothing is logged for that date; otherwise the sections are
                // filled from the relation.
                if (response.getBoolean("success")) {
                    if (response.isNull("relation")) {
                        // Nothing is logged for this date. initItems is cleared and every section
                        // emptied, so the calculateSum below re-adds a placeholder for each meal
                        // section and for activities.
                        binding.boardListView.visibility = View.GONE
                        initItems.clear()
                        breakfastView.clearList()
                        lunchView.clearList()
                        dinnerView.clearList()
                        snacksView.clearList()
                        activityView.clearList()
                        calculateSum()
                        return
                    }

                    // The sections are emptied before they are refilled, so entries from the
                    // previously shown date do not mix with the new date's entries.
                    breakfastView.clearList()
                    lunchView.clearList()
                    dinnerView.clearList()
                    snacksView.clearList()
                    activityView.clearList()

                    relation =
                        UserDateRelation.fromJson(response.getJSONObject("relation"))

                    // getList splits the relation's flat food list by its meal string. The !!
                    // throws if the parsed relation has no food list.
                    breakfastView.setFoods(getList(relation?.foods!!, "breakfast"))
                    lunchView.setFoods(getList(relation?.foods!!, "lunch"))
                    dinnerView.setFoods(getList(relation?.foods!!, "dinner"))
                    snacksView.setFoods(getList(relation?.foods!!, "snacks"))
                    activityView.setActivities(relation?.activities!!)

                    calculateSum()
                } else {
                    // The message toast is shown only while the fragment is still attached to an
                    // activity.
                    val host = activity ?: return
                    Toast.makeText(host, response.getString("message"), Toast.LENGTH_SHORT)
                        .show()
                }
            }

            // On failure only the spinners stop. The sections and relation keep what they held
            // before the request.
            override fun onFailed(error: VolleyError?) {
                progressBar.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
            }
        })
        request.start()
    }

     /**
      * Registers two guide steps, one on the host's next-day button and one on its previous-day
      * button, each with its own key string, and then shows them. The host must be a MainActivity
      * for the binding casts.
      */
     private fun showCaseView() {
        val context = this.context ?: return
        val showCase = HelperGuideView(context)
        showCase.add(
            R.string.change_date, R.string.next_date_show_case,
            (activity as MainActivity).binding.nextDay, "diary_day_fragment_next_date"
        )
        showCase.add(
            R.string.change_date, R.string.previous_date_show_case,
            (activity as MainActivity).binding.previousDay, "diary_day_fragment_previous_date"
        )
        showCase.show()
    }

    /**
     * For each meal section with items, this drops that section's placeholder, shows the section
     * and adds its totals. An empty section goes through addInitItem, which hides the section and
     * adds a placeholder. Example: breakfast 350 kcal, lunch empty, dinner 600 kcal, snacks empty
     * gives calorieSum 950 and placeholders for lunch and snacks.
     */
    private fun calculateSum() {
        // Receivers and request callbacks can fire after detach. Without this guard, getString and
        // requireActivity below would throw.
        if (this.context == null) {
            return
        }

        calorieSum = 0.0
        fatSum = 0.0
        fiberSum = 0.0
        carbsSum = 0.0
        proteinSum = 0.0

        if (breakfastView.listCount > 0) {
            val exMealInInitItem = initItems.firstOrNull { it.id == UserFood.MEAL_BREAKFAST_ID }
            if (exMealInInitItem != null) {
                initItems.remove(exMealInInitItem)
            }

            breakfastView.visibility = View.VISIBLE
            calorieSum += breakfastView.totalCalorie
            fiberSum += breakfastView.totalFiber
            fatSum += breakfastView.totalFat
            carbsSum += breakfastView.totalCarbs
            proteinSum += breakfastView.totalProtein
        } else {
            addInitItem(UserFood.MEAL_BREAKFAST_ID)
        }

        if (lunchView.listCount > 0) {
            val exMealInInitItem = initItems.firstOrNull { it.id == UserFood.MEAL_LUNCH_ID }
            if (exMealInInitItem != null) {
                initItems.remove(exMealInInitItem)
            }

            lunchView.visibility = View.VISIBLE
            calorieSum += lunchView.totalCalorie
            fiberSum += lunchView.totalFiber
            fatSum += lunchView.totalFat
            carbsSum += lunchView.totalCarbs
            proteinSum += lunchView.totalProtein
        } else {
            addInitItem(UserFood.MEAL_LUNCH_ID)
        }

        if (dinnerView.listCount > 0) {
            val exMealInInitItem = initItems.firstOrNull { it.id == UserFood.MEAL_DINNER_ID }
            if (exMealInInitItem != null) {
                initItems.remove(exMealInInitItem)
            }

            dinnerView.visibility = View.VISIBLE
            calorieSum += dinnerView.totalCalorie
            fiberSum += dinnerView.totalFiber
            fatSum += dinnerView.totalFat
            carbsSum += dinnerView.totalCarbs
            proteinSum += dinnerView.totalProtein
        } else {
            addInitItem(UserFood.MEAL_DINNER_ID)
        }

        if (snacksView.listCount > 0) {
            val exMealInInitItem = initItems.firstOrNull { it.id == UserFood.MEAL_SNACKS_ID }
            if (exMealInInitItem != null) {
                initItems.remove(exMealInInitItem)
            }

            snacksView.visibility = View.VISIBLE
            calorieSum += snacksView.totalCalorie
            fiberSum += snacksView.totalFiber
            fatSum += snacksView.totalFat
            carbsSum += snacksView.totalCarbs
            proteinSum += snacksView.totalProtein
        } else {
            addInitItem(UserFood.MEAL_SNACKS_ID)
        }

        // The activity section only controls visibility and its placeholder. It contributes
        // nothing to the sums.
        if (activityView.listCount > 0) {
            val exMealInInitItem = initItems.firstOrNull { it.id == ACTIVITY_ID }
            if (exMealInInitItem != null) {
                initItems.remove(exMealInInitItem)
            }

            activityView.visibility = View.VISIBLE
        } else {
            // The duplicate check runs inside the runnable, so a second queued call does not add a
            // second activity placeholder.
            requireActivity().runOnUiThread(object : Runnable {
                override fun run() {
                    val activityMealInInitItem = initItems.firstOrNull { it.id == ACTIVITY_ID }
                    if (activityMealInInitItem == null) {
                        initItems.add(
                            DiaryDayMealListAdapter.Item(
                                ACTIVITY_ID,
                                getString(R.string.activities),
                                getString(R.string.add_activity),
                                R.string.fa_dumbbell_solid,
                                R.color.blue,
                                R.color.blueCardBackground
                            )
                        )
                    }

                    activityView.visibility = View.GONE
                }
            })
        }

        // The board is refreshed only while attached and once a relation is known.
        val context = mContext
        if (context != null && relation != null) {
            requireActivity().runOnUiThread(BoardItemsRunnable(context, this))
        }

        // Posted last, so notifyDataSetChanged sees the placeholder changes queued before it. The
        // board stays hidden when all four meal sections are empty, even if activities exist.
        requireActivity().runOnUiThread(object : Runnable {
            override fun run() {
                initAdapter.notifyDataSetChanged()
                if ((breakfastView.listCount == 0) && (lunchView.listCount == 0) &&
                    (dinnerView.listCount == 0) && (snacksView.listCount == 0)) {
                    binding.boardListView.visibility = View.GONE
                } else {
                    binding.boardListView.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Keeps the foods whose meal string exactly equals the argument, such as "breakfast",
     * preserving their order. A food whose meal matches none of the four strings appears in no
     * section.
     */
    private fun getList(foods: ArrayList<UserFood>, meal: String): ArrayList<UserFood> {
        val tmp = ArrayList<UserFood>()
        for (food: UserFood in foods) {
            if (meal == food.meal)
                tmp.add(food)
        }
        return tmp
    }

    /**
     * The binding must be set here before onViewCreated, the request callbacks and calculateSum
     * use it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaryDayFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * All wiring depends on mContext being set by onAttach. If it is null, nothing is bound or
     * registered, and only showCaseView runs, which returns early by itself.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = mContext

        if (context != null) {
            progressBar = binding.progressBar
            baseLayout = binding.baseLayout

            breakfastView = binding.breakfast
            lunchView = binding.lunch
            dinnerView = binding.dinner
            snacksView = binding.snacks
            activityView = binding.activity

            mealList = binding.mealList
            initAdapter =
                DiaryDayMealListAdapter(context, initItems)

            mealList.adapter = initAdapter

            // requireArguments throws when the fragment was created without arguments.
            currentDate =
                HelperDateTime.fromDate(requireArguments().getString("date"))
            todayDate = HelperDateTime.fromDate(requireArguments().getString("today"))

            boardAdapter = DiaryDayAdapter(context, ArrayList())
            binding.boardListView.adapter = boardAdapter

            // The clicked position indexes initItems, so the adapter must be notified after each
            // change to that list for positions to match. Each placeholder opens the food search
            // for its meal, or the activity screen.
            mealList.onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    if (user != null && !user!!.profileCompleted) {
                        Toast.makeText(
                            requireActivity(),
                            getString(R.string.complete_profile_alert),
                            Toast.LENGTH_SHORT
                        ).show()
                        return@OnItemClickListener
                    }
                    when (initItems[position].id) {
                        UserFood.MEAL_BREAKFAST_ID -> AnkoInternals.internalStartActivity(
                            requireActivity(),
                            FoodSearchActivity::class.java,
                            arrayOf("date" to currentDate.date, "meal" to "breakfast")
                        )
                        UserFood.MEAL_LUNCH_ID -> AnkoInternals.internalStartActivity(
                            requireActivity(),
                            FoodSearchActivity::class.java,
                            arrayOf("date" to currentDate.date, "meal" to "lunch")
                        )
                        UserFood.MEAL_DINNER_ID -> AnkoInternals.internalStartActivity(
                            requireActivity(),
                            FoodSearchActivity::class.java,
                            arrayOf("date" to currentDate.date, "meal" to "dinner")
                        )
                        UserFood.MEAL_SNACKS_ID -> AnkoInternals.internalStartActivity(
                            requireActivity(),
                            FoodSearchActivity::class.java,
                            arrayOf("date" to currentDate.date, "meal" to "snacks")
                        )
                        ACTIVITY_ID -> {
                            AnkoInternals.internalStartActivity(
                                requireActivity(),
                                ActivityAddActivity::class.java,
                                arrayOf("date" to currentDate.date, "weight" to user?.weight)
                            )
                        }
                    }
                }

            // A snapshot taken once when the view is created. profile_changed does not refresh it.
            this.user = (context as MainActivity).user

            // The three receivers are registered on the host activity's context with
            // RECEIVER_NOT_EXPORTED, so only broadcasts from this app or the system reach them.
            // They are unregistered in onDestroyView.
            ContextCompat.registerReceiver(
                context,
                foodBroadcastReceiver,
                this.mFoodIntentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            ContextCompat.registerReceiver(
                context,
                mActivityBroadcastReceiver,
                this.mActivityIntentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )

            ContextCompat.registerReceiver(
                context,
                profileBroadcastReceiver,
                this.mProfileChangedIntentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )

            (context as Activity).findViewById<View>(R.id.next_day)!!.setOnClickListener {
                currentDate =
                    currentDate.addDays(1) // add 1 to current date to change date and then update 'updateDate' function
                updateDate()
            }

            context.findViewById<View>(R.id.previous_day)!!.setOnClickListener {
                // Steps one day back and reloads. The header label is recomputed relative to
                // todayDate.
                currentDate = currentDate.addDays(-1)
                updateDate()
            }

            // Unlike the placeholder rows, the fab opens the search without a "meal" extra. It
            // also requires a non-null user with a completed profile.
            context.findViewById<View>(R.id.fab)!!.setOnClickListener {
                if (user != null && user!!.profileCompleted) {
                    AnkoInternals.internalStartActivity(
                        requireActivity(),
                        FoodSearchActivity::class.java,
                        arrayOf("date" to currentDate.date)
                    )
                } else {
                    Toast.makeText(
                        requireActivity(),
                        getString(R.string.complete_profile_alert),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // Replaces the default spinner with a SpinKit Circle in the accent color.
            val circle = Circle()
            circle.setColor(ContextCompat.getColor(context, R.color.colorAccent))
            progressBar.indeterminateDrawable = circle

            updateDate() // this function update the current date and call the requestDetails function

            // Pull-to-refresh reloads the same date. requestDetails' callbacks turn the refresh
            // indicator off.
            binding.swipeRefreshLayout.setOnRefreshListener {
                updateDate()
            }

            breakfastView.setTitle(getString(R.string.breakfast))
            // onEdit sends normal-type entries to FoodAddActivity with the entry id, its stored
            // data and the catalogue food. Every other type goes to FoodCustomAddActivity with the
            // whole entry. The receiver's "edit" branch applies a matching broadcast.
            breakfastView.setOnItemListener(object : DiaryFragmentFoodItem.OnItemListener {
                override fun onEdit(position: Int) {
                    val food = breakfastView.list[position]

                    if (food.type == UserFood.TYPE_NORMAL) {
                        val intent = Intent(this@WorkoutIntensityFragment.context, FoodAddActivity::class.java)
                        intent.action = "edit"
                        intent.putExtra("data", food.data)
                        intent.putExtra("user_food_id", food.id)
                        intent.putExtra("food", food.food)
                        intent.putExtra("meal", food.meal)
                        intent.putExtra("date", currentDate.date)
                        startActivity(intent)
                    } else {
                        val intent = Intent(this@WorkoutIntensityFragment.context, FoodCustomAddActivity::class.java)
                        intent.action = "edit"
                        intent.putExtra("food", food)
                        intent.putExtra("meal", food.meal)
                        intent.putExtra("date", currentDate.date)
                        startActivity(intent)
                    }
                }

                // The broadcast carries only the date and "remove", with no food or position. The
                // receiver answers it by recalculating, and this handler also calls calculateSum
                // directly.
                override fun onDelete(position: Int) {
                    val intent = Intent("food_changed")
                    intent.putExtra("date", currentDate.date)
                    intent.putExtra("action", "remove")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    context.sendBroadcast(intent)

                    calculateSum()
                }

                // Opens the food search preset to this section's meal string.
                override fun onActionClick(view: View) {
                    val intent = Intent(this@WorkoutIntensityFragment.context, FoodSearchActivity::class.java)
                    intent.putExtra("date", currentDate.date)
                    intent.putExtra("meal", "breakfast")
                    startActivity(intent)
                }
            })

            // Same wiring as breakfast, bound to lunchView's list and the "lunch" meal string.
            lunchView.setTitle(getString(R.string.lunch))
            lunchView.setOnItemListener(object : DiaryFragmentFoodItem.OnItemListener {
                override fun onEdit(position: Int) {
                    val food = lunchView.list[position]

                    if (food.type == UserFood.TYPE_NORMAL) {
                        val intent = Intent(this@WorkoutIntensityFragment.context, FoodAddActivity::class.java)
                        intent.action = "edit"
                        intent.putExtra("data", food.data)
                        intent.putExtra("user_food_id", food.id)
                        intent.putExtra("food", food.food)
                        intent.putExtra("meal", food.meal)
                        intent.putExtra("date", currentDate.date)
                        startActivity(intent)
                    } else {
                        val intent = Intent(this@WorkoutIntensityFragment.context, FoodCustomAddActivity::class.java)
                        intent.action = "edit"
                        intent.putExtra("food", food)
                        intent.putExtra("meal", food.meal)
                        intent.putExtra("date", currentDate.date)
                        startActivity(intent)
                    }
                }

                override fun onDelete(position: Int) {
                    val intent = Intent("food_changed")
                    intent.putExtra("date", currentDate.date)
                    intent.putExtra("action", "remove")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    context.sendBroadcast(intent)

                    calculateSum()
                }

                override fun onActionClick(view: View) {
                    val intent = Intent(this@WorkoutIntensityFragment.context, FoodSearchActivity::class.java)
                    intent.putExtra("date", currentDate.date)
                    intent.putExtra("meal", "lunch")
                    startActivity(intent)
                }
            })

            // Same wiring as breakfast, bound to dinnerView's list and the "dinner" meal string.
            dinnerView.setTitle(getString(R.string.dinner))
            dinnerView.setOnItemListener(object : DiaryFragmentFoodItem.OnItemListener {
                override fun onEdit(position: Int) {
                    val food = dinnerView.list[position]

                    if (food.type == UserFood.TYPE_NORMAL) {
                        val intent = Intent(this@WorkoutIntensityFragment.context, FoodAddActivity::class.java)
                        intent.action = "edit"
                        intent.putExtra("data", food.data)
                        intent.putExtra("user_food_id", food.id)
                        intent.putExtra("food", food.food)
                        intent.putExtra("meal", food.meal)
                        intent.putExtra("date", currentDate.date)
                        startActivity(intent)
                    } else {
                        val intent = Intent(this@WorkoutIntensityFragment.context, FoodCustomAddActivity::class.java)
                        intent.action = "edit"
                        intent.putExtra("food", food)
                        intent.putExtra("meal", food.meal)
                        intent.putExtra("date", currentDate.date)
                        startActivity(intent)
                    }
                }

                override fun onDelete(position: Int) {
                    val intent = Intent("food_changed")
                    intent.putExtra("date", currentDate.date)
                    intent.putExtra("action", "remove")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    context.sendBroadcast(intent)

                    calculateSum()
                }

                override fun onActionClick(view: View) {
                    val intent = Intent(this@WorkoutIntensityFragment.context, FoodSearchActivity::class.java)
                    intent.putExtra("date", currentDate.date)
                    intent.putExtra("meal", "dinner")
                    startActivity(intent)
                }
            })

            // Same wiring as breakfast, bound to snacksView's list and the "snacks" meal string.
            snacksView.setTitle(getString(R.string.snacks))
            snacksView.setOnItemListener(object : DiaryFragmentFoodItem.OnItemListener {
                override fun onEdit(position: Int) {
                    val food = snacksView.list[position]

                    if (food.type == UserFood.TYPE_NORMAL) {
                        val intent = Intent(this@WorkoutIntensityFragment.context, FoodAddActivity::class.java)
                        intent.action = "edit"
                        intent.putExtra("data", food.data)
                        intent.putExtra("user_food_id", food.id)
                        intent.putExtra("food", food.food)
                        intent.putExtra("meal", food.meal)
                        intent.putExtra("date", currentDate.date)
                        startActivity(intent)
                    } else {
                        val intent = Intent(this@WorkoutIntensityFragment.context, FoodCustomAddActivity::class.java)
                        intent.action = "edit"
                        intent.putExtra("food", food)
                        intent.putExtra("meal", food.meal)
                        intent.putExtra("date", currentDate.date)
                        startActivity(intent)
                    }
                }

                override fun onDelete(position: Int) {
                    val intent = Intent("food_changed")
                    intent.putExtra("date", currentDate.date)
                    intent.putExtra("action", "remove")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    context.sendBroadcast(intent)

                    calculateSum()
                }

                override fun onActionClick(view: View) {
                    val intent = Intent(this@WorkoutIntensityFragment.context, FoodSearchActivity::class.java)
                    intent.putExtra("date", currentDate.date)
                    intent.putExtra("meal", "snacks")
                    startActivity(intent)
                }
            })

            activityView.setTitle(getString(R.string.activities))
            activityView.setOnItemActionListener(object :
                DiaryFragmentActivityItem.OnItemActionListener {
                // Stores the relation handed back by the section, so the board shows it on the
                // next refresh. The broadcast is limited to this package.
                // mActivityBroadcastReceiver ignores removes, so the calculateSum call here is
                // what updates the view.
                override fun onDelete(position: Int, relation: UserDateRelation) {
                    val intent = Intent("activity_changed")
                    intent.putExtra("date", currentDate.date)
                    intent.putExtra("action", "remove")
                    intent.putExtra("relation", relation)
                    this@WorkoutIntensityFragment.relation = relation
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.setPackage(context.packageName)
                    context.sendBroadcast(intent)

                    calculateSum()
                }

                // Opens the activity screen for this date with the user's weight, which may be
                // null.
                override fun onActionClick(view: View) {
                    val intent = Intent(this@WorkoutIntensityFragment.context, ActivityAddActivity::class.java)
                    intent.putExtra("date", currentDate.date)
                    intent.putExtra("weight", user?.weight)
                    startActivity(intent)
                }
            })
        }

        showCaseView()

    }

    /**
     * Finds the entry by id in each section. If its mealId equals that section's number (0 to 3),
     * the entry is edited in place. Otherwise it is removed, the section gets a placeholder if now
     * empty, and addFoodToMeal puts it under its new meal. Example: a lunch entry arriving with
     * mealId 3 leaves lunch and is then placed by addFoodToMeal(3, food).
     */
    private fun editMeal(food: UserFood){
        val exBreakfast = breakfastView.list.firstOrNull { it.id == food.id }
        if (exBreakfast != null) {
            if (food.mealId == 0) {
                breakfastView.editFood(food)
            } else {
                breakfastView.removeFood(exBreakfast)
                addInitItem(UserFood.MEAL_BREAKFAST_ID)
                addFoodToMeal(food.mealId, food)
            }
        }

        val exLunch = lunchView.list.firstOrNull { it.id == food.id }
        if (exLunch != null) {
            if (food.mealId == 1) {
                lunchView.editFood(food)
            } else {
                lunchView.removeFood(exLunch)
                addInitItem(UserFood.MEAL_LUNCH_ID)
                addFoodToMeal(food.mealId, food)
            }
        }

        val exDinner = dinnerView.list.firstOrNull { it.id == food.id }
        if (exDinner != null) {
            if (food.mealId == 2) {
                dinnerView.editFood(food)
            } else {
                dinnerView.removeFood(exDinner)
                addInitItem(UserFood.MEAL_DINNER_ID)
                addFoodToMeal(food.mealId, food)
            }
        }

        val exSnacks = snacksView.list.firstOrNull { it.id == food.id }
        if (exSnacks != null) {
            if (food.mealId == 3) {
                snacksView.editFood(food)
            } else {
                snacksView.removeFood(exSnacks)
                addInitItem(UserFood.MEAL_SNACKS_ID)
                addFoodToMeal(food.mealId, food)
            }
        }
    }
    /**
     * Adds an "add food" placeholder for an empty meal section. It returns at once if the section
     * has items, and does nothing if a placeholder with that id already exists. An id that matches
     * none of the first three constants is treated as snacks for the count check and the title.
     */
    private fun addInitItem(meal: Int) {
        when (meal) {
            UserFood.MEAL_BREAKFAST_ID -> if (breakfastView.listCount != 0) return
            UserFood.MEAL_LUNCH_ID -> if (lunchView.listCount != 0) return
            UserFood.MEAL_DINNER_ID -> if (dinnerView.listCount != 0) return
            else -> if (snacksView.listCount != 0) return
        }

        val exMealInInitItem = initItems.firstOrNull { it.id == meal }
        if (exMealInInitItem == null) {
            val title: String = when (meal) {
                UserFood.MEAL_BREAKFAST_ID -> getString(R.string.breakfast)
                UserFood.MEAL_LUNCH_ID -> getString(R.string.lunch)
                UserFood.MEAL_DINNER_ID -> getString(R.string.dinner)
                else -> getString(R.string.snacks)
            }

            initItems.add(
                DiaryDayMealListAdapter.Item(
                    meal,
                    title,
                    getString(R.string.add_food),
                    R.string.fa_utensils_solid,
                    R.color.colorPrimary,
                    R.color.greenCardBackground
                )
            )

            // Only a placeholder that was actually added here hides its section. calculateSum
            // shows a section again once it has items.
            when (meal) {
                UserFood.MEAL_BREAKFAST_ID -> breakfastView.visibility = View.GONE
                UserFood.MEAL_LUNCH_ID -> lunchView.visibility = View.GONE
                UserFood.MEAL_DINNER_ID -> dinnerView.visibility = View.GONE
                UserFood.MEAL_SNACKS_ID -> snacksView.visibility = View.GONE
            }

            // Sorting by ascending id keeps the placeholder rows in a fixed order. Copying back
            // into the same list object, instead of replacing it, keeps initAdapter's reference
            // valid.
            val tmp = ArrayList(initItems.sortedWith(compareBy<DiaryDayMealListAdapter.Item> { it.id }))
            initItems.clear()
            initItems.addAll(tmp)
            initAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The stored context is the guard used by onViewCreated, updateDate and calculateSum, and the
     * target for receiver registration.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    /**
     * Unregisters the three receivers from the same context they were registered on. The view is
     * about to go away, and without this its callbacks could still fire.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mContext?.let {
            it.unregisterReceiver(foodBroadcastReceiver)
            it.unregisterReceiver(mActivityBroadcastReceiver)
            it.unregisterReceiver(profileBroadcastReceiver)
        }
    }

    /**
     * Clearing the context makes the guards in updateDate, onViewCreated and calculateSum return
     * early once the fragment is no longer attached.
     */
    override fun onDetach() {
        super.onDetach()
        mContext = null
    }

    companion object {
        /**
         * The id of the activity placeholder row. It shares initItems' id space with the meal ids,
         * so it identifies that row in click handling and removal.
         */
        const val ACTIVITY_ID = 4
    }
}
