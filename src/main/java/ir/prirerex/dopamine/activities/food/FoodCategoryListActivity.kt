/*
 * Shows the foods of one category as a paged list and lets the user either add a food or pick one
 * for comparison. onCreate reads the category from the launching intent, and in compare mode the
 * primary food too, then sets up the RecyclerView with an adapter over the activity's food list
 * and requests page one. Each response is appended to that list. Further pages are requested only
 * through the adapter's load-more listener, which is installed only while the reported total
 * exceeds the items covered by the pages fetched so far. The receivers registered in onCreate are
 * unregistered in onDestroy.
 */
package ir.prirerex.dopamine.activities.food

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.FoodCategoryListRecyclerAdapter
import ir.prirerex.dopamine.databinding.ActivityFoodCategoryListBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.interfaces.OnItemClickListener
import ir.prirerex.dopamine.interfaces.OnLoadMoreListener
import ir.prirerex.dopamine.models.Food
import ir.prirerex.dopamine.models.FoodCategory
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

class FoodCategoryListActivity : BaseActivity() {
    // Both receivers close this list once a food was changed or a compare item was picked
    private val mIntentFilter = IntentFilter("food_changed")
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(arg0: Context, intent: Intent) {
            finish()
        }
    }

    private val mCompareIntentFilter = IntentFilter("compare_selected")
    private val compareBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(arg0: Context, intent: Intent) {
            finish()
        }
    }
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var adapter: FoodCategoryListRecyclerAdapter
    /**
     * Set only when the intent action is "compare"; while non-null, its id is sent as the ignore
     * query parameter of every page request.
     */
    private var primaryFood: Food? = null
    /**
     * Passed to the adapter in onCreate; requestPage only appends to it and reports each new
     * position to the adapter with notifyItemInserted.
     */
    private val foods = ArrayList<Food>()
    private lateinit var category: FoodCategory
    private lateinit var binding: ActivityFoodCategoryListBinding
    /**
     * Last page requested, starting at 1. The load-more listener increments it, and a failed
     * request for a later page rolls it back by one.
     */
    var page: Int = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFoodCategoryListBinding.inflate(layoutInflater)

        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
        // The non-null assertion relies on setSupportActionBar having run just above.
        HelperWindow.initActivity(this, supportActionBar!!)
        ContextCompat.registerReceiver(this, broadcastReceiver, mIntentFilter, ContextCompat.RECEIVER_EXPORTED);
        ContextCompat.registerReceiver(this, compareBroadcastReceiver, mCompareIntentFilter, ContextCompat.RECEIVER_EXPORTED);
        // The "category" extra is required; a launching intent without it throws here.
        category = intent.getParcelableExtra("category")!!
        binding.toolbar.title = category.name

        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        if (intent.action == "compare") {
            // In compare mode the "primary_food" extra is required as well, or this line throws.
            primaryFood = intent.getParcelableExtra("primary_food")!!
        }

        mRecyclerView = binding.recyclerView

        val itemAnimator = DefaultItemAnimator()
        itemAnimator.addDuration = 1000
        itemAnimator.removeDuration = 1000

        mRecyclerView.itemAnimator = itemAnimator
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.setHasFixedSize(false)

        adapter = FoodCategoryListRecyclerAdapter(this, foods, mRecyclerView)
        mRecyclerView.adapter = adapter

        adapter.listener = (object : OnItemClickListener {
            override fun onClick(position: Int) {
                // In compare mode a tap opens the comparison with the picked food, never the add screen.
                if (intent.action == "compare") {
                    startActivity(Intent(this@FoodCategoryListActivity, FoodCompareActivity::class.java).putExtra("primary_food", primaryFood).putExtra("secondary_food", foods[position]))
                    finish()
                } else {
                    val activity = this@FoodCategoryListActivity
                    val intent = Intent(this@FoodCategoryListActivity, FoodAddActivity::class.java)
                    intent.putExtra("food", activity.foods[position])
                    // Outside compare mode the "date" extra must be present or this throws; "meal"
                    // is forwarded as is, even when it is null.
                    var date = this@FoodCategoryListActivity.intent.getStringExtra("date")!!
                    intent.putExtra("date", date)
                    intent.putExtra("meal", this@FoodCategoryListActivity.intent.getStringExtra("meal"))
                    activity.startActivity(intent)
                }
            }
        })


        requestPage(page)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
        unregisterReceiver(compareBroadcastReceiver)
    }

    /**
     * Sends the page number and category id as request parameters. The callback hides the progress
     * bar, sets the adapter's page size, decides whether more pages may load, appends the returned
     * foods and then toggles the empty view.
     */
    fun requestPage(page: Int) {
        val activity = this@FoodCategoryListActivity
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        params["category_id"] = category.id.toString()

        val request = AuthRequest(
            this, getString(R.string.url) + "/api/user/food/search"
                    + (if ((primaryFood != null)) "?ignore=" + primaryFood!!.id.toString() else ""), params
        )
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                binding.progressBar.visibility = View.VISIBLE
            }

            @Throws(JSONException::class)
            override fun onSuccess(response: JSONObject) {
                binding.progressBar.visibility = View.GONE
                adapter.setPerPage(response.getInt("per_page"))

                // For example, with per_page 20 and total 45: page 1 gives 45 > 20 and page 2
                // gives 45 > 40, so the listener stays set; page 3 gives 45 > 60, which is false,
                // so the listener is removed. A null total also removes it.
                if (!response.isNull("total") && response.getInt("total") > response.getInt("per_page") * page) {
                    adapter.setOnLoadMoreListener(object : OnLoadMoreListener() {
                        override fun onLoadMore() {
                            // The field is incremented before the request, so it holds the latest
                            // page asked for. The onFailed callback can then undo this increment.
                            activity.page++
                            requestPage(activity.page)
                        }
                    })
                } else {
                    adapter.setOnLoadMoreListener(null)
                }

                val data = response.getJSONArray("data")
                for (index in 0..<data.length()) {
                    activity.foods.add(Food.fromJson(data.getJSONObject(index)))
                    adapter.notifyItemInserted(activity.foods.size - 1)
                }

                // The empty view appears only when the first page returns nothing; an empty later
                // page leaves the list visible.
                if (page == 1 && foods.size == 0) {
                    binding.emptyLayout.visibility = View.VISIBLE
                    mRecyclerView.visibility = View.GONE
                } else {
                    binding.emptyLayout.visibility = View.GONE
                    mRecyclerView.visibility = View.VISIBLE
                }

                // Clearing the adapter's loading flag lets it fire the next load-more. This is
                // done on failure too, so a failed request does not leave loading stuck on.
                adapter.loading = false
            }

            override fun onFailed(error: VolleyError) {
                binding.progressBar.visibility = View.GONE
                // Uses the page parameter rather than the field, so the field returns to the page
                // before the failed one and the next load-more asks for that page again. A failed
                // first page keeps the field at 1.
                if (page > 1) activity.page = page - 1
                adapter.loading = false
            }
        })
        request.start()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.food_category_list_activity_menu, menu)

        val menuItem = menu.findItem(R.id.search)
        HelperMain.setIcon(this, menuItem, R.string.fa_search_solid, ContextCompat.getColor(this, R.color.primaryFontColor))

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.search) {
            val intent = Intent(this, FoodCategorySearchActivity::class.java)

            // Forwarding all extras and the action lets the search screen run in the same mode,
            // with the same category, date, meal or primary food.
            val extras = getIntent().extras
            if (extras != null) {
                intent.putExtras(extras)
            }

            if (getIntent().action != null) {
                intent.action = getIntent().action
            }
            startActivity(intent)
        }

        return super.onOptionsItemSelected(item)
    }
}
