/*
 * Shows a bottom sheet that loads the user's coin balance and the coin packages on offer from the
 * server, lets the user pick one in a grid, and sends that choice to the server before opening a
 * payment page in the browser. The constructor inflates and wires the views once. show() attaches
 * the view and calls requestDetails(), whose response refills the coins list that backs the
 * adapter. The payment button reads the adapter's selected position, takes the matching Coin from
 * that same list and passes it to requestAdd(). Each request's callbacks swap a spinner with the
 * content it covers while the request runs.
 */
package ir.prirerex.dopamine.components

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.GridView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.android.volley.VolleyError
import com.github.ybq.android.spinkit.style.Circle

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.BuyCoinsAdapter
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.models.Coin
import ir.prirerex.dopamine.models.UserTransaction

import org.json.JSONObject

class BuyCoinsDialog(val context: Context){

    private val dialog: MaterialDialog
    private val view: View
    /**
     * Handed to the adapter and refilled in place by requestDetails(), which then calls
     * notifyDataSetChanged. The payment click indexes into it with the adapter's selected
     * position.
     */
    private val coins = ArrayList<Coin>()
    private val progressBar: ProgressBar
    private val paymentProgressBar: ProgressBar
    private val adapter: BuyCoinsAdapter
    private val inventory: TextView
    private val paymentText: TextView
    private val baseLayout: View

    init {
        dialog = MaterialDialog(context, BottomSheet(LayoutMode.WRAP_CONTENT))
        view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_buy_coins, null, false)

        // The accent-coloured spinner covers the content while details load. The white one
        // replaces the payment button label while a payment is being created.
        val circle = Circle()
        circle.setColor(ContextCompat.getColor(context, R.color.colorAccent))
        progressBar = view.findViewById(R.id.progress_bar)!!
        progressBar.indeterminateDrawable = circle

        val paymentCircle = Circle()
        paymentCircle.setColor(Color.WHITE)
        paymentProgressBar = view.findViewById(R.id.payment_progressbar)!!
        paymentProgressBar.indeterminateDrawable = paymentCircle

        adapter = BuyCoinsAdapter(context, coins)
        view.findViewById<GridView>(R.id.grid_view)!!.adapter = adapter
        // A tap only marks the selection. Nothing is sent until the payment button is pressed.
        view.findViewById<GridView>(R.id.grid_view)!!.setOnItemClickListener { viewContainer, inflatedView, position, itemId ->
            adapter.select(position)
        }

        inventory = view.findViewById(R.id.inventory)!!
        inventory.typeface = HelperTypeface.getTypeface(context, HelperTypeface.TYPE_BOLD)

        paymentText = view.findViewById(R.id.payment_text)!!
        baseLayout = view.findViewById(R.id.base_layout)!!

        view.findViewById<TextView>(R.id.inventory_of_coins)!!.text = context.getString(R.string.inventory_of_coins) + ":"

        view.findViewById<View>(R.id.payment)!!.setOnClickListener {
            // A position of -1 means nothing is selected, so the user gets a hint and no request
            // is made.
            if (adapter.getSelectedPosition() == -1) {
                Toast.makeText(context, context.getText(R.string.choose_number_of_coins), Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            // Sends the package's server id, not its position in the grid.
            requestAdd(coins[adapter.getSelectedPosition()].id)
        }
    }

    private fun requestAdd(id: Int) {
        val params = HashMap<String, String>()
        params["id"] = id.toString()
        // Posts the chosen package id. A successful response carries a transaction whose id and
        // token build the redirect URL.
        val request = AuthRequest(context, context.getString(R.string.url) + "/api/user/payment/add", params)
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                paymentProgressBar.visibility = View.VISIBLE
                paymentText.visibility = View.INVISIBLE
            }

            override fun onSuccess(response: JSONObject) {
                paymentProgressBar.visibility = View.INVISIBLE
                paymentText.visibility = View.VISIBLE
                if (response.getBoolean("success")) {
                    val userTransaction =
                        UserTransaction.fromJson(response.getJSONObject("transaction"))

                    // The transaction id and token become path segments, so id 42 with token abc
                    // gives the base URL followed by /api/payment/redirect/android/42/abc.
                    val url =
                        context.resources.getString(R.string.url) + "/api/payment/redirect/android/" + userTransaction.id + "/" + userTransaction.token
                    val browserIntent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // Payment continues in the browser, outside the app, so the dialog is closed
                    // afterwards.
                    context.startActivity(browserIntent)
                    dismiss()

                } else {
                    // When success is false the server's message is shown and the dialog stays
                    // open, so the user can try again.
                    val message = response.getString("message")
                    val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
                    toast.show()
                }
            }

            // Only restores the button label. The user is shown no message.
            override fun onFailed(error: VolleyError?) {
                paymentText.visibility = View.VISIBLE
                paymentProgressBar.visibility = View.INVISIBLE
            }
        })
        request.start()
    }

    fun show() {
        dialog.title(text = dialog.context.getString(R.string.buy_coins))
        // The same view is reused across show() calls. It is attached only while it has no parent,
        // because adding a view that already has a parent throws IllegalStateException.
        if (view.parent == null) dialog.customView(view = view)
        dialog.cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
        dialog.show()

        // Every show() reloads the balance and the package list.
        requestDetails()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    private fun requestDetails() {
        val request = AuthRequest(context, context.getString(R.string.url) + "/api/user/payment/details")
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                progressBar.visibility = View.VISIBLE
                // The content stays hidden until data arrives, so the old balance and packages are
                // never shown while loading.
                baseLayout.visibility = View.INVISIBLE
            }

            override fun onSuccess(response: JSONObject) {
                progressBar.visibility = View.INVISIBLE
                baseLayout.visibility = View.VISIBLE
                if (response.getBoolean("success")) {
                    inventory.text = HelperMain.thousandSeparator(response.getInt("inventory"))

                    val jsonArray = response.getJSONArray("coins")
                    // The list is cleared first so that repeated show() calls do not duplicate
                    // packages. An empty array gives the range 0..-1, which adds nothing.
                    coins.clear()
                    for (i in 0..(jsonArray.length() - 1))
                        coins.add(Coin.fromJson(jsonArray.getJSONObject(i)))

                    adapter.notifyDataSetChanged()

                } else {
                    // When success is false the dialog closes first, and then the server's message
                    // is shown.
                    dismiss()

                    val message = response.getString("message")
                    val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
                    toast.show()
                }
            }

            override fun onFailed(error: VolleyError?) {
                progressBar.visibility = View.INVISIBLE
                // The spinner and the content both stay hidden, so the sheet shows only its title.
                baseLayout.visibility = View.INVISIBLE
            }
        })
        request.start()
    }
}
