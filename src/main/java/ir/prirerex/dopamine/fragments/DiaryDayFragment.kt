/*
 * Shows one diary day: four meal sections and an activity section filled from the server, running
 * nutrient totals, and a list of placeholder rows inviting the user to fill each empty section.
 * onViewCreated wires the views, click listeners and three broadcast receivers, then updateDate
 * sets the header label and requestDetails loads the day for currentDate. Each change, whether
 * from the server, a section listener or a broadcast, ends in calculateSum, which recomputes the
 * totals, keeps a placeholder for every empty section while hiding that section, and refreshes the
 * board. initItems is the list the placeholder adapter shows, so every change to it is followed by
 * notifyDataSetChanged.
 */
package ir.prirerex.dopamine.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

import java.io.Serializable

import org.jetbrains.anko.internals.AnkoInternals
import org.json.JSONObject

class DiaryDayFragment : Fragment() {
    /**
     * Set in onAttach and cleared in onDetach; the lambdas below check it so that work started
     * before a detach does nothing afterwards.
     */
    private var mContext: Context? = null
    /**
     * Built from the "today" argument and never moved; updateDate compares currentDate against it
     * and against one day either side.
     */
    private lateinit var todayDate: HelperDateTime
    /**
     * The day being shown. The arrow buttons move it by one day, and every request, intent and
     * broadcast filter uses its date string.
     */
    private lateinit var currentDate: HelperDateTime
    private lateinit var progressBar: ProgressBar
    /**
     * Placeholder rows, one per empty section, kept sorted by id. initAdapter wraps this same
     * list, so the list view reflects any edit once notifyDataSetChanged is called.
     */
    private val initItems = ArrayList<DiaryDayMealListAdapter.Item>()
    private lateinit var initAdapter: DiaryDayMealListAdapter
    /**
     * Public and created with an empty list; calculateSum fills it indirectly through
     * DiaryDayBoardItemsRunnable, which receives this fragment.
     */
    lateinit var boardAdapter: DiaryDayAdapter

    private var user: User? = null
    /**
     * The day's server record. It is replaced by requestDetails, by the add and edit broadcasts
     * and by an activity deletion, and calculateSum refreshes the board only while it is non-null.
     */
    var relation: UserDateRelation? = null
    /**
     * Date of the last successful load. onFailed compares it with currentDate to decide whether
     * the sections still show the right day.
     */
    private var loadedDate: String? = null

    private lateinit var baseLayout: View
    private lateinit var breakfastView: DiaryFragmentFoodItem
    private lateinit var lunchView: DiaryFragmentFoodItem
    private lateinit var dinnerView: DiaryFragmentFoodItem
    private lateinit var snacksView: DiaryFragmentFoodItem
    private lateinit var activityView: DiaryFragmentActivityItem
    private lateinit var mealList: ListView
    private lateinit var binding : DiaryDayFragmentBinding

    /**
     * Public totals that only calculateSum writes. Each call resets them to zero and then adds the
     * four meal sections; activities add nothing.
     */
    var calorieSum = 0.0
    var fatSum = 0.0
    var fiberSum = 0.0
    var carbsSum = 0.0
    var proteinSum = 0.0

    companion object {
        /**
         * Id of the activity placeholder row. It sits after the meal placeholders because
         * initItems is sorted by id, and the row built in calculateSum uses the literal 4 to match
         * it.
         */
        const val ACTIVITY_ID = 4
    }

