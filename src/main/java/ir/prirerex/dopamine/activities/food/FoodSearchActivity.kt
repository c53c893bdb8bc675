/*
 * Lets the user pick a food to log or compare. On start it fetches categories and recent foods
 * from the server and shows them as a category grid and a row of history tags. Typing a query and
 * searching posts it to the search endpoint and fills a result list. Tapping a result, a category
 * or a tag opens the add, category list or compare screen, passing on the "date" and "meal" extras
 * from the launching intent. When launched with the "compare" action, primaryFood holds the food
 * being compared, and the barcode button, the options menu and tag clicks are disabled. Two
 * broadcast receivers close the screen when matching broadcasts arrive.
 */
package ir.prirerex.dopamine.activities.food

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import co.lujun.androidtagview.TagView

import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.list.listItems
import com.android.volley.VolleyError

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.BarcodeScannerActivity
import ir.prirerex.dopamine.adapters.FoodSearchCategoryGridAdapter
import ir.prirerex.dopamine.adapters.FoodSearchListViewAdapter
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.databinding.ActivityFoodSearchBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperGuideView
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.helpers.WrapContentGridView
import ir.prirerex.dopamine.helpers.toast
import ir.prirerex.dopamine.models.Food
import ir.prirerex.dopamine.models.FoodCategory
import ir.prirerex.dopamine.models.UserFood

import org.json.JSONArray
import org.json.JSONObject

class FoodSearchActivity : BaseActivity() {

