/*
 * Shows a paged list of activities fetched from the server's activity list endpoint and hands it,
 * with the date and weight from the launching intent, to an adapter. onCreate sets up the views
 * and adapter, then asks for page 1. requestPage posts the page number through AuthRequest. On
 * success it appends each returned item to the list the adapter shares. It installs a load-more
 * listener only while more pages remain, and that listener raises the shared page field and calls
 * requestPage again. The menu adds help and search actions and a guide tour pointing at both.
 */
package ir.prirerex.dopamine.activities.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.android.volley.VolleyError
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.ActivityAddRecyclerAdapter
import ir.prirerex.dopamine.databinding.ActivityAddActivityBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperGuideView
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.interfaces.OnLoadMoreListener
import ir.prirerex.dopamine.models.Activity
import org.json.JSONObject

class ActivityAddActivity : BaseActivity() {
    private lateinit var binding: ActivityAddActivityBinding
    /**
     * The adapter holds this same list, so requestPage appends in place and reports each insertion
     * instead of replacing the list.
     */
    private val activities: ArrayList<Activity> = ArrayList()
    private lateinit var adapter: ActivityAddRecyclerAdapter
    /**
     * Tracks the last requested page; inside requestPage the parameter of the same name shadows
     * it, so the field is reached through this@ActivityAddActivity.
     */
    var page = 1
    private lateinit var mRecyclerView: RecyclerView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddActivityBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { v: View? -> finish() }
        HelperWindow.initActivity(this, supportActionBar!!)
        binding.toolbar.title = getString(R.string.add_activity)

        // Pads the content root by the system bar insets so the toolbar and list are not drawn
        // under the status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        mRecyclerView = binding.recyclerView
        val itemAnimator = DefaultItemAnimator()
        // Slows add and remove animations to 1000 ms, which plays once per row as pages arrive.
        itemAnimator.addDuration = 1000
        itemAnimator.removeDuration = 1000
        mRecyclerView.itemAnimator = itemAnimator
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.setHasFixedSize(false)

        // The "date" extra is dereferenced with !!, so launching without it throws; a missing
        // "weight" falls back to 0f.
        adapter = ActivityAddRecyclerAdapter(
            this,
            activities,
            intent.getStringExtra("date")!!,
            intent.getFloatExtra("weight", 0f),
            mRecyclerView
        )
        mRecyclerView.adapter = adapter
        requestPage(page)
    }

    fun requestPage(page: Int) {
        val request = AuthRequest(
            this, "${getString(R.string.url)}/api/user/activity/list",
            hashMapOf(
                "page" to page.toString()
            )
        )
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                binding.progressBar.visibility = View.VISIBLE
            }

            override fun onSuccess(response: JSONObject) {
                binding.progressBar.visibility = View.GONE
                adapter.setPerPage(response.getInt("per_page"))
                // More pages are assumed while total exceeds per_page times page: with total 45
                // and per_page 20, page 2 gives 45 > 40 and keeps the listener, while page 3 gives
                // 45 > 60 and clears it. A null total also clears it.
                if (!response.isNull("total") && response.getInt("total") > response.getInt("per_page") * page) {
                    adapter.setOnLoadMoreListener(object : OnLoadMoreListener() {
                        override fun onLoadMore() {
                            // advance the activity's page counter, not the shadowing parameter
                            this@ActivityAddActivity.page++
                            requestPage(this@ActivityAddActivity.page)
                        }
                    })
                } else {
                    adapter.setOnLoadMoreListener(null)
                }
                val jsonArray = response.getJSONArray("data")
                // Each item is announced separately so the item animator runs for every new row.
                for (i in 0 until jsonArray.length()) {
                    activities.add(Activity.fromJson(jsonArray.getJSONObject(i)))
                    adapter.notifyItemInserted(activities.size - 1)
                }
                // The empty layout appears only when page 1 brought nothing; an empty later page
                // leaves the rows already shown in place.
                if ((page == 1) && activities.size == 0) {
                    binding.emptyLayout.visibility = View.VISIBLE
                    mRecyclerView.visibility = View.GONE
                } else {
                    binding.emptyLayout.visibility = View.GONE
                    mRecyclerView.visibility = View.VISIBLE
                }
                // Set false here and in onFailed, so every finished request, good or failed,
                // leaves loading false.
                adapter.loading = false
            }

            override fun onFailed(error: VolleyError) {

                binding.progressBar.visibility = View.GONE
                // step the counter back so the failed page is asked for again on the next scroll
                if (page > 1) this@ActivityAddActivity.page = page - 1
                adapter.loading = false
            }
        })
        request.start()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_add_activity_menu, menu)
        HelperMain.setIcon(
            this, menu.findItem(R.id.search), R.string.fa_search_solid,
            ContextCompat.getColor(this, R.color.primaryFontColor)
        )
        HelperMain.setIcon(
            this, menu.findItem(R.id.help), R.string.fa_question_circle_solid,
            ContextCompat.getColor(this, R.color.primaryFontColor)
        )
        // Posting defers the lookup until the menu has been laid out; both items must be shown as
        // toolbar action views, or the !! lookups throw.
        val handler = Handler()
        handler.post {
            val help = findViewById<View>(R.id.help)!!
            val filter =
                findViewById<View>(R.id.search)!!
            showCaseView(help, filter)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The first negativeButton call attaches dismissal, and the second sets the button's
            // text to the ok string.
            R.id.help -> MaterialDialog(this)
                .title(R.string.guide)
                .message(null, getString(R.string.activity_add_activity_help))
                .negativeButton(null, null) { it.dismiss() }
                .negativeButton(R.string.ok)
                .show()

            R.id.search -> {
                val intent = Intent(this, ActivitySearchActivity::class.java)
                // Forwards every extra this screen received, including date and weight, so the
                // search screen gets the same context.
                val extras = getIntent().extras
                if (extras != null) {
                    intent.putExtras(extras)
                }
                startActivity(intent)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Registers two steps in order, help first and then search, each tied to its view and a string
     * key, and then shows them.
     */
    private fun showCaseView(help: View, search: View) {
        val helperGuideView = HelperGuideView(this)
        helperGuideView.add(
            R.string.guide, R.string.guide_activity_show_case,
            help, "activity_add_activity_help"
        )
        helperGuideView.add(
            R.string.search, R.string.activity_add_activity_search_show_case,
            search, "activity_add_activity_search"
        )
        helperGuideView.show()
    }
}
