/*
 * Shows a titled list of UserActivity entries inside a FrameLayout, with an adapter that reads the
 * same list instance this view changes. Callers fill it through setActivities, addActivity or
 * clearList, and each of these notifies the adapter afterwards. Tapping an entry opens a
 * one-option dialog that sends an authenticated delete request for that entry's id. Only a
 * response whose success is true removes the row and passes the returned UserDateRelation to the
 * listener. The action button just forwards its click to the listener, if one is set.
 */
package ir.prirerex.dopamine.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.android.volley.VolleyError

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.DiaryFragmentActivityItemListAdapter
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.models.UserActivity
import ir.prirerex.dopamine.models.UserDateRelation

import org.json.JSONObject

class DiaryFragmentActivityItem:FrameLayout {
    private lateinit var view : View
    private lateinit var listView: ListView
    private var title:String = ""
    var list = ArrayList<UserActivity>()
    internal lateinit var adapter: DiaryFragmentActivityItemListAdapter
    var listener: OnItemActionListener? = null


    constructor(context:Context):super(context){
        // The adapter is created before init because init attaches it to the ListView; it wraps
        // list itself, so assigning a new list would leave the adapter reading the old one.
        adapter = DiaryFragmentActivityItemListAdapter(context, list)
        this.init()
    }

    constructor(context: Context, attrSet: AttributeSet?):this(context, attrSet, 0)

    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int):super(context, attrSet, defStyleAttr){

        adapter = DiaryFragmentActivityItemListAdapter(context, list)
        this.init()
    }

    private fun init(){
        // With attachToRoot true, inflate returns this FrameLayout, so looking up children through
        // view or through this finds the same views.
        view = LayoutInflater.from(context).inflate(R.layout.diary_fragment_activity_item, this, true)
        listView = view.findViewById(R.id.list_view)!!
        listView.adapter = adapter
        HelperMain.setIcon(context, view.findViewById<View>(R.id.action_icon)!!, R.string.fa_plus_solid, ContextCompat.getColor(context, R.color.blue))
        findViewById<TextView>(R.id.action_title)!!.typeface = HelperTypeface.getTypeface(context, HelperTypeface.TYPE_BOLD)
        findViewById<TextView>(R.id.title)!!.typeface = HelperTypeface.getTypeface(context, HelperTypeface.TYPE_BOLD)

        // Tapping an entry offers a single "remove" option
        listView.setOnItemClickListener { _, _, position, _ ->
            MaterialDialog(context).show {
                listItems(items = listOf(context.getString(R.string.remove))) { _, i, _->
                    when(i){
                        // Index 0 is the only item offered, so it is the only choice handled.
                        0->deleteItem(position)
                    }
                }
            }
        }

        view.findViewById<View>(R.id.action)!!.setOnClickListener { v: View ->
            listener?.onActionClick(v)
        }
    }

    internal fun deleteItem(position: Int) {
        val dialog = LoadingDialog(context)
        val map = HashMap<String, String>()
        // The server identifies the entry by its id, while the clicked position is kept for the
        // local removal and the listener call.
        map["id"] = list[position].id.toString()
        val request = AuthRequest(context, context.getString(R.string.url) + "/api/user/activity/delete", map)
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onStart() {
                dialog.show()
            }

            override fun onFailed(error: VolleyError) {
                dialog.dismiss()
            }

            override fun onSuccess(response: JSONObject) {
                dialog.dismiss()
                // If success is false the list stays unchanged, but the server message is still
                // shown; a failed request only closes the loading dialog.
                if (response.getBoolean("success")) {
                    list.removeAt(position)
                    adapter.notifyDataSetChanged()
                    listener?.onDelete(position, UserDateRelation.fromJson(response.getJSONObject("relation")))
                }
                Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show()
            }
        })
        request.start()
    }

    fun setTitle(title:String){
        this.title = title
        this.view.findViewById<TextView>(R.id.title)!!.text = title
    }

    /**
     * Adds every entry's calorieRatio as a Double; an empty list gives 0.0, and ratios 1.5 and 2
     * give 3.5.
     */
    fun getTotalCalorie():Double = list.map { it.calorieRatio.toDouble() }.sum()

    /**
     * Copies into the existing list instead of assigning it, which keeps the instance the adapter
     * reads; passing this.list itself clears it first and leaves it empty.
     */
    fun setActivities(list:ArrayList<UserActivity>){
        this.list.clear()
        list.forEach { activity ->
            this.list.add(activity)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * The listener receives deletions and action clicks.
     */
    fun setOnItemActionListener(listener: OnItemActionListener){
        this.listener = listener
    }

    fun addActivity(activity: UserActivity){
        this.list.add(activity)
        this.adapter.notifyDataSetChanged()
    }

    val listCount:Int get() = this.list.size

    fun clearList() {
        this.list.clear()
        this.adapter.notifyDataSetChanged()
    }

    interface OnItemActionListener{
      fun onActionClick(v: View)
      fun onDelete(position: Int, relation: UserDateRelation)
    }

}