    private lateinit var emptyLayout: View
    private lateinit var progressBar: ProgressBar
    /**
     * Holds the current search results. It is cleared and refilled in place and never reassigned,
     * and the list click handler reads it by row position, so foods[i] must stay in step with what
     * the list shows.
     */
    private var foods = ArrayList<Food>()
    /**
     * Set only in compare mode. When non-null, the search excludes this food and the food is
     * passed on to the compare and category screens.
     */
    private var primaryFood: Food? = null
    private lateinit var binding: ActivityFoodSearchBinding
    private lateinit var listView: ListView
    /**
     * Filled by requestDetails and given to the grid adapter; gridAdapter.notifyDataSetChanged
     * must follow each refill so the grid redraws.
     */
    val categories = ArrayList<FoodCategory>()
    lateinit var gridAdapter: FoodSearchCategoryGridAdapter
    private lateinit var adapter: FoodSearchListViewAdapter
    private lateinit var searchTextLayout: View
    private val mIntentFilter = IntentFilter("food_changed")
    /**
     * Any broadcast with the action "food_changed" closes this screen.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(arg0: Context, intent: Intent) {
            finish()
        }
    }
    private val mCompareIntentFilter = IntentFilter("compare_selected")
    /**
     * Any broadcast with the action "compare_selected" closes this screen, the same way as for
     * "food_changed".
     */
    private val compareBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(arg0: Context, intent: Intent) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFoodSearchBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
        // Pads the content root by the system bar insets so nothing is drawn under the status or
        // navigation bars. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { view, insets ->
            val inset = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(inset.left, inset.top, inset.right, inset.bottom)
            return@setOnApplyWindowInsetsListener insets
        }

        HelperWindow.initActivity(this, supportActionBar!!)

        // Both receivers are registered here and unregistered in onDestroy. The two calls must
        // stay paired, because unregisterReceiver throws IllegalArgumentException for a receiver
        // that was never registered.
        ContextCompat.registerReceiver(
            this,
            broadcastReceiver,
            mIntentFilter,
            ContextCompat.RECEIVER_EXPORTED
        )

        ContextCompat.registerReceiver(
            this,
            compareBroadcastReceiver,
            mCompareIntentFilter,
            ContextCompat.RECEIVER_EXPORTED
        )

        binding.toolbar.title = getString(R.string.food_search_activity_title)

        emptyLayout = binding.emptyLayout
        progressBar = binding.progressbar

        if (intent.action == "compare") {
            primaryFood = intent.getParcelableExtra("primary_food")
            // A scanned food opens the add screen, which compare mode has no date for.
            binding.barcodeIcon.visibility = View.GONE
        }

        val search: EditText = binding.search
        HelperMain.setIcon(
            this, binding.searchIcon, R.string.fa_search_solid,
            ContextCompat.getColor(this, R.color.primaryFontColor)
        )

        HelperMain.setIcon(
            this, binding.searchIcon2, R.string.fa_search_solid,
            ContextCompat.getColor(this, R.color.primaryFontColor)
        )

        HelperMain.setIcon(
            this, binding.barcodeIcon, R.string.fa_barcode_solid,
            ContextCompat.getColor(this, R.color.primaryFontColor)
        )

        // The icon rejects only an empty query, so a one-character query such as "a" is searched
        // from here. The keyboard action below rejects it.
        binding.searchIcon.setOnClickListener {
            if (search.text.toString() == "")
                toast(this, getString(R.string.search_empty))
            else
                performSearch(search.text.toString())
        }

        // Forwards the launching intent's date and meal; either is null if the caller did not
        // supply it.
        binding.barcodeIcon.setOnClickListener {
            val intent = Intent(
                this,
                BarcodeScannerActivity::class.java
            )
            intent.putExtra("date", getIntent().getStringExtra("date"))
            intent.putExtra("meal", getIntent().getStringExtra("meal"))
            startActivity(intent)
        }

        searchTextLayout = binding.searchTextLayout
        val searchText: TextView = binding.searchText
        val categoryLayout: View = binding.categoryLayout
        // An empty box shows the category grid, and any text shows the "search all foods for"
        // prompt instead. Every edit hides the result list, so old results vanish until the next
        // search.
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                searchTextLayout.visibility = if (p0.toString().isEmpty()) View.GONE else View.VISIBLE
                categoryLayout.visibility = if (p0.toString().isEmpty()) View.VISIBLE else View.GONE
                // For the input pizza, the prompt reads the resource text followed by "pizza" in
                // quotes.
                searchText.text = getString(R.string.search_all_foods_for) + "\"" + p0 + "\""
                if (p0.toString().isEmpty()) {
                    searchTextLayout.visibility = View.GONE
                    emptyLayout.visibility = View.GONE
                } else {
                    categoryLayout.visibility = View.GONE
                    searchTextLayout.visibility = View.VISIBLE
                }
                listView.visibility = View.GONE
            }
        })

        // Returning true marks the search action as handled, including when a query of zero or one
        // characters is refused. Other actions return false and get default handling.
        search.setOnEditorActionListener(OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (search.text.toString().length <= 1) {
                    Toast.makeText(
                        baseContext, getString(R.string.search_correctly),
                        Toast.LENGTH_LONG
                    ).show()
                    return@OnEditorActionListener true
                }
                performSearch(search.text.toString())
                return@OnEditorActionListener true
            }
            false
        })

        adapter = FoodSearchListViewAdapter(this, foods)
        listView = findViewById<ListView>(R.id.listView)!!
        listView.adapter = adapter
        // In compare mode the chosen food becomes the secondary food and this screen closes.
        // Otherwise the add screen opens and this screen stays on the back stack.
        listView.setOnItemClickListener { _, _, i, _ ->
            if (intent.action == "compare") {
                startActivity(Intent(this, FoodCompareActivity::class.java).putExtra("primary_food", primaryFood).putExtra("secondary_food", foods[i]))
                finish()
            } else {
                // This local intent shadows the activity's intent property, so the launching
                // intent is reached through getIntent() inside apply.
                val intent: Intent = Intent(
                    this,
                    FoodAddActivity::class.java
                ).apply {
                    putExtra("food", foods[i])
                    putExtra("date", getIntent().getStringExtra("date"))
                    putExtra("meal", getIntent().getStringExtra("meal"))
                }
                startActivity(intent)
            }
        }

        val gridView: WrapContentGridView = binding.gridView
        gridAdapter = FoodSearchCategoryGridAdapter(this, categories)
        gridView.adapter = gridAdapter
        // The launching action and primaryFood are forwarded so that the category list can
        // continue in compare mode.
        gridView.setOnItemClickListener { _, _, i, _ ->
            val category = categories[i]
            val intent: Intent = Intent(
                this,
                FoodCategoryListActivity::class.java
            ).apply {
                putExtra("category", category)
                putExtra("date", getIntent().getStringExtra("date"))
                putExtra("meal", getIntent().getStringExtra("meal"))
                // Inside apply, action refers to the new intent, while getIntent() still returns
                // this activity's launching intent.
                action = getIntent().action
                putExtra("primary_food", primaryFood)
            }
            startActivity(intent)
        }

        requestDetails()
    }

    /**
     * Unregisters both receivers registered in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
        unregisterReceiver(compareBroadcastReceiver)
    }

    /**
     * Shows a loading dialog while the request runs. On success=true it rebuilds categories and
     * the history tags. On success=false it toasts the server's message. On failure it only
     * dismisses the dialog, leaving the grid and history as they were.
     */
    private fun requestDetails() {
        val loader = LoadingDialog(this)
        val request =
            AuthRequest(this, getString(R.string.url) + "/api/user/food/details")
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                loader.show()
            }

            override fun onSuccess(response: JSONObject) {
                loader.dismiss()
                val success: Boolean = response.getBoolean("success")
                if (success) {
                    // No local categories exists yet at this point, so this clears the field. The
                    // local JSONArray declared next shadows the field, which is why the loop
                    // reaches the field through this@FoodSearchActivity.
                    categories.clear()
                    val categories: JSONArray = response.getJSONArray("categories")
                    for (i in 0 until categories.length())
                        this@FoodSearchActivity.categories.add(
                            FoodCategory.fromJson(
                                categories.getJSONObject(i)
                            )
                        )
                    // Primary foods are parsed as Food and secondary foods as UserFood. setHistory
                    // depends on this split and on this order to map tag positions back to
                    // objects.
                    val primaryFoods = ArrayList<Food>()
                    val primaryFoodsArray = response.getJSONArray("primary_foods")
                    for (i in 0 until primaryFoodsArray.length())
                        primaryFoods.add(Food.fromJson(primaryFoodsArray.getJSONObject(i)))
                    val secondaryFoods = ArrayList<UserFood>()
                    val secondaryFoodsArray = response.getJSONArray("secondary_foods")
                    for (i in 0 until secondaryFoodsArray.length())
                        secondaryFoods.add(UserFood.fromJson(secondaryFoodsArray.getJSONObject(i)))
                    setHistory(primaryFoods, secondaryFoods)
                    gridAdapter.notifyDataSetChanged()
                } else {
                    val message: String = response.getString("message")
                    toast(this@FoodSearchActivity, message)
                }
            }

            override fun onFailed(error: VolleyError?) {
                loader.dismiss()
            }
        })
        request.start()
    }

    /**
     * Sends q as a request parameter. While the request runs, the list is hidden and the progress
     * bar is shown. On success the results replace foods, and the empty layout appears when zero
     * items come back. On failure the list reappears with its previous contents.
     */
    private fun performSearch(q: String) {
        val params = HashMap<String, String>()
        params["q"] = q
        val req: AuthRequest = AuthRequest(
            this,
            "${getString(R.string.url)}/api/user/food/search${if (primaryFood != null) "?ignore=" + primaryFood?.id else ""}",
            params
        ).apply {
            setOnRequestCallback(object : OnRequestCallback {
                override fun onStart() {
                    listView.visibility = View.GONE
                    progressBar.visibility = View.VISIBLE
                }

                override fun onSuccess(response: JSONObject) {
                    foods.clear()
                    progressBar.visibility = View.GONE
                    listView.visibility = View.VISIBLE
                    searchTextLayout.visibility = View.GONE
                    val data: JSONArray = response.getJSONArray("data")
                    for (i in 0 until data.length()) {
                        foods.add(Food.fromJson(data.getJSONObject(i)))
                    }
                    // The empty layout appears only when the response array has zero items.
                    emptyLayout.visibility = if (data.length() == 0) View.VISIBLE else View.GONE
                    adapter.notifyDataSetChanged()
                }

                override fun onFailed(error: VolleyError?) {
                    listView.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                }
            })
        }
        req.start()
    }

    /**
     * The menu and its guide are shown only outside compare mode.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (intent.action != "compare") {
            menuInflater.inflate(R.menu.food_search_activity_menu, menu)
            if (menu != null)
                HelperMain.setIcon(
                    this, menu.findItem(R.id.more),
                    R.string.fa_ellipsis_v_solid,
                    ContextCompat.getColor(this, R.color.primaryFontColor)
                )
            // Posting defers the lookup until the menu's action view exists. The !! throws if
            // R.id.more is still not found when the post runs.
            Handler().post {
                val item = findViewById<View>(R.id.more)!!
                showCaseView(item)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Queues three guide steps, pointing at the menu item, the search box and the barcode icon,
     * each with its own key, and then shows them.
     */
    private fun showCaseView(menuItem: View) {
        val guide = HelperGuideView(this)
        guide.add(
            R.string.add_custom_food, R.string.custom_food_description,
            menuItem, "food_search_activity_menu_item"
        )
        val search: EditText = binding.search
        guide.add(
            R.string.food_activity_title,
            R.string.food_search_description_show_case, search,
            "food_search_activity_search"
        )
        val barcodeIcon = binding.barcodeIcon
        guide.add(
            R.string.barcode_scanner_activity,
            R.string.barcode_scanner_description_show_case,
            barcodeIcon, "food_search_activity_barcode_scanner"
        )
        guide.show()
    }

    /**
     * Opens a bottom sheet with a single entry. Index 0 starts the custom food screen in "add"
     * mode with the current date and meal. The selection is still passed to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.more) {
            val menu = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).apply {
                listItems(items = listOf(getString(R.string.add_custom_food)), res = null) { _, index, _ ->
                    when (index) {
                        0 -> {
                            val intent = Intent(this@FoodSearchActivity, FoodCustomAddActivity::class.java)
                            intent.action = "add"
                            intent.putExtra("date", getIntent().getStringExtra("date"))
                            intent.putExtra("meal", getIntent().getStringExtra("meal"))
                            startActivity(intent)
                        }
                    }
                }
            }
            menu.show()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Tag direction and gravity follow LocaleManager.getDirection(). Tags list primary food names
     * first, then secondary nameFa values. The secondary names are added only outside compare mode
     * and when the "custom_foods" extra is true, which is the default when the extra is absent.
     */
    fun setHistory(primaryFoods: ArrayList<Food>, secondaryFoods: ArrayList<UserFood>) {
        binding.historyLayout.visibility = View.VISIBLE
        binding.tagContainer.setTagTypeface(HelperTypeface.getTypeface(this, Typeface.NORMAL))
        binding.tagContainer.setTagTextDirection(if (LocaleManager.getDirection() == "rtl") 1 else 0)
        binding.tagContainer.setGravity(if (LocaleManager.getDirection() == "rtl") Gravity.RIGHT else Gravity.LEFT)
        val combinedList = mutableListOf<String>()
        combinedList.addAll(primaryFoods.map { it.name })
        if (intent.action != "compare" && intent.getBooleanExtra("custom_foods", true))
            combinedList.addAll(secondaryFoods.map { it.nameFa })
        binding.tagContainer.tags = combinedList
        binding.tagContainer.setOnTagClickListener(object: TagView.OnTagClickListener {
            override fun onSelectedTagDrag(position: Int, text: String?) {}

            // Tag clicks do nothing in compare mode. The position picks the list: with 3 primary
            // and 2 secondary foods, positions 0–2 open FoodAddActivity with
            // primaryFoods[position], and position 4 opens FoodCustomAddActivity with
            // secondaryFoods[1]. When secondary names are hidden, every position falls in the
            // primary range.
            override fun onTagClick(position: Int, text: String) {
                if (getIntent().action != "compare") {
                    if (position < primaryFoods.size) {
                        val intent = Intent(this@FoodSearchActivity, FoodAddActivity::class.java)
                        intent.action = "add"
                        intent.putExtra("food", primaryFoods[position])
                        // The !! makes a tap throw NullPointerException if the screen was started
                        // without a "date" extra. The same holds for the custom food branch below.
                        intent.putExtra("date", getIntent().getStringExtra("date")!!)
                        intent.putExtra("meal", getIntent().getStringExtra("meal"))
                        startActivity(intent)
                    } else {
                        val intent = Intent(this@FoodSearchActivity, FoodCustomAddActivity::class.java)
                        intent.action = "add"
                        intent.putExtra("food", secondaryFoods[position - primaryFoods.size])
                        intent.putExtra("date", getIntent().getStringExtra("date")!!)
                        intent.putExtra("meal", getIntent().getStringExtra("meal"))
                        startActivity(intent)
                    }
                }
            }

            override fun onTagLongClick(position: Int, text: String?) {}

            override fun onTagCrossClick(position: Int) {}
        })
    }
}
