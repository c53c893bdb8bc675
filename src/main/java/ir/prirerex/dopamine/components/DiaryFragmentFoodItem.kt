/*
 * Displays one titled group of diary food entries in a list, with an action row, a per-entry
 * edit/remove menu and running nutrient totals. The `list` field is the single backing store:
 * setFoods, addFood, editFood, removeFood and clearList change it in place and then notify the
 * adapter, and the total getters sum it on demand. Tapping an entry opens a dialog. Editing is
 * handed to the OnItemListener, while removal goes through deleteItem, which asks the server and
 * drops the row only after a successful reply. Each constructor must create the adapter before
 * calling init, because init binds it to the ListView.
 */
package ir.prirerex.dopamine.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.android.volley.VolleyError

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.DiaryFragmentFoodItemListAdapter
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.models.UserFood

import org.json.JSONObject

class DiaryFragmentFoodItem : FrameLayout {
    private var title = ""
    private lateinit var view: View
    internal lateinit var adapter: DiaryFragmentFoodItemListAdapter
    private lateinit var listView: ListView
    /**
     * Backing list handed to the adapter at construction; within this class it is only mutated,
     * never reassigned, so the adapter and the totals read the same entries.
     */
    var list = arrayListOf<UserFood>()

    /**
     * Stays null until setOnItemListener is called; until then, edit requests, deletions and
     * action clicks reach no one.
     */
    internal var listener: OnItemListener? = null;

    constructor(context: Context) : super(context) {
        adapter = DiaryFragmentFoodItemListAdapter(context, list)
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        adapter = DiaryFragmentFoodItemListAdapter(context, list)
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        adapter = DiaryFragmentFoodItemListAdapter(context, list)
        init()
    }

    private fun init() {
        // With attachToRoot true, inflate adds the layout as a child and returns this FrameLayout
        // itself, so `view.findViewById` and `findViewById` search the same children.
        view = LayoutInflater.from(context).inflate(R.layout.diary_fragment_food_item, this, true)
        listView = view.findViewById(R.id.list_view)!!;
        listView.adapter = adapter
        HelperMain.setIcon(
            context,
            view.findViewById<View>(R.id.action_icon)!!,
            R.string.fa_plus_solid,
            ContextCompat.getColor(context, R.color.colorPrimary)
        )
        findViewById<TextView>(R.id.action_title)!!.typeface =
            HelperTypeface.getTypeface(context, HelperTypeface.TYPE_BOLD)

        findViewById<TextView>(R.id.title)!!.typeface =
            HelperTypeface.getTypeface(context, HelperTypeface.TYPE_BOLD)

        listView.setOnItemClickListener { adapterView: AdapterView<*>, view: View, i: Int, l: Long ->
            val food = list.get(i)

            MaterialDialog(context).apply {
                val items = arrayListOf<String>()

                // The menu's contents depend on the food. An editable food gets [edit, remove], so
                // index 0 is edit; otherwise it gets only [remove], and index 0 means remove.
                if (food.canBeEdited)
                    items.add(context.getString(R.string.edit))

                items.add(context.getString(R.string.remove))

                // canBeEdited is checked again here because index 0 is the remove entry when the
                // food is not editable, and that tap must fall through to deleteItem.
                listItems(items = items) { materialDialog, index, text ->
                    if (index == 0 && food.canBeEdited) {
                        // Only the list position is passed on; the listener carries out the edit,
                        // and may later call editFood with the changed entry.
                        this@DiaryFragmentFoodItem.listener?.onEdit(i)
                    } else {
                        deleteItem(i)
                    }
                }

                show()
            }
        }

        this.view.findViewById<View>(R.id.action)!!.setOnClickListener { v ->
            listener?.onActionClick(v)
        }
    }

    /**
     * The entry's id is read from `list[position]` when the request is built, so position must be
     * a valid index at the moment of the call.
     */
    internal fun deleteItem(position: Int) {
        val dialog = LoadingDialog(context)

        val request = AuthRequest(
            context,
            context.getString(R.string.url) + "/api/user/food/delete",
            hashMapOf("id" to list[position].id.toString())
        )
        // onStart shows the loading dialog, and both onSuccess and onFailed dismiss it.
        request.setOnRequestCallback(object : OnRequestCallback {
            override fun onSuccess(response: JSONObject) {
                dialog.dismiss()
                // The row is removed only when the reply's "success" flag is true; a false reply
                // leaves the list unchanged.
                if (response.getBoolean("success")) {
                    list.removeAt(position)
                    adapter.notifyDataSetChanged()

                    // The listener is told after the row is gone, so `position` is the index the
                    // entry had before removal.
                    listener?.onDelete(position)
                }

                // The server's message is shown for both successful and refused deletions.
                Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show()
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

    fun setTitle(title: String) {
        this.title = title
        view.findViewById<TextView>(R.id.title)!!.text = title
    }

    /**
     * Adds up realCalorie across all entries, so an empty list gives 0.0; the fiber, fat, protein
     * and carbs totals below follow the same pattern.
     */
    val totalCalorie: Double get() {
        var total = 0.0
        list.forEach {
            total += it.realCalorie
        }
        return total
    }

    val totalFiber: Double get() {
        var total = 0.0
        list.forEach {
            total += it.fiber
        }
        return total
    }

    val totalFat: Double get() {
        var total = 0.0
        list.forEach {
            total += it.fat
        }
        return total
    }

    val totalProtein: Double get() {
        var total = 0.0
        list.forEach {
            total += it.protein
        }
        return total
    }

    val totalCarbs: Double get() {
        var total = 0.0
        list.forEach {
            total += it.carbs
        }
        return total
    }

    /**
     * The entries are copied into the existing list rather than replacing it, so the adapter keeps
     * reading the same instance; clearing first drops any earlier entries.
     */
    fun setFoods(list: ArrayList<UserFood>) {
        this.list.clear()
        list.forEach {
            this.list.add(it)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * The listener receives deletions, edit requests and action clicks.
     */
    fun setOnItemListener(listener: OnItemListener) {
        this.listener = listener
    }

    fun addFood(food: UserFood) {
        list.add(food)
        adapter.notifyDataSetChanged()
    }

    fun editFood(food: UserFood) {
        // An entry with the same id must already be present. If none is, indexOfFirst returns -1
        // and the assignment throws IndexOutOfBoundsException.
        val index = list.indexOfFirst { it.id == food.id }
        list[index] = food
        adapter.notifyDataSetChanged()
    }

    fun removeFood(food: UserFood) {
        // When no id matches, item is null and remove finds nothing, so the list stays as it was.
        // When several share the id, only the first is removed.
        val item = list.firstOrNull { it.id == food.id }
        list.remove(item)
        adapter.notifyDataSetChanged()
    }

    val listCount: Int get() {
        return list.size
    }

    fun clearList() {
        list.clear()
        adapter.notifyDataSetChanged()
    }

    interface OnItemListener {
        fun onActionClick(v: View)
        fun onDelete(position: Int)
        fun onEdit(position: Int)
    }
}
