/*
 * MainActivity hosts three tab fragments (home, diary, profile) behind a bottom navigation bar and
 * loads the signed-in user either from the launching intent or from a server request. onCreate
 * prepares the window, toolbar, direction-aware chevrons, update banner and a "program_read"
 * broadcast receiver, then reaches setUpWithUser directly or from requestDetails' success
 * callback. setUpWithUser resolves the three fragments, gives them arguments, calls act to build
 * the navigation bar and its tab switching, and only then sets the badge counters. The receiver
 * and the profileBadge delegate share the diet and workout counters and the profile tab's
 * notification.
 */
package ir.prirerex.dopamine.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.android.volley.VolleyError
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.databinding.ActivityMainBinding
import ir.prirerex.dopamine.fragments.DiaryDayFragment
import ir.prirerex.dopamine.fragments.HomeFragment
import ir.prirerex.dopamine.fragments.ProfileFragment
import ir.prirerex.dopamine.helpers.Auth
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.helpers.HelperUser
import ir.prirerex.dopamine.helpers.HelperVersion
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.helpers.toast
import ir.prirerex.dopamine.models.User
import kotlin.properties.Delegates
import org.json.JSONObject

class MainActivity : BaseActivity() {

    lateinit var binding: ActivityMainBinding
    /**
     * Set by the first back press and cleared by a runnable 2000 ms later, so only a second press
     * inside that window exits.
     */
    private var doubleBackToExitPressedOnce = false
    /**
     * Set together with workoutProgramBadge in setUpWithUser, where their sum becomes
     * profileBadge; the receiver lowers these counters and profileBadge separately after that.
     */
    internal var dietProgramBadge: Int = 0
    internal var workoutProgramBadge: Int = 0

    /**
     * Assigned in onCreate; the profileBadge observer writes to it, so no profileBadge assignment
     * may happen before that.
     */
    lateinit var navView: AHBottomNavigation

    /**
     * The three fragment fields are assigned only in setUpWithUser, and act and its tab listener
     * read them, so both must run after that assignment or an UninitializedPropertyAccessException
     * is thrown.
     */
    private lateinit var homeFragment: HomeFragment
    private lateinit var diaryFragment: DiaryDayFragment
    private lateinit var profileFragment: ProfileFragment

    var user: User? = null
    /**
     * Copied after setUpWithUser from the same date value that was passed into it.
     */
    var currentDate = ""

    // اضافه کردن متغیر IntentFilter
    private val intentFilter = IntentFilter("program_read")

    /**
     * Every assignment redraws the notification on tab index 2 (profile): values above 9 show
     * "+9", 0 clears it, anything else shows the number, e.g. 12 gives "+9" and 3 gives "3". The
     * initial 0 does not call the observer.
     */
    var profileBadge: Int by Delegates.observable(0) { _, _, newValue ->
        val value = newValue
        navView.setNotification(
            if (value > 9) "+9" else if (value == 0) "" else value.toString(),
            2
        )
    }

