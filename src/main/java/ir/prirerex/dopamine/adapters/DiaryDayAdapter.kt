/*
 * Shows a day's diary totals in an ArrayAdapter, one row per Item with title, icon, a counting
 * value and a progress bar. setProgressBar colors and fills the bar by comparing value with ratio,
 * animating from the bar's current progress, so a recycled row starts from its previous level.
 * setItems replaces the list in place and redraws.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.databinding.DiaryDayItemBinding
import ir.prirerex.dopamine.helpers.HelperMain
import ir.prirerex.dopamine.helpers.HelperTypeface
import kotlin.math.abs
import kotlin.math.max

/**
 * The same list is handed to ArrayAdapter, which keeps it, so clearing it in setItems also changes
 * count.
 */
class DiaryDayAdapter(context: Context, val items: ArrayList<Item>) : ArrayAdapter<DiaryDayAdapter.Item>(context, R.layout.diary_day_item, items) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = items[position]
        val view: View
        val diaryDayItemBinding: DiaryDayItemBinding
        if (convertView == null){
            diaryDayItemBinding = DiaryDayItemBinding.inflate(LayoutInflater.from(context), parent, false)
            view = diaryDayItemBinding.root
            // The binding is kept in the tag so recycled rows skip inflation.
            view.tag = diaryDayItemBinding
        }
        else {
            view = convertView
            diaryDayItemBinding = view.tag as DiaryDayItemBinding
        }
        diaryDayItemBinding.title.text = item.title
        with(diaryDayItemBinding.progressBar){
            // mutate gives this bar its own drawable state instead of one shared with other bars.
            progressDrawable = progressDrawable.mutate()
            scaleY = 0.5f
        }
        diaryDayItemBinding.value.typeface = HelperTypeface.getTypeface(context, HelperTypeface.TYPE_BOLD)
        HelperMain.setIcon(context, diaryDayItemBinding.icon, item.icon, ContextCompat.getColor(context, item.iconColor))
        // The last row hides its divider.
        diaryDayItemBinding.divider.visibility = if(count - 1 == position) View.GONE else View.VISIBLE
        diaryDayItemBinding.value.countAnimation(0, item.value)
        setProgressBar(diaryDayItemBinding.progressBar, item)
        return view
    }

    private fun setProgressBar(progressBar: ProgressBar, item: Item) {
        val currentProgress = progressBar.progress
        // Closeness of value to ratio in percent; a bar over the ratio is shown full
        var progress = 100
        // Example: ratio 2000, value 1500 gives 100 - 25 = 75, orange at 75; ratio 100, value 1000
        // gives 10, green and full. When both are 0 the NaN becomes 0, so the bar is orange and
        // empty.
        val safeProgress = (100.0 - (abs(item.ratio - item.value).toDouble() / max(item.ratio, item.value).toDouble() * 100.0)).toInt()
        if (item.value > item.ratio && safeProgress <= 10) {
            progressBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.rounded_corners_progress_bar_green)
        } else {
            if (item.value > item.ratio) {
                progressBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.rounded_corners_progress_bar_red)
            } else {
                // Under or at the ratio, 80 or more counts as close enough for green.
                if (safeProgress >= 80) {
                    progressBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.rounded_corners_progress_bar_green)

                } else {
                    progressBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.rounded_corners_progress_bar_orange)
                }
                progress = safeProgress
            }
        }
        HelperMain.setAnimationProgress(progressBar, currentProgress, progress, 1000)
    }

    /**
     * All rows are disabled, so none can be clicked or selected.
     */
    override fun isEnabled(position: Int): Boolean {
        return false
    }

    fun setItems(items:ArrayList<Item> ){
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    class Item(val title: String, var ratio: Int, val value: Int, val icon: Int, val iconColor: Int)
}
