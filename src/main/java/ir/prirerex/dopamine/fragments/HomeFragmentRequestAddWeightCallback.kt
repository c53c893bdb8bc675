/*
 * Drives the loading indicator and the outcome of the add-weight request. The loader shows on
 * start and hides on either outcome, and the server message is toasted. A successful response
 * redraws the third home block, while a rejected or failed request shows the weight dialog again.
 */
package ir.prirerex.dopamine.fragments

import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.android.volley.VolleyError
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.helpers.OnRequestCallback
import org.json.JSONObject

class HomeFragmentRequestAddWeightCallback(
    private val loading: LoadingDialog,
    private val fragment: HomeFragment,
    private val dialog: MaterialDialog
) : OnRequestCallback {
    override fun onStart() {
        loading.show()
    }

    override fun onSuccess(response: JSONObject) {
        loading.dismiss()
        Toast.makeText(fragment.requireActivity(), response.getString("message"), Toast.LENGTH_SHORT).show()
        if (response.getBoolean("success"))
            fragment.shapeThirdBlock(response)
        else
            dialog.show()
    }

    override fun onFailed(error: VolleyError?) {
        loading.dismiss()
        dialog.show()
    }
}
