/*
 * Shows the signed-in user's orders as a paged, scrolling list fetched from the server. onCreate
 * builds the toolbar, insets handling and RecyclerView, then asks for page 1. requestPage posts
 * the page number, appends each returned order to the list the adapter was given, and installs a
 * load-more listener only while more pages remain. The page counter and the adapter's loading flag
 * are shared between the success and failure callbacks, so every response, good or bad, clears
 * loading.
 */
package ir.prirerex.dopamine.activities.order

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.OrderListRecyclerAdapter
import ir.prirerex.dopamine.databinding.ActivityDietProgramListBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.interfaces.OnLoadMoreListener
import ir.prirerex.dopamine.models.Order
import org.json.JSONObject

class OrderListActivity : BaseActivity() {
    /**
     * Handed to the adapter in onCreate; only requestPage changes it, by clearing or appending.
     */
    private val orders = ArrayList<Order>()
    /**
     * Last page asked for; the load-more listener raises it and a failed later page lowers it
     * back.
     */
    var page = 1
    private lateinit var binding: ActivityDietProgramListBinding
    private lateinit var adapter: OrderListRecyclerAdapter
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDietProgramListBinding.inflate(layoutInflater)

        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
        // The non-null assertion holds because setSupportActionBar was called two lines above.
        HelperWindow.initActivity(this, supportActionBar!!)
        binding.toolbar.title = getString(R.string.order_activity_title)

        // Pads the root by the system bar insets so the list and toolbar are not drawn under the
        // status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        mRecyclerView = binding.recyclerView
        progressBar = binding.progressBar

        val itemAnimator: RecyclerView.ItemAnimator = DefaultItemAnimator()
        itemAnimator.addDuration = 1000
        itemAnimator.removeDuration = 1000
        mRecyclerView.itemAnimator = itemAnimator

        mRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.setHasFixedSize(false)

        adapter = OrderListRecyclerAdapter(this, orders, mRecyclerView)
        mRecyclerView.adapter = adapter


        requestPage(page)

    }

    fun requestPage(pageNumber: Int) {
        val params = HashMap<String, String>()
        params["page"] = pageNumber.toString()
        val request = AuthRequest(this, getString(R.string.url) + "/api/user/order/list", params)

        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                progressBar.visibility = View.VISIBLE
            }

            override fun onSuccess(response: JSONObject) {
                progressBar.visibility = View.GONE

                // A first page replaces the list instead of appending to it.
                if (pageNumber == 1) {
                    orders.clear()
                }

                adapter.setPerPage(response.getInt("per_page"))

                // More pages exist while total exceeds per_page times the page just loaded. With
                // total 45 and per_page 20: page 1 gives 45 > 20, page 2 gives 45 > 40, page 3
                // gives 45 > 60 false, so the listener is removed. A null total also removes it.
                if (!response.isNull("total")
                    && response.getInt("total") > response.getInt("per_page") * pageNumber
                ) {
                    adapter.setOnLoadMoreListener(object : OnLoadMoreListener() {
                        override fun onLoadMore() {
                            page++
                            requestPage(page)
                        }
                    })
                } else {
                    adapter.setOnLoadMoreListener(null);
                }

                val mArray = response.getJSONArray("data")
                val length = response.getJSONArray("data").length()

                for (i in 0 until length) {
                    val mObject = mArray.getJSONObject(i)
                    orders.add(Order.fromJson(mObject))
                    // Each order is announced at its own new last index, one insert at a time.
                    adapter.notifyItemInserted(orders.size - 1)
                }

                // The empty layout appears only when the first page holds no orders.
                if (pageNumber == 1 && orders.size == 0) {
                    binding.emptyLayout.visibility = View.VISIBLE
                    mRecyclerView.visibility = View.GONE
                } else {
                    binding.emptyLayout.visibility = View.GONE
                    mRecyclerView.visibility = View.VISIBLE
                }

                // Clearing the flag lets the adapter fire load-more again.
                adapter.loading = false
            }

            override fun onFailed(error: VolleyError) {
                progressBar.visibility = View.GONE
                // Stepping back one page lets the next load-more retry the failed page; a failed
                // first page leaves the counter as it is.
                if (pageNumber > 1) {
                    page = pageNumber - 1
                }
                adapter.loading = false
            }
        })

        // The callback is set before start so onStart can show the progress bar.
        request.start()
    }
}
