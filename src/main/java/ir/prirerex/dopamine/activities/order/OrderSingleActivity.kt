/*
 * Shows the details of one order loaded from the server. onCreate sets up the toolbar, system-bar
 * padding and icons, then requestDetails fetches the order whose id comes from the "id" intent
 * extra. The success callback fills the coach rows and the workout and diet program lists, and
 * shows or hides the two program-request menu items from flags in the response. Those items are
 * only reachable through the menu reference saved in onCreateOptionsMenu, so if the response
 * arrives before the menu exists, their visibility is left as the menu resource defines it.
 */
package ir.prirerex.dopamine.activities.order

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.android.volley.VolleyError
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.order.diet.DietProgramActivity
import ir.prirerex.dopamine.activities.order.workout.WorkoutProgramActivity
import ir.prirerex.dopamine.activities.program.ProgramRequestActivity
import ir.prirerex.dopamine.adapters.OrderDietProgramItemListAdapter
import ir.prirerex.dopamine.adapters.OrderWorkoutProgramItemListAdapter
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.databinding.ActivityOrderSingleBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.helpers.toast
import ir.prirerex.dopamine.models.Order
import ir.prirerex.dopamine.models.User
import ir.prirerex.dopamine.helpers.startActivity
import org.json.JSONObject

class OrderSingleActivity : BaseActivity() {
    lateinit var binding: ActivityOrderSingleBinding
    /**
     * Kept so the asynchronous response can toggle menu items; it stays null until
     * onCreateOptionsMenu runs.
     */
    var menu: Menu? = null
    /**
     * Filled from the response's "user" object on success.
     */
    var user: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderSingleBinding.inflate(layoutInflater)
        val ctx = this
        LocaleManager.setActivityLocale(ctx)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        // The non-null assertion depends on setSupportActionBar having run first; reordering these
        // calls would throw here.
        HelperWindow.initActivity(this, supportActionBar!!)
        // Pad the content view so it is not drawn under the system bars
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            // Returning the insets unconsumed lets child views still receive them.
            windowInsets
        }
        HelperMain.setIcon(ctx, binding.time, R.string.fa_calendar_alt, ContextCompat.getColor(ctx, R.color.colorGradientPinkStart))
        HelperMain.setIcon(ctx, binding.date, R.string.fa_clock, ContextCompat.getColor(ctx, R.color.red))
        HelperMain.setIcon(ctx, binding.workoutCoachIcon, R.string.fa_dumbbell_solid, ContextCompat.getColor(ctx, R.color.blueGray))
        HelperMain.setIcon(ctx, binding.dietCoachIcon, R.string.fa_bacon_solid, ContextCompat.getColor(ctx, R.color.orange))
        HelperMain.setIcon(ctx, binding.date, R.string.fa_calendar_times, ContextCompat.getColor(ctx, R.color.blue))
        requestDetails()
    }


    private fun requestDetails() {
        val dialog = LoadingDialog(this)
        val params = HashMap<String, String>()
        // A missing "id" extra falls back to 0; for id 42 the path ends in "/api/user/order/42".
        val request = AuthRequest(this, getString(R.string.url) + "/api/user/order/" + intent.getIntExtra("id", 0), params)
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                dialog.show()
            }

            // getJSONObject and getBoolean throw JSONException when "order", "user" or either flag
            // is absent, so the response must carry all of them.
            override fun onSuccess(response: JSONObject) {
                dialog.dismiss()
                val order = Order.fromJson(response.getJSONObject("order"))

                // Safe calls skip the update when the menu is not created yet or lacks the item.
                menu?.findItem(R.id.workout_program_request)?.isVisible = response.getBoolean("can_request_workout_program")
                menu?.findItem(R.id.diet_program_request)?.isVisible = response.getBoolean("can_request_diet_program")
                user = User.fromJson(response.getJSONObject("user"))

                binding.createdAt.text = order.createdAtReadable
                binding.toolbar.title = order.typeReadableFa
                // Each coach row is shown only when that coach is present and hidden otherwise, so
                // a reused layout never shows a stale name.
                if (order.dietCoach != null) {
                    binding.dietCoachLayout.visibility = View.VISIBLE
                    binding.dietCoach.text = order.dietCoach!!.fullName
                } else {
                    binding.dietCoachLayout.visibility = View.GONE
                }
                if (order.workoutCoach != null) {
                    binding.workoutCoachLayout.visibility = View.VISIBLE
                    binding.workoutCoach.text = order.workoutCoach!!.fullName
                } else {
                    binding.workoutCoachLayout.visibility = View.GONE
                }
                // An empty request list hides the whole section instead of showing an empty list
                // view.
                if (order.workoutProgramRequests.isNotEmpty()) {
                    val workoutAdapter = OrderWorkoutProgramItemListAdapter(this@OrderSingleActivity, order.workoutProgramRequests)
                    binding.workoutListView.adapter = workoutAdapter
                    binding.workoutListProgramList.visibility = View.VISIBLE
                    binding.workoutListView.setOnItemClickListener { parent, view, position, id ->

                        val program = order.workoutProgramRequests[position]
                        // The id may be null when a request has no program yet; "program_read" is
                        // true once userReadAt is set.
                        startActivity<WorkoutProgramActivity>(
                                "id" to program.program?.id,
                                "program_read" to (program.userReadAt != null)
                        )
                    }
                } else {
                    binding.workoutListProgramList.visibility = View.GONE
                }

                if (order.dietProgramRequests.isNotEmpty()) {
                    val dietAdapter = OrderDietProgramItemListAdapter(this@OrderSingleActivity, order.dietProgramRequests)
                    binding.dietListView.adapter = dietAdapter
                    binding.dietListProgramList.visibility = View.VISIBLE
                    binding.dietListView.setOnItemClickListener { parent, view, position, id ->

                        val program = order.dietProgramRequests[position]
                        startActivity<DietProgramActivity>(
                                "id" to program.program?.id,
                                "program_read" to (program.userReadAt != null)
                        )
                    }
                } else {
                    binding.dietListProgramList.visibility = View.GONE
                }
                // The server may attach an optional message, which is shown as a toast after the
                // views are filled.
                if (response.has("message")) {
                    toast(this@OrderSingleActivity, response.getString("message"))
                }
            }

            // On failure only the loading dialog is closed; the views keep their layout defaults
            // and the menu items are not changed.
            override fun onFailed(error: VolleyError) {
                dialog.dismiss()
            }

        })
        request.start()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menu = menu
        // The menu is stored before inflation, and the same object is filled in place, so the
        // saved reference sees the inflated items.
        menuInflater.inflate(R.menu.order_activity_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Both request items open ProgramRequestActivity and differ only in the "type" extra, "diet"
     * or "workout"; other items such as home fall through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.diet_program_request -> {
                startActivity<ProgramRequestActivity>("type" to "diet")
            }
            R.id.workout_program_request -> {
                startActivity<ProgramRequestActivity>("type" to "workout")
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
