/*
 * Scans a barcode with the camera, asks the server for the matching food and, on a match, opens
 * FoodAddActivity with that food, then closes itself. The camera preview starts in onResume when
 * the permission is already granted, or in onRequestPermissionsResult once the user grants it, and
 * onPause releases the camera. Each decoded barcode goes to requestSend on the UI thread. A server
 * miss or a network failure restarts the preview so another barcode can be scanned.
 */
package ir.prirerex.dopamine.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.android.volley.VolleyError
import com.budiyev.android.codescanner.CodeScanner
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.food.FoodAddActivity
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.databinding.ActivityBarcodeScannerBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.helpers.toast
import ir.prirerex.dopamine.models.Food
import org.json.JSONObject

class BarcodeScannerActivity : BaseActivity() {

    private lateinit var binding: ActivityBarcodeScannerBinding
    lateinit var mCodeScanner: CodeScanner
    /**
     * Makes the permission dialog appear at most once per activity instance, so a denial is not
     * re-asked on every later onResume.
     */
    private var cameraPermissionRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBarcodeScannerBinding.inflate(this.layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_back_white)
        supportActionBar!!.setDisplayShowCustomEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        binding.toolbar.title = getString(R.string.barcode_scanner_activity)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }
        // Pads the content view by the system bar insets, since the window flags below let it draw
        // under those bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<android.view.View>(android.R.id.content)!!) { v, insets ->
            val innerPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                innerPadding.left,
                innerPadding.top,
                innerPadding.right,
                innerPadding.bottom
            )
            insets
        }

        val w = window

        // With no layout limits the window extends under the status bar, which is why the toolbar
        // gets a top margin below.
        w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        // Push the toolbar below the status bar
        val params = (binding.toolbar.layoutParams as FrameLayout.LayoutParams)
        // If the reported height is zero or less, the toolbar keeps its inflated margins.
        if (HelperMain.getStatusBarHeight(this) > 0) {
            params.setMargins(0, HelperMain.getStatusBarHeight(this), 0, 0)
        }

        // The scanner is bound to the layout's scanner view here, but it only starts previewing
        // from onResume or the permission result.
        mCodeScanner = CodeScanner(this, binding.scannerView)

        // Callbacks
        mCodeScanner.setDecodeCallback {
            val result = it.text
            // requestSend creates and shows a dialog, so it runs on the UI thread rather than on
            // the thread that delivers the decode result.
            runOnUiThread { requestSend(result) }
        }

    }

    override fun onResume() {
        super.onResume()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mCodeScanner.startPreview()
        } else if (!cameraPermissionRequested) {
            cameraPermissionRequested = true
            requestPermissions(arrayOf(Manifest.permission.CAMERA), MY_CAMERA_REQUEST_CODE)
        }
    }

    override fun onPause() {
        // Frees the camera before the activity pauses. onResume starts the preview again.
        mCodeScanner.releaseResources()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == MY_CAMERA_REQUEST_CODE) {
            // An empty result array means the request was cancelled, and that is treated the same
            // as a denial.
            if (grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                mCodeScanner.startPreview()
            } else {
                toast(this, getString(R.string.you_have_not_given_camera_access_to_the_app))
            }
        }
    }

    /**
     * Posts the scanned text as "barcode" to the food barcode endpoint. The loading dialog is
     * shown in onStart and dismissed in both success and failure.
     */
    private fun requestSend(result: String) {
        // Display loading dialog
        val loadingDialog = LoadingDialog(this)

        val request = AuthRequest(this, resources.getString(R.string.url) + "/api/user/food/barcode", hashMapOf(
            "barcode" to result,
        ))

        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onSuccess(response: JSONObject) {
                loadingDialog.dismiss()

                // The response must contain a boolean "success". When it is true, a "food" object
                // must also be present; when it is false, a "message" string is shown.
                if (response.getBoolean("success")) {
                    val intent = Intent(this@BarcodeScannerActivity, FoodAddActivity::class.java)
                    intent.putExtra("food",
                        Food.fromJson(
                            response.getJSONObject("food")
                        )
                    )
                    // The launching intent must carry a "date" extra or this line throws. "meal"
                    // may be absent and is passed on as null.
                    intent.putExtra("date", this@BarcodeScannerActivity.intent.getStringExtra("date")!!)
                    intent.putExtra("meal", this@BarcodeScannerActivity.intent.getStringExtra("meal"))
                    startActivity(intent)
                    finish()
                } else {
                    toast(this@BarcodeScannerActivity, response.getString("message"))
                    mCodeScanner.startPreview()
                }
            }
            override fun onFailed(error: VolleyError) {
                loadingDialog.dismiss()
                mCodeScanner.startPreview()
            }
            override fun onStart() {
                loadingDialog.show()
            }
        })
        request.start()
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to recognise this activity's camera request.
         */
        private const val MY_CAMERA_REQUEST_CODE = 100
    }
}
