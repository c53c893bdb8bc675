/*
 * Lists activities in a RecyclerView and lets the user log minutes of one of them for the given
 * date. Each row shows the calories for 30 minutes at the given weight. Tapping a row opens a
 * numeric input dialog, and the submitted text goes to requestAddActivity, which posts date,
 * minutes and id to the server. On success it broadcasts an "activity_changed" intent and finishes
 * the host, so the context must be an android.app.Activity. A scroll listener added in init asks
 * for more items through the load-more listener.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.content.Intent
import android.text.InputType
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.android.volley.VolleyError
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.components.LoadingDialog
import ir.prirerex.dopamine.databinding.ActivityAddAdapterItemBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.interfaces.OnLoadMoreListener
import ir.prirerex.dopamine.models.Activity
import ir.prirerex.dopamine.models.UserActivity
import ir.prirerex.dopamine.models.UserDateRelation
import org.json.JSONObject

class ActivityAddRecyclerAdapter(val context: Context, val items: ArrayList<Activity>, val date: String, val weight: Float, recyclerView: RecyclerView) : RecyclerView.Adapter<ActivityAddRecyclerAdapter.ItemsHolder>() {
    /**
     * Set once load-more fires; while true the scroll listener makes no further calls, and it is
     * internal so callers can clear it.
     */
    internal var loading: Boolean = false
    private var onLoadMoreListener: OnLoadMoreListener? = null
    private var totalItemCount: Int = 0
    private var lastVisibleItem: Int = 0
    /**
     * Look-ahead from the end that triggers load-more, zero until setPerPage runs; at zero it
     * never fires, since the last visible position is at most itemCount - 1.
     */
    private var visibleThreshold: Int = 0

    init {
        // Only a LinearLayoutManager gets the scroll listener, so other layouts never trigger
        // load-more.
        if (recyclerView.layoutManager is LinearLayoutManager) {
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    totalItemCount = linearLayoutManager.itemCount
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                    // Example: 20 items, threshold 10; at last visible 9, 20 <= 19 fails, and at
                    // 10, 20 <= 20 fires.
                    if (!loading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener?.onLoadMore()
                        }
                        // Set even when no listener is registered, so a listener added later waits
                        // until loading is cleared.
                        loading = true
                    }
                }
            })
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemsHolder {
        val binding = ActivityAddAdapterItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return ItemsHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ItemsHolder, position: Int) {
        val activity = items[position]
        holder.bind(activity)
    }

    private fun requestAddActivity(id: Int, minutes: CharSequence, date: String) {
        val dialog = LoadingDialog(context)

        val fields = HashMap<String, String>()
        fields["date"] = date
        fields["minutes"] = minutes.toString()
        fields["id"] = id.toString()
        // Endpoint is built on the base address held in R.string.url.
        val request = AuthRequest(context, context.getString(R.string.url) + "/api/user/activity/add", fields)
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                dialog.show()
            }

            override fun onSuccess(response: JSONObject) {
                dialog.dismiss()
                // The server message is shown whether or not the add succeeded.
                Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show()
                if(response.getBoolean("success")) {
                    val intent = Intent()
                    intent.action = "activity_changed"
                    intent.putExtra("action", "add")
                    // Both objects must be in a successful response; org.json's getJSONObject
                    // throws if either key is missing.
                    intent.putExtra("relation", UserDateRelation.fromJson(response.getJSONObject("relation")))
                    intent.putExtra("date", date)
                    intent.putExtra("activity", UserActivity.fromJson(response.getJSONObject("activity")))
                    // Restricting the package keeps the broadcast within this app's receivers.
                    intent.setPackage(context.packageName)
                    context.sendBroadcast(intent)
                    (context as android.app.Activity).finish()
                }
            }
            // On failure only the loading dialog closes and nothing is shown to the user.
            override fun onFailed(error: VolleyError) {
                dialog.dismiss()
            }
        })
        request.start()

    }

    /**
     * The per-page count doubles as the load-more look-ahead.
     */
    fun setPerPage(value: Int) {
        visibleThreshold = value
    }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener?) {
        onLoadMoreListener = listener
    }


    inner class ItemsHolder(val binding: ActivityAddAdapterItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(activity: Activity) {
            binding.title.text = activity.name
            binding.description.typeface = HelperTypeface.getTypeface(context, HelperTypeface.TYPE_NORMAL)
            // The preview always assumes 30 minutes, whatever the user later enters.
            binding.description.text = "30 " + context.getString(R.string.minutes) + context.getString(R.string.comma) + " " + activity.getCalorieValue(weight, 30) + " " + context.getString(R.string.calories)
            HelperMain.setIcon(context, binding.icon, activity.getIconResource(context), ContextCompat.getColor(context, R.color.iconCardBackgroundColor))
            binding.baseLayout.setOnClickListener {
                // With waitForPositiveButton the callback runs only on submit, and the raw text,
                // even if empty, is passed on as the minutes.
                MaterialDialog(context).title(R.string.add_activity).input(hintRes = R.string.add_number_of_minutes, inputType = InputType.TYPE_CLASS_NUMBER, waitForPositiveButton = true) { _, text ->
                    requestAddActivity(activity.id, text, date)
                }.positiveButton(R.string.submit).negativeButton(R.string.cancel).show()
            }
        }
    }
}