    /**
     * Handles "program_read" broadcasts: type "diet" or "workout" lowers that counter by one,
     * while profileBadge drops by one for every broadcast whatever its type.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getStringExtra("type") == "diet") {
                setDietProgramBadge(getDietProgramBadge() - 1)
            }
            if (intent.getStringExtra("type") == "workout") {
                setWorkoutProgramBadge(getWorkoutProgramBadge() - 1)
            }
            profileBadge -= 1
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        // Pads the content root by the system bar insets so the layout sits inside the status and
        // navigation bars; the insets are returned unconsumed for child views.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            this@MainActivity.finish()
        }

        // These three window calls give a white status bar with dark icons.
        @Suppress("DEPRECATION")
        this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        @Suppress("DEPRECATION")
        this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        @Suppress("DEPRECATION")
        this.window.statusBarColor = Color.WHITE

        // The Persian language code "fa" forces right-to-left layout on the whole window; every
        // other language gets left-to-right.
        if (LocaleManager.getLanguage() == "fa") {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
        // Set custom action bar layout
        val actionBar: ActionBar? = supportActionBar
        // setSupportActionBar has just run, so supportActionBar is expected to be non-null here;
        // the custom view replaces the title.
        actionBar!!.setHomeButtonEnabled(false)
        actionBar.setDisplayHomeAsUpEnabled(false)
        actionBar.setDisplayShowCustomEnabled(true)
        actionBar.setDisplayShowTitleEnabled(false)
        binding.toolbar.title = ""

        navView = binding.navView

        navView.setUseElevation(false)

        // The chevrons swap in RTL so "next day" points along the reading direction: in rtl next
        // shows a left chevron and previous a right one.
        HelperMain.setIcon(
            this@MainActivity, binding.nextDay,
            if (LocaleManager.getDirection() == "rtl") R.string.fa_chevron_left_solid else R.string.fa_chevron_right_solid,
            ContextCompat.getColor(this@MainActivity, R.color.primaryFontColor)
        )
        HelperMain.setIcon(
            this@MainActivity, binding.previousDay,
            if (LocaleManager.getDirection() == "rtl") R.string.fa_chevron_right_solid else R.string.fa_chevron_left_solid,
            ContextCompat.getColor(this@MainActivity, R.color.primaryFontColor)
        )

        binding.currentDay.typeface = HelperTypeface.getTypeface(this, HelperTypeface.TYPE_BOLD)

        // When a newer version is reported, the banner replaces the divider and its button opens
        // the update page built as url + "/" + language + "/update", e.g. url + "/fa/update" for
        // Persian.
        if (HelperVersion(this).hasNewVersion()) {
            binding.fragmentContainerDivider.visibility = View.GONE
            binding.newVersionLayout.visibility = View.VISIBLE
            binding.installNewVersion.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data =
                        Uri.parse(getString(R.string.url) + "/" + LocaleManager.getLanguage() + "/update")
                }
                startActivity(intent)
            }
        } else {
            binding.fragmentContainerDivider.visibility = View.VISIBLE
            binding.newVersionLayout.visibility = View.GONE
        }

        // Registered here and unregistered in onDestroy; the two calls must stay paired, since
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED)

        // A caller that already holds the user passes it as a JSON string with current_date and
        // both badge counts, which skips the network request; current_date must then be present,
        // or the !! throws.
        if (intent.hasExtra("user")) {
            setUpWithUser(User.fromJson(JSONObject(intent.getStringExtra("user").toString())), intent.getStringExtra("current_date")!!, intent.getIntExtra("diet_program_badge", 0), intent.getIntExtra("workout_program_badge", 0))
            currentDate = intent.getStringExtra("current_date")!!
        } else {
            requestDetails()
        }

        // Runs on every creation, whichever path loaded the user.
        requestMissingPermissions()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
    }

    /**
     * @param user For access to user data
     */
    fun setUpWithUser(user: User, currentDate: String, dietProgramBadge: Int, workoutProgramBadge: Int) {
        // The user is stored in this activity, in HelperUser's current date and in Auth before any
        // fragment is touched.
        this.user = user
        HelperUser(this).setCurrentDate(currentDate)
        Auth(this).setUser(user)

        // After a recreate the fragment manager has restored the tabs' fragments, which are used again.
        homeFragment = supportFragmentManager.fragments.filterIsInstance<HomeFragment>().firstOrNull() ?: HomeFragment()
        // Reusing restored instances keeps a second copy of each fragment from being added to the
        // container.
        diaryFragment = supportFragmentManager.fragments.filterIsInstance<DiaryDayFragment>().firstOrNull() ?: DiaryDayFragment()
        profileFragment = supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().firstOrNull() ?: ProfileFragment()

        // Pass data to fragments
        val bundle = Bundle().apply {
            putString("date", currentDate)
            putBoolean("profile_completed", user.profileCompleted)
        }
        homeFragment.arguments = bundle

        val bundleDiary = Bundle().apply {
            putString("date", currentDate)
            putString("today", currentDate)
        }
        diaryFragment.arguments = bundleDiary

        // Act my activity
        act()

        this.dietProgramBadge = dietProgramBadge
        this.workoutProgramBadge = workoutProgramBadge
        // For example, 2 diet and 3 workout items show "5" on the profile tab, while 6 and 5 show
        // "+9". The assignment comes after act, so the three tabs already exist.
        profileBadge = dietProgramBadge + workoutProgramBadge

    }

