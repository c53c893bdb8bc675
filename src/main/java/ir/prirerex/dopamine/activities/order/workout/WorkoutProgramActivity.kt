/*
 * Shows one workout program from the server as seven weekday tabs. onCreate sets up the toolbar,
 * tabs and status bar, then calls requestDetails, which sends an authenticated request for the
 * "id" intent extra. On success it stores the parsed program, may broadcast a "program_read"
 * notice, adjusts the help and download menu items, and passes the response to act to fill the
 * pager. The menu field must already be set by onCreateOptionsMenu when the response arrives, and
 * the menu handlers read the stored program's note and PDF link.
 */
package ir.prirerex.dopamine.activities.order.workout

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.afollestad.materialdialogs.MaterialDialog
import com.android.volley.VolleyError

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.databinding.ActivityWorkoutProgramBinding
import ir.prirerex.dopamine.fragments.WorkoutDayFragment
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.ChangeTabFonts
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.models.WorkoutProgram

import java.util.ArrayList

import org.json.JSONObject

class WorkoutProgramActivity : BaseActivity() {
    private lateinit var binding: ActivityWorkoutProgramBinding
    /**
     * Assigned in onCreateOptionsMenu and read in onSuccess; reading it before assignment throws,
     * as it is lateinit.
     */
    lateinit var menu: Menu
    /**
     * Stays null until a response with "success" true arrives, so the menu handlers use safe calls
     * on it.
     */
    private var program: WorkoutProgram? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWorkoutProgramBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        HelperWindow.initActivity(this, supportActionBar!!)
        binding.toolbar.title = getString(R.string.workout_program_activity_title)
        // The pager has no adapter yet at this point; the tabs are built again in act once the
        // adapter is attached.
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // Dark status bar icons are drawn over the tab background color.
        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            statusBarColor = getColor(R.color.tab_background_color)
        }

        requestDetails()
    }

    /**
     * Parses the program again from the same response into a local value. Tab order follows the
     * addFragment order, starting at Saturday and ending at Friday. setupWithViewPager rebuilds
     * the tabs from the adapter's page titles, which is why ChangeTabFonts runs again after it.
     */
    private fun act(response: JSONObject) {
        ChangeTabFonts(binding.tabLayout)
        val adapter = ViewPagerAdapter(supportFragmentManager)
        val program: WorkoutProgram = WorkoutProgram.fromJson(response.getJSONObject("program"))

        adapter.addFragment(WorkoutDayFragment.newInstance(program, "saturday"), getString(R.string.saturday))
        adapter.addFragment(WorkoutDayFragment.newInstance(program, "sunday"), getString(R.string.sunday))
        adapter.addFragment(WorkoutDayFragment.newInstance(program, "monday"), getString(R.string.monday))
        adapter.addFragment(WorkoutDayFragment.newInstance(program, "tuesday"), getString(R.string.tuesday))
        adapter.addFragment(WorkoutDayFragment.newInstance(program, "wednesday"), getString(R.string.wednesday))
        adapter.addFragment(WorkoutDayFragment.newInstance(program, "thursday"), getString(R.string.thursday))
        adapter.addFragment(WorkoutDayFragment.newInstance(program, "friday"), getString(R.string.friday))
        binding.viewPager.adapter = adapter
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // Unselected tabs use the first color and the selected tab uses the second.
        binding.tabLayout.setTabTextColors(Color.parseColor("#919191"), Color.parseColor("#7A66E2"))
        ChangeTabFonts(binding.tabLayout)
    }

    private fun requestDetails() {
        val dialog = LoadingDialog(this)

        // If no "id" extra was passed, 0 is used, giving a path ending in "/program/0".
        val request = AuthRequest(this, getString(R.string.url) + "/api/user/workout/program/" + intent.getIntExtra("id", 0))

        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                dialog.show()
            }

            override fun onSuccess(response: JSONObject) {
                dialog.dismiss()
                // When "success" is false the server's "message" is shown and act is not called,
                // so the pager stays empty.
                if (response.getBoolean("success")) {
                    program = WorkoutProgram.fromJson(response.getJSONObject("program"))

                    // The default of true means the broadcast is sent only when the caller
                    // explicitly passed false.
                    if (!this@WorkoutProgramActivity.intent.getBooleanExtra("program_read", true)) {
                        val intent = Intent("program_read")
                        intent.putExtra("id", program!!.id)
                        intent.putExtra("type", "workout")
                        this@WorkoutProgramActivity.sendBroadcast(intent)
                    }

                    // Help is removed from the menu when there is no note, while download is only
                    // hidden when there is no PDF link.
                    if (program?.note == null)
                        menu.removeItem(R.id.help)

                    val download = menu.findItem(R.id.download)
                    download.isVisible = program?.pdfLink != null

                    act(response)
                } else {
                    Toast.makeText(this@WorkoutProgramActivity, response.getString("message"), Toast.LENGTH_SHORT).show()
                }
            }

            // A failed request only closes the loading dialog and shows no message.
            override fun onFailed(error: VolleyError) {
                dialog.dismiss()
            }
        })

        request.start()
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.workout_program_menu, menu)
        HelperMain.setIcon(this, menu.findItem(R.id.help), R.string.fa_question_circle_solid,
            ContextCompat.getColor(this, R.color.primaryFontColor))
        HelperMain.setIcon(this, menu.findItem(R.id.download), R.string.fa_download_solid,
            ContextCompat.getColor(this, R.color.primaryFontColor))
        this.menu = menu
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Shows the program's note in a dialog with an OK button.
            R.id.help -> {
                MaterialDialog(this)
                    .title(R.string.note)
                    .message(text = program?.note)
                    .negativeButton(click = {
                        it.dismiss()
                    })
                    .negativeButton(R.string.ok)
                    .show()
            }
            // Opens the PDF link in whichever app handles ACTION_VIEW for it. This item is visible
            // only when pdfLink is non-null.
            R.id.download -> {
                val browserIntent = Intent(Intent.ACTION_VIEW)
                browserIntent.data = Uri.parse(program?.pdfLink)
                startActivity(browserIntent)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Keeps fragments and titles in two parallel lists indexed by page position. addFragment
     * appends to both, so a title stays aligned with its fragment. All pages are added before the
     * adapter is attached to the pager.
     */
    class ViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {
        private val fragmentList = ArrayList<Fragment>()
        private val fragmentTitleList = ArrayList<String>()

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            fragmentList.add(fragment)
            fragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return fragmentTitleList[position]
        }
    }
}