    /**
     * Everything that needs a context runs only when mContext is set. If it is unset, the lateinit
     * views stay unassigned and the receivers are never registered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mContext?.let {
            val swipeRefreshLayout = binding.swipeRefreshLayout
            val fragment: Fragment = this
            progressBar = binding.progressBar
            baseLayout = binding.baseLayout
            breakfastView = binding.breakfast
            lunchView = binding.lunch
            dinnerView = binding.dinner
            snacksView = binding.snacks
            activityView = binding.activity
            mealList = binding.mealList
            // The adapter holds initItems itself rather than a copy, which is why later code edits
            // the list and only notifies.
            initAdapter = DiaryDayMealListAdapter(it, initItems)
            mealList.adapter = initAdapter
            // Both "date" and "today" must be in the arguments; requireArguments throws if the
            // fragment was created without any.
            currentDate = HelperDateTime.fromDate(requireArguments().getString("date"))
            todayDate = HelperDateTime.fromDate(requireArguments().getString("today"))
            boardAdapter = DiaryDayAdapter(it, ArrayList())
            binding.boardListView.adapter = boardAdapter
            // position indexes initItems, so it counts placeholders, not meals. For example, with
            // only lunch and snacks empty, position 1 is the snacks row.
            mealList.setOnItemClickListener { _, _, position, _ ->
                if(user != null && !user!!.profileCompleted) {
                    Toast.makeText(requireActivity(), getString(R.string.complete_profile_alert), Toast.LENGTH_SHORT).show()
                } else {
                    when (initItems[position].id) {
                        UserFood.MEAL_BREAKFAST_ID -> {
                            AnkoInternals.internalStartActivity(requireActivity(), FoodSearchActivity::class.java, arrayOf("date" to currentDate.date, "meal" to "breakfast"))
                        }
                        UserFood.MEAL_LUNCH_ID -> {
                            AnkoInternals.internalStartActivity(requireActivity(), FoodSearchActivity::class.java, arrayOf("date" to currentDate.date, "meal" to "lunch"))
                        }
                        UserFood.MEAL_DINNER_ID -> {
                            AnkoInternals.internalStartActivity(requireActivity(), FoodSearchActivity::class.java, arrayOf("date" to currentDate.date, "meal" to "dinner"))
                        }
                        UserFood.MEAL_SNACKS_ID -> {
                            AnkoInternals.internalStartActivity(requireActivity(), FoodSearchActivity::class.java, arrayOf("date" to currentDate.date, "meal" to "snacks"))
                        }
                        ACTIVITY_ID -> {
                            // The activity screen also receives the user's weight, which is null
                            // until user is set.
                            AnkoInternals.internalStartActivity(requireActivity(), ActivityAddActivity::class.java, arrayOf("date" to currentDate.date, "weight" to user?.weight))
                        }
                    }
                }
            }
            // The host must be MainActivity, otherwise this cast throws. user is read once here;
            // the click lambdas above read the field later, when it is already set.
            user = (it as MainActivity).user

            // The three receivers are registered against the host context and must be unregistered
            // against the same context in onDestroyView. Being not exported, they accept only
            // broadcasts from this app.
            ContextCompat.registerReceiver(it, foodBroadcastReceiver, mFoodIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
            ContextCompat.registerReceiver(it, mActivityBroadcastReceiver, mActivityIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
            ContextCompat.registerReceiver(it, profileBroadcastReceiver, mProfileChangedIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)

            // The day arrows and the fab belong to the activity layout, not this fragment's
            // binding, and are looked up there with a non-null assertion.
            it.findViewById<View>(R.id.next_day)!!.setOnClickListener {
                // Moving the date re-labels the header and reloads. Sections keep their old
                // content until the response arrives or onFailed empties them.
                currentDate = currentDate.addDays(1)
                updateDate()
            }
            it.findViewById<View>(R.id.previous_day)!!.setOnClickListener {
                currentDate = currentDate.addDays(-1)
                updateDate()
            }
            // Unlike the meal placeholders, the fab passes only the date, so the search screen
            // gets no meal.
            it.findViewById<View>(R.id.fab)!!.setOnClickListener {
                if(user != null && user!!.profileCompleted) {
                    AnkoInternals.internalStartActivity(requireActivity(), FoodSearchActivity::class.java, arrayOf("date" to currentDate.date))
                } else {
                    Toast.makeText(requireActivity(), getString(R.string.complete_profile_alert), Toast.LENGTH_SHORT).show()
                }
            }

            val circle = Circle()
            circle.color = ContextCompat.getColor(it, R.color.colorAccent)
            progressBar.indeterminateDrawable = circle

            // Initial load for the date taken from the arguments.
            updateDate()

            // A pull reloads the same date; both response callbacks stop the refresh indicator.
            swipeRefreshLayout.setOnRefreshListener {
                updateDate()
            }

            breakfastView.setTitle(getString(R.string.breakfast))
            breakfastView.setOnItemListener(object : DiaryFragmentFoodItem.OnItemListener {
                override fun onDelete(position: Int) {
                    // Deletion is announced as a "food_changed" broadcast with action "remove".
                    // This fragment's own food receiver answers by recalculating, and calculateSum
                    // also runs directly on the next line.
                    val intent = Intent("food_changed")
                    intent.putExtra("date", currentDate.date)
                    intent.putExtra("action", "remove")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    it.sendBroadcast(intent)
                    calculateSum()
                }

                override fun onEdit(position: Int) {
                    // position indexes the section's own list, so the item edited is the one the
                    // section reports, not a placeholder row.
                    val food = breakfastView.list[position]
                    // Normal foods are edited on FoodAddActivity with their separate fields and
                    // the user-food id. Every other type goes to FoodCustomAddActivity as one
                    // whole object.
                    if(food.type == UserFood.TYPE_NORMAL) {
                        val intent = Intent(
                            context,
                            FoodAddActivity::class.java
                        )
                        intent.action = "edit"
                        intent.putExtra("data", food.data)
                        intent.putExtra("user_food_id", food.id)
                        intent.putExtra("food", food.food)
                        intent.putExtra("meal", food.meal)
                        // Uses currentDate, the day shown in the header.
                        intent.putExtra("date", currentDate.date)
                        fragment.startActivity(intent)
                    } else {
                        val intent = Intent(
                            context,
                            FoodCustomAddActivity::class.java
                        )
                        intent.action = "edit"
                        intent.putExtra("food", food)
                        intent.putExtra("meal", food.meal)
                        intent.putExtra("date", currentDate.date)
                        fragment.startActivity(intent)
                    }
                }

                // The section's action button opens food search with this section's meal name
                // preset.
                override fun onActionClick(v: View) {
                    val intent = Intent(
                        context,
                        FoodSearchActivity::class.java
                    )
                    intent.putExtra("date", currentDate.date)
                    intent.putExtra("meal", "breakfast")
                    fragment.startActivity(intent)
                }
            })

            lunchView.setTitle(getString(R.string.lunch))

            // Lunch repeats the breakfast wiring and differs only in the section it reads and the
            // "lunch" meal name.
            lunchView.setOnItemListener(object : DiaryFragmentFoodItem.OnItemListener {
                override fun onDelete(position: Int) {
                    val intent = Intent("food_changed")
                    intent.putExtra("date", currentDate.date)
                    intent.putExtra("action", "remove")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    it.sendBroadcast(intent)
                    calculateSum()
                }

                override fun onEdit(position: Int) {
                    val food = lunchView.list[position]
                    if(food.type == UserFood.TYPE_NORMAL) {
                        val intent = Intent(
                            context,
                            FoodAddActivity::class.java
                        )
                        intent.action = "edit"
                        intent.putExtra("data", food.data)
                        intent.putExtra("user_food_id", food.id)
                        intent.putExtra("food", food.food)
                        intent.putExtra("meal", food.meal)
                        intent.putExtra("date", currentDate.date)
                        fragment.startActivity(intent)
                    } else {
                        val intent = Intent(
                            context,
                            FoodCustomAddActivity::class.java
                        )
                        intent.action = "edit"
                        intent.putExtra("food", food)
                        intent.putExtra("meal", food.meal)
                        intent.putExtra("date", currentDate.date)
                        fragment.startActivity(intent)
                    }
                }

                override fun onActionClick(v: View) {
                    val intent = Intent(
                        context,
                        FoodSearchActivity::class.java
                    )
                    intent.putExtra("date", currentDate.date)
                    intent.putExtra("meal", "lunch")
                    fragment.startActivity(intent)
                }
            })

            dinnerView.setTitle(getString(R.string.dinner))

            // Dinner repeats the breakfast wiring with its own section and the "dinner" meal name.
            dinnerView.setOnItemListener(object : DiaryFragmentFoodItem.OnItemListener {
                override fun onDelete(position: Int) {
                    val intent = Intent("food_changed")
                    intent.putExtra("date", currentDate.date)
                    intent.putExtra("action", "remove")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    it.sendBroadcast(intent)
                    calculateSum()
                }

                override fun onEdit(position: Int) {
                    val food = dinnerView.list[position]
                    if(food.type == UserFood.TYPE_NORMAL) {
                        val intent = Intent(
                            context,
                            FoodAddActivity::class.java
                        )
                        intent.action = "edit"
                        intent.putExtra("data", food.data)
                        intent.putExtra("user_food_id", food.id)
                        intent.putExtra("food", food.food)
                        intent.putExtra("meal", food.meal)
                        intent.putExtra("date", currentDate.date)
                        fragment.startActivity(intent)
                    } else {
                        val intent = Intent(
                            context,
                            FoodCustomAddActivity::class.java
                        )
                        intent.action = "edit"
                        intent.putExtra("food", food)
                        intent.putExtra("meal", food.meal)
                        intent.putExtra("date", currentDate.date)
                        fragment.startActivity(intent)
                    }
                }

                override fun onActionClick(v: View) {
                    val intent = Intent(
                        context,
                        FoodSearchActivity::class.java
                    )
                    intent.putExtra("date", currentDate.date)
                    intent.putExtra("meal", "dinner")
                    fragment.startActivity(intent)
                }
            })

            snacksView.setTitle(getString(R.string.snacks))

            // Snacks repeats the breakfast wiring with its own section and the "snacks" meal name.
            snacksView.setOnItemListener(object : DiaryFragmentFoodItem.OnItemListener {
                override fun onDelete(position: Int) {
                    val intent = Intent("food_changed")
                    intent.putExtra("date", currentDate.date)
                    intent.putExtra("action", "remove")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    it.sendBroadcast(intent)
                    calculateSum()
                }

                override fun onEdit(position: Int) {
                    val food = snacksView.list[position]
                    if(food.type == UserFood.TYPE_NORMAL) {
                        val intent = Intent(
                            context,
                            FoodAddActivity::class.java
                        )
                        intent.action = "edit"
                        intent.putExtra("data", food.data)
                        intent.putExtra("user_food_id", food.id)
                        intent.putExtra("food", food.food)
                        intent.putExtra("meal", food.meal)
                        intent.putExtra("date", currentDate.date)
                        fragment.startActivity(intent)
                    } else {
                        val intent = Intent(
                            context,
                            FoodCustomAddActivity::class.java
                        )
                        intent.action = "edit"
                        intent.putExtra("food", food)
                        intent.putExtra("meal", food.meal)
                        intent.putExtra("date", currentDate.date)
                        fragment.startActivity(intent)
                    }
                }

                override fun onActionClick(v: View) {
                    val intent = Intent(
                        context,
                        FoodSearchActivity::class.java
                    )
                    intent.putExtra("date", currentDate.date)
                    intent.putExtra("meal", "snacks")
                    fragment.startActivity(intent)
                }
            })

            activityView.setTitle(getString(R.string.activities))
            activityView.setOnItemActionListener(object :
                DiaryFragmentActivityItem.OnItemActionListener {
                // The relation handed back by the section becomes this fragment's relation before
                // the recalculation, so the board refreshed in calculateSum uses it. setPackage
                // keeps the broadcast inside this app.
                override fun onDelete(position: Int, relation: UserDateRelation) {
                    val intent = Intent("activity_changed")
                    intent.putExtra("date", currentDate.date)
                    intent.putExtra("action", "remove")
                    intent.putExtra("relation", relation)
                    this@DiaryDayFragment.relation = relation
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.setPackage(it.packageName)
                    it.sendBroadcast(intent)
                    calculateSum()
                }

                override fun onActionClick(v: View) {
                    val intent = Intent(
                        context,
                        ActivityAddActivity::class.java
                    )
                    intent.putExtra("date", currentDate.date)
                    // The cast to Serializable selects the putExtra overload that accepts a
                    // nullable weight.
                    intent.putExtra("weight", user?.weight as Serializable?)
                    fragment.startActivity(intent)
                }
            })
        }

        showCaseView()
    }

    /**
     * Sets the header label and then loads data. Nothing happens if the fragment is detached, and
     * the label lookup requires a MainActivity host.
     */
    private fun updateDate() {
        val context = mContext
        context?.let {
            (it as MainActivity).findViewById<TextView>(R.id.current_day)!!.text =
                if (currentDate.jdf!!.gregorianDate == todayDate.jdf!!.gregorianDate) getString(R.string.today)
                else if (currentDate.jdf!!.gregorianDate == todayDate.addDays(1)?.jdf!!.gregorianDate) getString(
                    R.string.tomorrow
                )
                else if (currentDate.jdf!!.gregorianDate == todayDate.addDays(-1)?.jdf!!.gregorianDate) getString(
                    R.string.yesterday
                )
                else currentDate.readable
            // The load always follows the label, so every date change also triggers a request.
            requestDetails()
           }
    }

