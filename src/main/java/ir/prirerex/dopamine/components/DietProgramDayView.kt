/*
 * Shows one day of a diet program as a titled card with an icon and a list of items, where tapping
 * an item runs that item's own callback. init inflates a view binding with no parent, styles the
 * title and icon, connects the ListView to an adapter over `items`, and then attaches the binding
 * root as this layout's child. The setters change that shared list or the bound views and return
 * this, so calls can be chained, for example `view.setText(name, true).setItems(list)`.
 */
package ir.prirerex.dopamine.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.DietProgramDayAdapter
import ir.prirerex.dopamine.databinding.DietProgramDayViewBinding
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperTypeface
import ir.prirerex.dopamine.models.DietProgram

import org.jetbrains.anko.backgroundColor

class DietProgramDayView : FrameLayout {

    /**
     * This is the list the adapter is built on; setItems refills it in place, so the adapter never
     * needs to be replaced.
     */
    private val items: ArrayList<DietProgramDayAdapter.Item> = ArrayList()

    private lateinit var adapter: DietProgramDayAdapter
    private lateinit var binding: DietProgramDayViewBinding
    private var program: DietProgram? = null
    private var attrs: AttributeSet? = null
    private var defStyleAttr = 0
    private var defStyleRes = 0

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs, defStyleAttr)
    }

    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        this.attrs = attrs
        this.defStyleAttr = defStyleAttr
        defStyleRes = 0

        // The binding is inflated without a parent, so its root is not shown until the addView
        // call at the end of init.
        binding = DietProgramDayViewBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)

        adapter = DietProgramDayAdapter(context, items)

        binding.title.typeface =
            HelperTypeface.getTypeface(context, HelperTypeface.TYPE_BOLD)

        HelperMain.setIcon(
            context, binding.icon, R.string.fa_calendar_day_solid,
            ContextCompat.getColor(context, R.color.colorPrimary)
        )

        binding.icon.setColorFilter(
            ContextCompat.getColor(
                context,
                R.color.colorPrimary
            )
        )

        binding.listView.adapter = adapter

        // Items whose callback is null ignore taps.
        binding.listView.setOnItemClickListener { adapterView, view, i, l ->
            items.get(i).callback?.onClick()
        }

        // Without this step the inflated title, icon and list would never appear inside this
        // FrameLayout.
        addView(binding.root)
    }

    /**
     * Replaces the whole item list, not just appending to it, and then refreshes the list view.
     */
    fun setItems(items: ArrayList<DietProgramDayAdapter.Item>): DietProgramDayView {
        this.items.clear()

        this.items.addAll(items)
        adapter.notifyDataSetChanged()

        return this
    }

    fun setText(text: String, grayBackground: Boolean = false): DietProgramDayView {
        binding.title.setText(text)

        // If grayBackground is true, the title strip uses cardBackgroundColor; otherwise it is
        // plain white.
        binding.titleLayout.backgroundColor = if (grayBackground)
            ContextCompat.getColor(context, R.color.cardBackgroundColor)
        else
            Color.WHITE

        return this
    }

    /**
     * Only stores the program; nothing shown here is redrawn when it changes.
     */
    fun setProgram(program: DietProgram): DietProgramDayView {
        this.program = program
        return this
    }

    /**
     * `icon` is a string resource id like the R.string.fa_calendar_day_solid that init sets, and
     * it is drawn in colorPrimary.
     */
    fun setIcon(icon: Int): DietProgramDayView {
        HelperMain.setIcon(
            context, binding.icon, icon,
            ContextCompat.getColor(context, R.color.colorPrimary)
        )
        return this
    }
}
