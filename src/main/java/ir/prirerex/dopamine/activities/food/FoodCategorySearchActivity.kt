/*
 * Searches the foods of one category, which is passed in the launching intent, and shows the
 * server's paged results in a recycler list. Pressing the keyboard search action resets paging and
 * calls requestPage. Its success handler replaces or extends the shared foods list and keeps a
 * load-more listener on the adapter while more pages remain. Tapping a result either opens a
 * comparison with a primary food, when the intent action is "compare", or opens the add-food
 * screen with the intent's date and meal. A "food_changed" broadcast closes the screen.
 */
package ir.prirerex.dopamine.activities.food

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.FoodCategoryListRecyclerAdapter
import ir.prirerex.dopamine.databinding.ActivityFoodCategorySearchBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.interfaces.OnItemClickListener
import ir.prirerex.dopamine.interfaces.OnLoadMoreListener
import ir.prirerex.dopamine.models.Food
import ir.prirerex.dopamine.models.FoodCategory
import org.json.JSONObject

class FoodCategorySearchActivity : BaseActivity() {
    private lateinit var binding: ActivityFoodCategorySearchBinding
    private lateinit var category: FoodCategory
    private lateinit var adapter: FoodCategoryListRecyclerAdapter
    private lateinit var mRecyclerView: RecyclerView
    private var primaryFood: Food? = null
    private val foods = ArrayList<Food>()
    /**
     * Holds the last page requested for the current query. Load-more increments it and a failed
     * request rolls it back.
     */
    var page = 1
    private val mIntentFilter = IntentFilter("food_changed")
    /**
     * Finishes the activity on any matching broadcast. It is registered in onCreate and
     * unregistered in onDestroy, and that pairing must stay, since unregistering a receiver that
     * was never registered throws.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFoodCategorySearchBinding.inflate(
            layoutInflater
        )
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { v: View? -> finish() }
        HelperWindow.initActivity(this, supportActionBar!!)
        ContextCompat.registerReceiver(
            this,
            broadcastReceiver,
            mIntentFilter,
            ContextCompat.RECEIVER_EXPORTED
        )
        // The category extra is required: the !! crashes at start without it. Its name titles the
        // toolbar and its id goes into every search request.
        category = intent.getParcelableExtra("category")!!
        binding.toolbar.title = category.name
        // Pads the content view by the system bar insets, so the toolbar and list are not drawn
        // under the status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById<View>(android.R.id.content)!!
        ) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // primaryFood is set only in compare mode. Its non-null state later adds an ignore
        // parameter with its id to the search URL.
        if (intent.action == "compare") {
            primaryFood = intent.getParcelableExtra("primary_food")!!
        }

        mRecyclerView = binding.recyclerView

        val mAnimator = DefaultItemAnimator()
        mAnimator.addDuration = 1000
        mAnimator.removeDuration = 1000
        mRecyclerView.itemAnimator = mAnimator

        val mLinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.layoutManager = mLinearLayoutManager

        mRecyclerView.setHasFixedSize(false)

        // The adapter gets the same foods list, so every change to foods in requestPage has to be
        // followed by a notify call.
        adapter = FoodCategoryListRecyclerAdapter(this, foods, mRecyclerView)
        mRecyclerView.adapter = adapter

        adapter.listener = (object : OnItemClickListener {
            override fun onClick(position: Int) {
                // In compare mode a tap opens the comparison with the picked food.
                if (intent.action == "compare") {
                    startActivity(Intent(this@FoodCategorySearchActivity, FoodCompareActivity::class.java).putExtra("primary_food", primaryFood).putExtra("secondary_food", foods[position]))
                    finish()
                } else {
                    val intent = Intent(
                        this@FoodCategorySearchActivity,
                        FoodAddActivity::class.java
                    )
                    intent.putExtra("food", foods[position])
                    // The date extra is required here (!!), while meal may be null.
                    intent.putExtra("date", this@FoodCategorySearchActivity.intent.getStringExtra("date")!!)
                    intent.putExtra("meal", this@FoodCategorySearchActivity.intent.getStringExtra("meal"))
                    startActivity(intent)
                }
            }
        })

        binding.searchText.setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Resetting page before the request makes later load-more calls continue from page
                // 2 of the new query.
                page = 1
                requestPage(1, v.text.toString())
                return@setOnEditorActionListener true
            }
            false
        }

        binding.searchText.requestFocus()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
    }

    fun requestPage(pageNumber: Int, query: String) {
        val params = HashMap<String, String>()
        params["page"] = pageNumber.toString()
        params["category_id"] = category.id.toString()
        params["q"] = query

        var url = getString(R.string.url) + "/api/user/food/search"
        if (primaryFood != null) {
            url += "?ignore=" + primaryFood!!.id
        }
        val request = AuthRequest(this, url, params)
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                binding.progressBar.visibility = View.VISIBLE
            }

            override fun onSuccess(response: JSONObject) {
                // Clearing happens only on success, so a failed new search leaves the previous
                // results on screen.
                if (pageNumber == 1) {
                    foods.clear()
                    adapter.notifyDataSetChanged()
                }

                binding.progressBar.visibility = View.GONE

                adapter.setPerPage(response.getInt("per_page"))
                // With total 45 and per_page 20, pages 1 and 2 keep the listener because 45 > 20
                // and 45 > 40. Page 3 removes it because 45 > 60 is false. A null total also
                // removes it.
                if (!response.isNull("total") && response.getInt("total") > (response.getInt(
                        "per_page"
                    ) * pageNumber)
                ) {
                    adapter.setOnLoadMoreListener(object : OnLoadMoreListener() {
                        public override fun onLoadMore() {
                            // The listener captures this search's query, so later pages keep using
                            // it even if the text field is edited without searching again.
                            page++
                            requestPage(page, query)
                        }
                    })
                } else {
                    adapter.setOnLoadMoreListener(null)
                }

                val data = response.getJSONArray("data")
                // Each item is inserted and notified one at a time, so every row gets the
                // animator's 1000 ms add animation.
                for (i in 0 until data.length()) {
                    foods.add(Food.fromJson(data.getJSONObject(i)))
                    adapter.notifyItemInserted(foods.size - 1)
                }

                // The empty layout appears only when a first page returns no items. Later pages
                // never hide the list.
                if (pageNumber == 1 && foods.size == 0) {
                    binding.emptyLayout.visibility = View.VISIBLE
                    mRecyclerView.visibility = View.GONE
                } else {
                    binding.emptyLayout.visibility = View.GONE
                    mRecyclerView.visibility = View.VISIBLE
                }

                // loading is reset on both success and failure, so the adapter's state is cleared
                // whichever way the request ends.
                adapter.loading = false
            }

            override fun onFailed(error: VolleyError?) {
                binding.progressBar.visibility = View.GONE
                // If load-more raised page to 3 and that request fails, page goes back to 2, so
                // the next load-more asks for page 3 again.
                if (pageNumber > 1) page = pageNumber - 1
                adapter.loading = false
            }
        })
        request.start()
    }
}
