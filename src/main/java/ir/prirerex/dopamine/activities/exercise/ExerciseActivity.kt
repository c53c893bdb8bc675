/*
 * Shows one exercise loaded from the server by the integer "id" extra. onCreate sets up the
 * binding, toolbar and system-bar padding, then calls requestDetails, which sends an authenticated
 * request while a loading dialog is shown. On success the parsed Exercise is stored in the
 * exercise field, and act fills the title, description, video tile, up to two photos, alternatives
 * and tips. The exercise field is set only in that success callback, so act and the alternative
 * click handler depend on a successful response. Tapping an alternative opens this same activity
 * again with that alternative's id.
 */
package ir.prirerex.dopamine.activities.exercise

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.android.volley.VolleyError

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.VideoPlayerActivity
import ir.prirerex.dopamine.adapters.ExerciseAlternativeListAdapter
import ir.prirerex.dopamine.adapters.ExerciseTipListAdapter
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.databinding.ActivityExerciseBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.helpers.PicassoTrustSSL
import ir.prirerex.dopamine.helpers.toast
import ir.prirerex.dopamine.models.Exercise

import org.json.JSONObject

class ExerciseActivity : BaseActivity() {

    lateinit var binding: ActivityExerciseBinding
    /**
     * Reading this before onSuccess assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var exercise: Exercise

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityExerciseBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.toolbar.title = ""
        // supportActionBar is non-null only because setSupportActionBar ran above, so this call
        // must stay after it.
        HelperWindow.initActivity(this, supportActionBar!!)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = getColor(R.color.tab_background_color)
        // Pads the content root by the system bar sizes so nothing is drawn under the status or
        // navigation bar; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // List items exist only after onSuccess sets the adapter, and exercise is already assigned
        // by then.
        binding.alternativeList.setOnItemClickListener { _, _, position, _ ->
            val intent = Intent(this, ExerciseActivity::class.java)
            intent.putExtra("id", exercise.alternatives?.get(position)?.id)
            startActivity(intent)
        }

        // Posted with a 100 ms delay so the scroll runs after the view has been laid out.
        binding.scrollView.postDelayed({
            binding.scrollView.fullScroll(View.FOCUS_RIGHT)
        }, 100)

        requestDetails()

    }

    private fun requestDetails() {

        val dialog = LoadingDialog(this)

        // A missing extra gives id 0, so the request goes to .../api/user/exercise/0.
        val request = AuthRequest(this, "${getString(R.string.url)}/api/user/exercise/${intent.getIntExtra("id", 0)}")

        request.setOnRequestCallback(object: OnRequestCallback {
            override fun onStart() = dialog.show()

            override fun onSuccess(response: JSONObject) {
                dialog.dismiss()

                // When success is false, the server's message is shown as a toast and act is not
                // called, so the screen stays unfilled.
                if (response.getBoolean("success")) {
                    exercise = Exercise.fromJson(response.getJSONObject("exercise"))
                    // If alternatives is null, the adapter is set to null and the list shows
                    // nothing.
                    binding.alternativeList.adapter = exercise.alternatives?.let { ExerciseAlternativeListAdapter(this@ExerciseActivity,
                        it
                    ) }
                    act()

                } else toast(this@ExerciseActivity, response.getString("message"))
            }

            // A network failure only closes the dialog and shows no message.
            override fun onFailed(error: VolleyError?) {
                dialog.dismiss()
            }

        })

        request.start()

    }

    fun act() {

        binding.toolbar.title = exercise.name

        binding.description.text = exercise.descriptionFa
        binding.description.visibility = if (exercise.descriptionFa != null) View.VISIBLE else View.GONE

        binding.videoLayout.visibility = if (exercise.video?.video != null) View.VISIBLE else View.GONE
        // With one photo only photo1Layout is shown; with two or more both are shown.
        binding.photo1Layout.visibility = if (exercise.photos!!.size > 0) View.VISIBLE else View.GONE
        binding.photo2Layout.visibility = if (exercise.photos!!.size > 1) View.VISIBLE else View.GONE

        if (exercise.video != null) binding.videoLayout.setOnClickListener {
            val intent = Intent(this, VideoPlayerActivity::class.java)
            // The player receives this screen's exercise id, not a value taken from
            // exercise.video.
            intent.putExtra("id", this.intent.getIntExtra("id", 0))
            startActivity(intent)
        }

        HelperMain.setIcon(this, binding.videoIcon, R.string.fa_play_solid, ContextCompat.getColor(this, android.R.color.black))

        if (exercise.photos?.isNotEmpty() == true) {
            // The first photo serves as both the video thumbnail and photo1.
            PicassoTrustSSL.getInstance(this).load(exercise.photos!![0].photo.absolutePath).into(binding.videoImage)
            PicassoTrustSSL.getInstance(this).load(exercise.photos!![0].photo.absolutePath).into(binding.photo1)
            if (exercise.photos!!.size > 1) PicassoTrustSSL.getInstance(this).load(exercise.photos!![1].photo.absolutePath).into(binding.photo2)
        }

        // Tips are copied into a mutable list for the adapter, and a null tips list leaves the
        // adapter null.
        binding.tipList.adapter = exercise.tips?.let { ExerciseTipListAdapter(this,
            it.toMutableList()
        ) }
    }

}
