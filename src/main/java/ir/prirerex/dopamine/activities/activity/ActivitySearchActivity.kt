/*
 * Runs a search screen: pressing the keyboard's search action fetches a paged list of activities
 * from the server for the typed query and shows them in a vertical list. onCreate sets up the
 * toolbar, the inset padding and an adapter that shares the activities list. The search action
 * resets page and calls requestPage(1). On success, the first page replaces any earlier results
 * and later pages are appended. A load-more listener is installed only while the server reports
 * more results; it raises page and requests the next page with the same query.
 */
package ir.prirerex.dopamine.activities.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.ActivityAddRecyclerAdapter
import ir.prirerex.dopamine.databinding.ActivitySearchActivityBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.interfaces.OnLoadMoreListener
import ir.prirerex.dopamine.models.Activity
import org.json.JSONObject

class ActivitySearchActivity : BaseActivity() {

    private lateinit var binding: ActivitySearchActivityBinding

    /**
     * The adapter holds this same list by reference; requestPage changes it and then notifies the
     * adapter of each change.
     */
    private val activities = ArrayList<Activity>()
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var adapter: ActivityAddRecyclerAdapter
    /**
     * Last page requested for the current query; raised by the load-more listener and lowered
     * again in onFailed.
     */
    var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchActivityBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
        HelperWindow.initActivity(this, supportActionBar!!)
        binding.toolbar.title = getString(R.string.add_activity)
        // Pads the content view by the system bar insets so the toolbar and list are not drawn
        // under the status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        mRecyclerView = binding.recyclerView
        val itemAnimator = DefaultItemAnimator()
        itemAnimator.addDuration = 1000
        itemAnimator.removeDuration = 1000
        mRecyclerView.itemAnimator = itemAnimator
        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecyclerView.setHasFixedSize(false)
        // The date extra is non-null asserted, so starting this screen without it throws; weight
        // falls back to 0 when absent.
        adapter = ActivityAddRecyclerAdapter(this, activities, intent.getStringExtra("date")!!, intent.getFloatExtra("weight",0f), mRecyclerView)
        mRecyclerView.setAdapter(adapter)


        // Only the search IME action is consumed; returning false leaves other actions to their
        // default handling.
        binding.searchText.setOnEditorActionListener{ view, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                page = 1
                requestPage(1,view.text.toString())
                true
            } else false
        }
        binding.searchText.requestFocus()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun requestPage(page: Int, q: String) {
        val request = AuthRequest(
            this,
            getString(R.string.url) + "/api/user/activity/list",
            hashMapOf(
                "page" to page.toString(),
                "q" to q
            )
        )
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                binding.progressBar.visibility =  View.VISIBLE
            }

            override fun onSuccess(response: JSONObject) {
                // This checks the parameter, not the field, so a response for page 1 clears the
                // old results before the new rows are added.
                if(page == 1) {
                    activities.clear()
                    adapter.notifyDataSetChanged()
                }
                binding.progressBar.visibility =  View.GONE
                adapter.setPerPage(response.getInt("per_page"))
                // Paging stops once total is missing or already covered. Example with total 45 and
                // per_page 20: after page 2, 40 < 45, so a listener is set; after page 3, 60 >=
                // 45, so it is removed.
                if (response.isNull("total") || response.getInt("total") <= response.getInt("per_page") * page)
                    adapter.setOnLoadMoreListener(null)
                else
                    adapter.setOnLoadMoreListener(object : OnLoadMoreListener() {
                        override fun onLoadMore() {
                            // The field is raised before the request, so a failed request can step
                            // it back to the last page that loaded.
                            this@ActivitySearchActivity.page++
                            requestPage(this@ActivitySearchActivity.page, q)
                        }
                    })
                val jsonArray = response.getJSONArray("data")
                val length = jsonArray.length()
                for (i in 0 until length) {
                    activities.add(
                        Activity.fromJson(
                            jsonArray.getJSONObject(
                                i
                            )
                        )
                    )
                    // Each row is announced separately, so the item animator's 1000 ms add
                    // animation plays for every new row.
                    adapter.notifyItemInserted(activities.size - 1)
                }
                // The empty layout appears only when a first-page search returns nothing; an empty
                // later page leaves the earlier results visible.
                if (page == 1 && activities.size == 0) {
                    binding.emptyLayout.visibility = View.VISIBLE
                    mRecyclerView.visibility = View.GONE
                } else {
                    binding.emptyLayout.visibility = View.GONE
                    mRecyclerView.visibility = View.VISIBLE
                }
                // Cleared after the rows are added; onFailed clears it too, so the flag is reset
                // whichever way the request ends.
                adapter.loading = false
            }

            override fun onFailed(error: VolleyError) {
                binding.progressBar.visibility =  View.GONE
                // Rolls the page back so the next load-more asks for the same page again.
                if (page > 1) this@ActivitySearchActivity.page = page - 1
                adapter.loading = false
            }

        })
        request.start()
    }
}