    /**
     * The loading dialog is shown on start and dismissed on both success and failure. A response
     * without "success" only toasts the server message, and setUpWithUser is not called.
     */
    private fun requestDetails() {
        val dialog = LoadingDialog(this)
        // The request carries an empty parameter map; the endpoint identifies the user through the
        // authenticated request.
        val request = AuthRequest(this, getString(R.string.url) + "/api/user/main", HashMap())
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onSuccess(response: JSONObject) {
                dialog.dismiss()
                if (response.getBoolean("success")) {
                    setUpWithUser(User.fromJson(response.getJSONObject("user")), response.getString("current_date"), response.getInt("diet_program_badge"), response.getInt("workout_program_badge"))
                    // currentDate is stored only on success; on failure nothing is set up and the
                    // fragment fields stay uninitialised.
                    currentDate = response.getString("current_date")
                } else {
                    toast(this@MainActivity, response.getString("message"))
                }
            }

            override fun onFailed(error: VolleyError?) {
                dialog.dismiss()
            }

            override fun onStart() {
                dialog.show()
            }
        })
        request.start()
    }

    /**
     * Builds the navigation bar and its tab switching; it must run after the fragment fields are
     * assigned.
     */
    private fun act() {
        // Home is added only when it has not been restored already, and commitNowAllowingStateLoss
        // runs synchronously, so isAdded is true as soon as this returns.
        if (!homeFragment.isAdded) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fragment_container, homeFragment)
                .commitNowAllowingStateLoss()
        }

        val tabLayout = binding.tabLayout
        val fabLayout = binding.fabLayout

        // Act navigation view
        navView.accentColor = ContextCompat.getColor(this, R.color.colorAccent)
        navView.setNotificationBackgroundColor(ContextCompat.getColor(this, R.color.red))
        navView.setNotificationTypeface(HelperTypeface.getTypeface(this, HelperTypeface.TYPE_NORMAL))
        navView.addItems(
            listOf(
                AHBottomNavigationItem(
                    R.string.title_home,
                    R.drawable.ic_home,
                    R.color.primaryFontColor
                ),
                AHBottomNavigationItem(
                    R.string.title_diary,
                    R.drawable.ic_diary,
                    R.color.primaryFontColor
                ),
                AHBottomNavigationItem(
                    R.string.title_profile,
                    R.drawable.ic_user3,
                    R.color.primaryFontColor
                )
            )
        )
        // Each branch shows the chosen fragment, or adds it to the container on its first
        // selection, and hides whichever of the others are added; diary and profile are therefore
        // created only when first opened. The tab layout and the fab are visible only on position
        // 1 (diary).
        navView.setOnTabSelectedListener { position, _ ->
            tabLayout.visibility = if (position == 1) View.VISIBLE else View.GONE
            val transaction = supportFragmentManager.beginTransaction()
            when (position) {
                0 -> {
                    fabLayout.visibility = View.INVISIBLE
                    // Home was added by act, so it is shown without an isAdded check.
                    transaction.show(homeFragment)
                    if (diaryFragment.isAdded) {
                        transaction.hide(diaryFragment)
                    }
                    if (profileFragment.isAdded) {
                        transaction.hide(profileFragment)
                    }
                    transaction.commitNowAllowingStateLoss()
                }
                1 -> {
                    fabLayout.visibility = View.VISIBLE
                    if (diaryFragment.isAdded) {
                        transaction.show(diaryFragment)
                    } else {
                        transaction.add(R.id.fragment_container, diaryFragment)
                    }
                    if (homeFragment.isAdded) {
                        transaction.hide(homeFragment)
                    }
                    if (profileFragment.isAdded) {
                        transaction.hide(profileFragment)
                    }
                    transaction.commitNowAllowingStateLoss()
                }
                2 -> {
                    fabLayout.visibility = View.INVISIBLE
                    if (profileFragment.isAdded) {
                        transaction.show(profileFragment)
                    } else {
                        transaction.add(R.id.fragment_container, profileFragment)
                    }
                    if (homeFragment.isAdded) {
                        transaction.hide(homeFragment)
                    }
                    if (diaryFragment.isAdded) {
                        transaction.hide(diaryFragment)
                    }
                    transaction.commitNowAllowingStateLoss()
                }
                3 -> {
                    fabLayout.visibility = View.INVISIBLE
                    if (homeFragment.isAdded) {
                        transaction.hide(homeFragment)
                    }
                    if (diaryFragment.isAdded) {
                        transaction.hide(diaryFragment)
                    }
                    if (profileFragment.isAdded) {
                        transaction.hide(profileFragment)
                    }
                    transaction.commitNowAllowingStateLoss()
                }
            }
            // Returning true marks the selection as handled, so the navigation bar moves to the
            // tapped tab.
            true
        }

        // Init Fab Icon
        val fab = binding.fab
        HelperMain.setIcon(
            this@MainActivity,
            fab,
            R.string.fa_plus_solid,
            ContextCompat.getColor(this, android.R.color.white)
        )
    }

    /**
     * Each fragment in the manager receives every result, so each one has to filter by requestCode
     * itself.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The first press only warns and arms the flag; super.onBackPressed runs only when the flag is
     * still set.
     */
    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }

        this.doubleBackToExitPressedOnce = true
        toast(this, getString(R.string.exit_description))

        // Handler() binds to the looper of the current thread, the main thread here, so the reset
        // runs on the UI thread 2000 ms later.
        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }

    /**
     * These accessors are what the broadcast receiver uses to lower the counters.
     */
    fun getDietProgramBadge(): Int {
        return dietProgramBadge
    }

    fun setDietProgramBadge(dietProgramBadge: Int) {
        this.dietProgramBadge = dietProgramBadge
    }

    fun getWorkoutProgramBadge(): Int {
        return workoutProgramBadge
    }

    fun setWorkoutProgramBadge(workoutProgramBadge: Int) {
        this.workoutProgramBadge = workoutProgramBadge
    }

    /**
     * Collects each permission still missing and asks for all of them in one request with code
     * 1002; any missing permission also shows a toast asking for access.
     */
    private fun requestMissingPermissions() {
        val permissions: MutableList<String> = ArrayList()
        var showLog = false
        // Write access to external storage is requested only below API 33.
        if (android.os.Build.VERSION.SDK_INT < 33) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                showLog = true
            }
        }

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.CAMERA)
            showLog = true
        }

        // Fine and coarse location are requested together whenever either of them is missing.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION)
            permissions.add(android.Manifest.permission.ACCESS_COARSE_LOCATION)
            showLog = true
        }

        if (permissions.size > 0) {
            try {
                // Copies the list into the array form that requestPermissions takes.
                val arr = arrayOfNulls<String>(permissions.size)
                for (i in permissions.indices) {
                    arr[i] = permissions[i]
                }
                if (arr.isNotEmpty()) {
                    requestPermissions(arr, 1002)
                }

                if (showLog) {
                    toast(
                        this,
                        "لطفا به این اپلیکیشن دسترسی بدهید."
                    )
                }

            } catch (e: Exception) {
                // Any exception thrown while requesting is printed and otherwise ignored, so
                // onCreate carries on.
                e.printStackTrace()
            }
        }


    }


}
