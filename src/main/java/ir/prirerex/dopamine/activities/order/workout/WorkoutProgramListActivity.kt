/*
 * Shows a paged list of workout programs fetched from the server, appending each page to a list
 * that the recycler adapter renders. onCreate sets up the toolbar and recycler, registers a
 * broadcast receiver, then requests page 1. Each successful response decides whether the adapter
 * gets a load-more listener that bumps page and requests the next one. A "program_read" broadcast
 * with type "workout" updates the matching program's read field and redraws its row.
 */
package ir.prirerex.dopamine.activities.order.workout

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.WorkoutProgramListRecyclerAdapter
import ir.prirerex.dopamine.databinding.ActivityDietProgramListBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.interfaces.OnLoadMoreListener
import ir.prirerex.dopamine.models.WorkoutProgramRequest
import org.json.JSONObject

class WorkoutProgramListActivity : BaseActivity() {
    private lateinit var binding: ActivityDietProgramListBinding
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var adapter: WorkoutProgramListRecyclerAdapter
    /**
     * Handed to the adapter at construction; onSuccess fills it and then notifies the adapter by
     * position.
     */
    private val programs = ArrayList<WorkoutProgramRequest>()

    /**
     * Last page requested: the load-more listener increments it, and onFailed rolls it back.
     */
    var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDietProgramListBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }

        HelperWindow.initActivity(this, supportActionBar!!)
        binding.toolbar.setTitle(getString(R.string.workout_program_activity_title))

        mRecyclerView = binding.recyclerView
        progressBar = binding.progressBar

        val animator = DefaultItemAnimator()
        animator.addDuration = 1000L
        animator.removeDuration = 1000L

        mRecyclerView.itemAnimator = animator
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.setHasFixedSize(false)

        adapter = WorkoutProgramListRecyclerAdapter(this, programs, mRecyclerView)
        mRecyclerView.adapter = adapter


        // Registered only after the adapter is assigned, because onReceive reads it; onDestroy
        // unregisters it.
        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED)

        requestPage(page)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
    }

    /**
     * Property initializers run when the activity is constructed, so this filter and the receiver
     * already exist when onCreate registers them, even though they are declared below it.
     */
    private val intentFilter = IntentFilter("program_read")

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val programs = adapter.programs
            // The id extra defaults to 0 when absent. If nothing matches, firstOrNull gives null,
            // indexOf returns -1, and the index check skips the update.
            val program = adapter.programs.firstOrNull { it.program?.id == intent.getIntExtra("id", 0) && intent.getStringExtra("type") == "workout" }
            val index = programs.indexOf(program)
            if (index >= 0) {
                // Overwrites userReadAt and redraws only that row.
                adapter.programs[index].userReadAt = ""
                adapter.notifyItemChanged(index)
            }
        }
    }

    fun requestPage(pageNumber: Int) {
        val params = HashMap<String, String>()
        params["page"] = pageNumber.toString()

        val request = AuthRequest(this, "${getString(R.string.url)}/api/user/workout/program/list", params)
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                progressBar.visibility = View.VISIBLE
            }

            override fun onSuccess(response: JSONObject) {
                progressBar.visibility = View.GONE
                // Page 1 replaces earlier content, while later pages append to it.
                if (pageNumber == 1) programs.clear()
                adapter.setPerPage(response.getInt("per_page"))
                // Example: with per_page 10 and total 25, page 2 checks 25 > 20 and keeps the
                // listener, while page 3 checks 25 > 30 and removes it. A null total also stops
                // paging.
                if (!response.isNull("total") && response.getInt("total") > response.getInt("per_page") * pageNumber) {
                    val activity = this@WorkoutProgramListActivity
                    adapter.setOnLoadMoreListener(object : OnLoadMoreListener() {
                        override fun onLoadMore() {
                            activity.page++
                            activity.requestPage(activity.page)
                        }
                    })
                } else adapter.setOnLoadMoreListener(null)

                val data = response.getJSONArray("data")
                for (i in 0 until data.length()) {
                    programs.add(WorkoutProgramRequest.fromJson(data.getJSONObject(i)))
                    // Each item is announced at the new last position right after it is appended.
                    adapter.notifyItemInserted(programs.size - 1)
                }

                // The empty layout shows only when the first page returns no items.
                if (pageNumber == 1 && programs.size == 0) {
                    binding.emptyLayout.visibility = View.VISIBLE
                    mRecyclerView.visibility = View.GONE
                } else {
                    binding.emptyLayout.visibility = View.GONE
                    mRecyclerView.visibility = View.VISIBLE
                }
                // Cleared on both success and failure, so the loading flag does not stay set.
                adapter.loading = false
            }

            override fun onFailed(error: VolleyError?) {
                progressBar.visibility = View.GONE
                // Restores the counter so that the next load-more increments back to this failed
                // page and asks for it again.
                if (pageNumber > 1) page = pageNumber - 1
                adapter.loading = false
            }
        })
        // The callback must be set before start so that onStart is received.
        request.start()

    }
}
