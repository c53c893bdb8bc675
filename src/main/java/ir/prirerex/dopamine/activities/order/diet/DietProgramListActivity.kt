/*
 * Shows a paged list of diet programs fetched from an authenticated endpoint and appended into a
 * list that the adapter renders. onCreate builds the views, registers a broadcast receiver and
 * asks for page 1. Each successful page either installs a load-more listener that advances the
 * page counter and requests the next page, or removes the listener once the total is covered. A
 * "program_read" broadcast of type "diet" updates the matching row in place, and the receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package ir.prirerex.dopamine.activities.order.diet

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.DietProgramListRecyclerAdapter
import ir.prirerex.dopamine.databinding.ActivityDietProgramListBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.interfaces.OnLoadMoreListener
import ir.prirerex.dopamine.models.DietProgramRequest

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

class DietProgramListActivity : BaseActivity() {
    private lateinit var binding: ActivityDietProgramListBinding
    private lateinit var adapter: DietProgramListRecyclerAdapter
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    /**
     * Handed to the adapter in onCreate; onSuccess appends to it and notifies the adapter by the
     * index of each new item.
     */
    private val programs = ArrayList<DietProgramRequest>()
    /**
     * The last page asked for: load-more raises it by one and onFailed lowers it again.
     */
    var page: Int = 1
    private val intentFilter = IntentFilter("program_read")
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val list = adapter.programs
            // The match needs both the id and a "diet" type, and a missing id extra is read as 0.
            // When nothing matches, firstOrNull yields null, indexOf returns -1 and the row update
            // is skipped.
            val pos = list.indexOf(list.firstOrNull { it.program?.id == intent.getIntExtra("id", 0) && intent.getStringExtra("type").equals("diet") })
            if (pos >= 0) {
                // Changes only userReadAt on that row, then redraws just that position.
                adapter.programs[pos].userReadAt = ""
                adapter.notifyItemChanged(pos)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDietProgramListBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        // The non-null assertion holds because setSupportActionBar was called just above.
        HelperWindow.initActivity(this, supportActionBar!!)
        binding.toolbar.title = getString(R.string.diet_program_activity_title)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads the content by the system bar insets so the list is not drawn under the status
            // or navigation bars.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        mRecyclerView = binding.recyclerView
        progressBar = binding.progressBar
        val animator = DefaultItemAnimator()
        animator.addDuration = 1000
        animator.removeDuration = 1000
        mRecyclerView.itemAnimator = animator
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.setHasFixedSize(false)
        adapter = DietProgramListRecyclerAdapter(this, programs, mRecyclerView)
        mRecyclerView.adapter = adapter
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
        requestPage(page)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
    }

    fun requestPage(page: Int) {
        val args = HashMap<String, String>()
        args.put("page", page.toString())
        val request = AuthRequest(this, getString(R.string.url) + "/api/user/diet/list", args)
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                progressBar.visibility = View.VISIBLE
            }

            @Throws(JSONException::class)
            override fun onSuccess(response: JSONObject) {
                progressBar.visibility = View.GONE
                // Clearing on page 1 makes a fresh first load replace the old rows instead of
                // adding to them.
                if (page == 1) programs.clear()
                adapter.setPerPage(response.getInt("per_page"))
                // Stops paging when total is null or already covered; with per_page 10 and total
                // 20, page 2 gives 20 <= 20 and drops the listener, while total 25 would keep it.
                if (response.isNull("total") || response.getInt("total") <= (response.getInt("per_page") * (page))) {
                    adapter.setOnLoadMoreListener(null)
                } else {
                    adapter.setOnLoadMoreListener(object : OnLoadMoreListener() {
                        override fun onLoadMore() {
                            // Raises the activity field, not the parameter page that the rest of
                            // this callback reads.
                            this@DietProgramListActivity.page++
                            requestPage(this@DietProgramListActivity.page)
                        }
                    })
                }

                val responseData = response.getJSONArray("data")
                for (i in 0..<responseData.length()) {
                    programs.add(DietProgramRequest.fromJson(responseData.getJSONObject(i)))
                    adapter.notifyItemInserted(programs.size - 1)
                }

                // The empty layout shows only when the first page brings no rows; empty later
                // pages leave the list visible.
                if (page == 1 && programs.size == 0) {
                    binding.emptyLayout.visibility = View.VISIBLE
                    mRecyclerView.visibility = View.GONE
                } else {
                    binding.emptyLayout.visibility = View.GONE
                    mRecyclerView.visibility = View.VISIBLE
                }

                // Reset last so the adapter can fire load-more again only after this page's rows
                // are in.
                adapter.loading = false
            }

            override fun onFailed(error: VolleyError?) {
                // On failure the list and its load-more listener are left as they were, and the
                // failed page is asked for again on the next scroll.
                progressBar.visibility = View.GONE
                // A failed page 3 sets the counter back to 2, so the next load-more raises it to 3
                // again; page 1 is never lowered.
                if (page > 1) this@DietProgramListActivity.page = page - 1
                adapter.loading = false
            }
        })
        request.start()
    }
}