    /**
     * Posts the current date to the food list endpoint. onStart shows the spinner, and both
     * outcomes hide it and stop the pull-to-refresh.
     */
    private fun requestDetails() {
        if (context == null) return
        val request = AuthRequest(requireContext(), getString(R.string.url) + "/api/user/food/list", HashMap<String, String>(2).apply {
                put("date", currentDate.date)
            })
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onSuccess(response: JSONObject) {
                binding.swipeRefreshLayout.isRefreshing = false
                progressBar.visibility = View.GONE

                // A response with success set to false leaves the sections as they were and only
                // shows the server's message.
                if (response.getBoolean("success")) {
                    // loadedDate takes the date current when the response arrives, and onFailed
                    // checks it later.
                    loadedDate = currentDate.date
                    // A day with no server record is shown fully empty, with the board hidden and
                    // all five placeholders.
                    if(response.isNull("relation")) {
                        binding.boardListView.visibility = View.GONE
                        clearDay()
                    } else {
                        // Sections are emptied before the new relation is applied, so the foods
                        // from the previous day do not add up with the new ones.
                        breakfastView.clearList()
                        lunchView.clearList()
                        dinnerView.clearList()
                        snacksView.clearList()
                        activityView.clearList()

                        relation = UserDateRelation.fromJson(response.getJSONObject("relation"))

                        // Foods are split among the sections by their meal string; a food whose
                        // meal matches none of the four names appears in no section.
                        breakfastView.setFoods(getList(relation!!.foods, "breakfast"))
                        lunchView.setFoods(getList(relation!!.foods, "lunch"))
                        dinnerView.setFoods(getList(relation!!.foods, "dinner"))
                        snacksView.setFoods(getList(relation!!.foods, "snacks"))
                        activityView.setActivities(relation!!.activities)

                        calculateSum()
                    }
                } else {
                    Toast.makeText(requireActivity(), response.getString("message"), Toast.LENGTH_SHORT)
                        .show()
                }
            }

            // On failure the sections keep what they showed only if it was loaded for the
            // current date. Otherwise they are emptied.
            override fun onFailed(error: VolleyError) {
                progressBar.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                if (loadedDate != currentDate.date) clearDay()
            }

            override fun onStart() {
                progressBar.visibility = View.VISIBLE
            }
        })
        request.start()
    }

    /**
     * Adds two guide steps that point at the host's next and previous day buttons, each with its
     * own key string. The host must be MainActivity.
     */
    private fun showCaseView() {
        if (context != null) {
            val guideView = HelperGuideView(requireContext())
            guideView.add(
                R.string.change_date,
                R.string.next_date_show_case,
                (activity as MainActivity).binding.nextDay,
                "diary_day_fragment_next_date"
            )
            guideView.add(
                R.string.change_date,
                R.string.previous_date_show_case,
                (activity as MainActivity).binding.previousDay,
                "diary_day_fragment_previous_date"
            )
            guideView.show()
        }

    }

    /**
     * Empties every section and rebuilds the placeholders through calculateSum.
     */
    private fun clearDay() {
        // initItems is emptied before calculateSum, so placeholders are rebuilt from scratch
        // through addInitItem in id order.
        initItems.clear()
        breakfastView.clearList()
        lunchView.clearList()
        dinnerView.clearList()
        snacksView.clearList()
        activityView.clearList()
        calculateSum()
    }

    /**
     * Recomputes from the sections' own totals rather than from relation. For example, breakfast
     * at 300 kcal plus snacks at 150 kcal gives calorieSum 450, while lunch and dinner, being
     * empty, get placeholders and are hidden.
     */
    private fun calculateSum() {
        if (context == null) return

        calorieSum = 0.0
        fatSum = 0.0
        fiberSum = 0.0
        carbsSum = 0.0
        proteinSum = 0.0

        // A section with items loses its placeholder and becomes visible; removing a missing row
        // passes null to remove, which leaves the list unchanged.
        if (breakfastView.listCount > 0) {
            initItems.remove(initItems.firstOrNull { it.id == UserFood.MEAL_BREAKFAST_ID })
            breakfastView.visibility = View.VISIBLE
            calorieSum += breakfastView.totalCalorie
            fiberSum += breakfastView.totalFiber
            fatSum += breakfastView.totalFat
            carbsSum += breakfastView.totalCarbs
            proteinSum += breakfastView.totalProtein
        } else {
            // addInitItem adds the row only if none with this id exists, so repeated calls produce
            // no duplicates.
            addInitItem(UserFood.MEAL_BREAKFAST_ID)
        }

        if (lunchView.listCount > 0) {
            initItems.remove(initItems.firstOrNull { it.id == UserFood.MEAL_LUNCH_ID })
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
            initItems.remove(initItems.firstOrNull { it.id == UserFood.MEAL_DINNER_ID })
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
            initItems.remove(initItems.firstOrNull { it.id == UserFood.MEAL_SNACKS_ID })
            snacksView.visibility = View.VISIBLE
            calorieSum += snacksView.totalCalorie
            fiberSum += snacksView.totalFiber
            fatSum += snacksView.totalFat
            carbsSum += snacksView.totalCarbs
            proteinSum += snacksView.totalProtein
        } else {
            addInitItem(UserFood.MEAL_SNACKS_ID)
        }

        // The activity section contributes no totals; it only toggles between its own view and its
        // placeholder.
        if (activityView.listCount > 0) {
            initItems.remove(initItems.firstOrNull { it.id == ACTIVITY_ID })
            activityView.visibility = View.VISIBLE
        } else {
            // runOnUiThread runs at once when already on the UI thread, so the activity row is
            // normally added before the notify at the end of this method.
            requireActivity().runOnUiThread(object: Runnable {
                override fun run() {
                    // This row is appended without re-sorting. Its id 4 is the highest, so it
                    // lands in place unless a later addInitItem sorts the list again.
                    if (initItems.firstOrNull { it.id == ACTIVITY_ID } == null) {
                        initItems.add(
                            DiaryDayMealListAdapter.Item(
                                4,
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

        mContext?.let {
            // Without a relation the board keeps whatever it last showed.
            if(relation != null) {
                // Refresh the board with the recalculated totals
                requireActivity().runOnUiThread(DiaryDayBoardItemsRunnable(it, this))
            }

        }
        requireActivity().runOnUiThread {
            initAdapter.notifyDataSetChanged()
            // The board is shown only when some meal has food; activities alone leave it hidden.
            if(breakfastView.listCount == 0 && lunchView.listCount == 0 && dinnerView.listCount == 0 && snacksView.listCount == 0) {
                binding.boardListView.visibility = View.GONE
            } else {
                binding.boardListView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Filters by exact meal string and keeps the server's order; empty input gives an empty list.
     */
    private fun getList(foods: ArrayList<UserFood>, meal: String): ArrayList<UserFood> {
        val list = ArrayList<UserFood>()
        for (food in foods) {
            if (meal == food.meal)
                list.add(food)
        }
        return list
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = DiaryDayFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    private val mFoodIntentFilter = IntentFilter("food_changed")
    /**
     * Handles "food_changed". A removal only triggers a recalculation, without taking anything out
     * of a section. Add and edit apply only when the date matches currentDate.
     */
    private val foodBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if(intent.getStringExtra("action") == "remove") calculateSum()
            else {
                val date = intent.getStringExtra("date")
                if (date != currentDate.date) {
                    // Food changed for a different date: drop it from this day's meals
                    if (intent.getStringExtra("action") != "remove") {
                        // Removes the food from every section, since its old meal is not known
                        // here. addInitItem then adds placeholders only for the sections this
                        // leaves empty.
                        val food = intent.getParcelableExtra<UserFood>("food") as UserFood
                        breakfastView.removeFood(food)
                        lunchView.removeFood(food)
                        dinnerView.removeFood(food)
                        snacksView.removeFood(food)
                        addInitItem(UserFood.MEAL_BREAKFAST_ID)
                        addInitItem(UserFood.MEAL_LUNCH_ID)
                        addInitItem(UserFood.MEAL_DINNER_ID)
                        addInitItem(UserFood.MEAL_SNACKS_ID)
                    }
                } else if (intent.getStringExtra("action") == "add") {
                    // The sender must include both "food" and "relation"; a missing extra makes
                    // the non-null cast throw.
                    val food = intent.getParcelableExtra<UserFood>("food") as UserFood
                    relation = intent.getParcelableExtra<UserDateRelation>("relation") as UserDateRelation

                    // addFoodToMeal already calls calculateSum, so the next call recomputes the
                    // same totals a second time.
                    addFoodToMeal(food.mealId, food)

                    calculateSum()
                } else if (intent.getStringExtra("action") == "edit") {
                    val food = intent.getParcelableExtra<UserFood>("food") as UserFood
                    relation = intent.getParcelableExtra<UserDateRelation>("relation") as UserDateRelation

                    // editMeal decides between an in-place update and a move to another section.
                    editMeal(food)

                    calculateSum()
                }
            }
        }
    }

    private val mActivityIntentFilter = IntentFilter("activity_changed")
    /**
     * Only "add" for the shown date is handled; any other date or action is ignored. relation is
     * not cast here, so it may become null, which stops the board refresh.
     */
    private val mActivityBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val date = intent.getStringExtra("date")
            if (date != currentDate.date) return
            if (intent.getStringExtra("action") == "add") {
                val activity = intent.getParcelableExtra<UserActivity>("activity") as UserActivity
                relation = intent.getParcelableExtra<UserDateRelation>("relation")

                activityView.addActivity(activity)
                // The activity placeholder is removed directly, before calculateSum confirms the
                // activity section is non-empty.
                initItems.remove(initItems.firstOrNull { it.id == ACTIVITY_ID })

                calculateSum()
            }
        }
    }

    private val mProfileChangedIntentFilter = IntentFilter("profile_changed")
    private val profileBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any profile change reloads the whole day from the server for currentDate.
            requestDetails()
        }
    }

    /**
     * Finds the food by id in each section. If its mealId still matches, it is edited in place;
     * otherwise it moves. For example, a breakfast item saved with mealId 2 is removed from
     * breakfast, breakfast gets a placeholder if now empty, and the item is added to dinner.
     */
    private fun editMeal(userFood: UserFood) {
        breakfastView.list.firstOrNull { it.id == userFood.id }?.let {
            if(userFood.mealId == 0) {
                breakfastView.editFood(userFood)
            } else {
                breakfastView.removeFood(it)
                addInitItem(UserFood.MEAL_BREAKFAST_ID)
                addFoodToMeal(userFood.mealId, userFood)
            }
        }
        lunchView.list.firstOrNull { it.id == userFood.id }?.let {
            if(userFood.mealId == 1) {
                lunchView.editFood(userFood)
            } else {
                lunchView.removeFood(it)
                addInitItem(UserFood.MEAL_LUNCH_ID)
                addFoodToMeal(userFood.mealId, userFood)
            }
        }
        dinnerView.list.firstOrNull { it.id == userFood.id }?.let {
            if(userFood.mealId == 2) {
                dinnerView.editFood(userFood)
            } else {
                dinnerView.removeFood(it)
                addInitItem(UserFood.MEAL_DINNER_ID)
                addFoodToMeal(userFood.mealId, userFood)
            }
        }
        snacksView.list.firstOrNull { it.id == userFood.id }?.let {
            if(userFood.mealId == 3) {
                snacksView.editFood(userFood)
            } else {
                snacksView.removeFood(it)
                addInitItem(UserFood.MEAL_SNACKS_ID)
                addFoodToMeal(userFood.mealId, userFood)
            }
        }
    }

    /**
     * mealId 0 to 3 selects breakfast, lunch, dinner or snacks; any other value adds nothing. The
     * placeholder whose id equals mealId is removed, and the totals are recalculated.
     */
    private fun addFoodToMeal(mealId: Int, userFood: UserFood) {
        if (mealId == 0) breakfastView.addFood(userFood)
        else if (mealId == 1) lunchView.addFood(userFood)
        else if (mealId == 2) dinnerView.addFood(userFood)
        else if (mealId == 3) snacksView.addFood(userFood)
        initItems.remove(initItems.firstOrNull { it.id == mealId })

        calculateSum()
    }

    /**
     * Adds a meal placeholder and hides its section, but only when that section is empty. Any id
     * other than 0, 1 or 2 is checked against the snacks section.
     */
    private fun addInitItem(id: Int) {
        if(id == UserFood.MEAL_BREAKFAST_ID && breakfastView.listCount != 0) return
        if(id == UserFood.MEAL_LUNCH_ID && lunchView.listCount != 0) return
        if(id == UserFood.MEAL_DINNER_ID && dinnerView.listCount != 0) return
        if(id != 0 && id != 1 && id != 2 && snacksView.listCount != 0) return

        // The title falls back to snacks for any id that is not breakfast, lunch or dinner.
        if(!initItems.any { it.id == id }) {
            initItems.add(
                DiaryDayMealListAdapter.Item(
                    id,
                    if(id == UserFood.MEAL_BREAKFAST_ID) getString(R.string.breakfast) else if(id == UserFood.MEAL_LUNCH_ID) getString(R.string.lunch) else if(id == UserFood.MEAL_DINNER_ID) getString(R.string.dinner) else getString(
                        R.string.snacks),
                    getString(R.string.add_food),
                    R.string.fa_utensils_solid,
                    R.color.colorPrimary,
                    R.color.greenCardBackground
                )
            )

            if (id == UserFood.MEAL_BREAKFAST_ID) breakfastView.visibility = View.GONE
            else if (id == UserFood.MEAL_LUNCH_ID) lunchView.visibility = View.GONE
            else if (id == UserFood.MEAL_DINNER_ID) dinnerView.visibility = View.GONE
            else if (id == UserFood.MEAL_SNACKS_ID) snacksView.visibility = View.GONE

            // The list is re-sorted in place, keeping the same list object the adapter holds. For
            // example, ids [4, 0] plus a new 2 become [0, 2, 4].
            initItems.apply {
                val sortedList = ArrayList<DiaryDayMealListAdapter.Item>(sortedWith(compareBy<DiaryDayMealListAdapter.Item> { it.id }))
                clear()
                addAll(sortedList)
            }
            initAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        mContext?.let {
            // These must mirror the three registrations in onViewCreated, made against the same
            // context.
            it.unregisterReceiver(foodBroadcastReceiver)
            it.unregisterReceiver(mActivityBroadcastReceiver)
            it.unregisterReceiver(profileBroadcastReceiver)
        }
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // mContext stays set only between attach and detach.
        mContext = context
    }

    override fun onDetach() {
        super.onDetach()
        mContext = null
    }
}
