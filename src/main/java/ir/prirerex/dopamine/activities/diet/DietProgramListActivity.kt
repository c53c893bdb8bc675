/*
 * Shows a paged list of diet programs loaded from the server and updates rows when a
 * "program_read" broadcast arrives. onCreate wires the RecyclerView to an adapter over the shared
 * programs list, registers the receiver and requests page 1. Each response fills programs and
 * either installs or clears the adapter's load-more listener, which asks for the next page through
 * the page counter. The receiver registered in onCreate is unregistered in onDestroy, so the two
 * calls must stay paired.
 */
package ir.prirerex.dopamine.activities.diet

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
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
import ir.prirerex.dopamine.models.DietProgram
import org.json.JSONObject

class DietProgramListActivity : BaseActivity() {

    /**
     * Backing list handed to the adapter; onSuccess changes it directly, so every change needs a
     * matching adapter notify call.
     */
    private val programs = ArrayList<DietProgram>()
    private lateinit var adapter: DietProgramListRecyclerAdapter
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var binding: ActivityDietProgramListBinding
    private val intentFilter = IntentFilter("program_read")

    // Marks a program as read when its id is broadcast
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing "id" extra falls back to 0; indexOf gives -1 when no row matched, so the
            // position check below leaves the list untouched.
            val program = adapter.programs.firstOrNull { it.id == intent.getIntExtra("id", 0) }
            val position = adapter.programs.indexOf(program)
            if (position >= 0) {
                adapter.programs[position].userReadAt = ""
                adapter.notifyItemChanged(position)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDietProgramListBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // Close the screen on toolbar navigation click
        binding.toolbar.setNavigationOnClickListener { v: View -> finish() }

        // The non-null assertion depends on setSupportActionBar having run first; moving this call
        // above it would throw.
        HelperWindow.initActivity(this, supportActionBar!!)

        // Set toolbar title
        binding.toolbar.title = getString(R.string.diet_program_activity_title)

        //init recyclerview
        mRecyclerView = binding.recyclerView
        progressBar = binding.progressBar

        // Set item animator
        val itemAnimator: DefaultItemAnimator = DefaultItemAnimator()
        // Insert and remove animations each run for 1000 ms.
        itemAnimator.addDuration = 1000
        itemAnimator.removeDuration = 1000

        mRecyclerView.itemAnimator = itemAnimator
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecyclerView.layoutManager = linearLayoutManager
        mRecyclerView.setHasFixedSize(false)
        adapter = DietProgramListRecyclerAdapter(this, programs, mRecyclerView)
        mRecyclerView.adapter = adapter

        // Registered before the first request, so broadcasts that arrive while page 1 is loading
        // still update rows already shown.
        registerReceiver(broadcastReceiver, intentFilter)

        requestPage(page)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
    }

    /**
     * Holds the page most recently asked for by load-more; the listener increments it and onFailed
     * rolls it back.
     */
    var page = 1
    fun requestPage(pageNumber: Int) {
        val params: MutableMap<String, String> = HashMap()
        params["page"] = pageNumber.toString()

        val request = AuthRequest(this, "${getString(R.string.url)}/api/user/diet/list", params)
        request.onRequestCallback = object : OnRequestCallback() {
            override fun onStart() {
                progressBar.visibility = View.VISIBLE
            }

            override fun onSuccess(response: JSONObject) {
                progressBar.visibility = View.GONE

                // Page 1 replaces the old items; later pages append to them.
                if (pageNumber == 1) programs.clear()
                adapter.perPage = response.getInt("per_page")

                //if still there is more data in server set listener
                if (response.isNull("total") || response.getInt("total") <= (response.getInt("per_page") * pageNumber)) {
                    adapter.onLoadMoreListener = null
                } else {
                    adapter.onLoadMoreListener = object : OnLoadMoreListener() {
                        override fun onLoadMore() {
                            // The prefix increment updates page before the call, so from page 1
                            // this requests page 2.
                            requestPage(++page)
                        }
                    }
                }

                //add new items
                val data = response.getJSONArray("data")
                for (i in 0 until data.length()) {
                    programs.add(DietProgram.fromJson(data.getJSONObject(i)))
                    // Each row is reported at the list's last index as it is added, so the
                    // animator plays once per inserted row.
                    adapter.notifyItemInserted(programs.size - 1)
                }

                // The empty view appears only when page 1 returns nothing; an empty later page
                // keeps the list visible.
                if (pageNumber == 1 && programs.isEmpty()) {
                    binding.emptyLayout.visibility = View.VISIBLE
                    mRecyclerView.visibility = View.GONE
                } else {
                    binding.emptyLayout.visibility = View.GONE
                    mRecyclerView.visibility = View.VISIBLE
                }

                // finish loading
                adapter.setLoading(false)
            }

            // On failure the list and load-more listener keep their previous state, and the
            // failed page is asked for again on the next scroll.
            override fun onFailed(error: VolleyError) {
                progressBar.visibility = View.GONE
                // Example: if page 3 fails, page goes back to 2, so the next ++page asks for 3
                // again; a failed page 1 leaves page unchanged.
                if (pageNumber > 1) page = pageNumber - 1
                adapter.setLoading(false)
            }
        }
        request.start()
    }

}
