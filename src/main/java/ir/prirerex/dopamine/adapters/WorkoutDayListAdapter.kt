/*
 * Builds the rows of one workout day's exercise list through an ArrayAdapter. getView reuses a
 * recycled row by keeping its view binding in the view's tag. It then fills the title, thumbnail,
 * a 1-based number and label/value lines for sets, repeat, grip, rest time and rm. A tap on the
 * card opens ExerciseActivity for that exercise. setEnabled rewrites every Item's enabled flag and
 * redraws the list, while isEnabled stops the list itself from treating rows as selectable.
 */
package ir.prirerex.dopamine.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.core.content.ContextCompat

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.exercise.ExerciseActivity
import ir.prirerex.dopamine.databinding.WorkoutProgramListItemBinding
import ir.prirerex.dopamine.helpers.PicassoTrustSSL
import ir.prirerex.dopamine.helpers.RoundedCornerTransformation
import ir.prirerex.dopamine.helpers.SpannableStringBuilder
import ir.prirerex.dopamine.models.WorkoutProgramExercise

class WorkoutDayListAdapter(context: Context, val items: List<Item>) :
    ArrayAdapter<WorkoutDayListAdapter.Item>(context, R.layout.workout_program_list_item, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        val binding: WorkoutProgramListItemBinding
        // A new row is inflated and its binding stored as the tag; a recycled convertView hands
        // back that stored binding, so every row view must have been created by this branch.
        val view: View = if (convertView == null) {
            binding = WorkoutProgramListItemBinding.inflate(LayoutInflater.from(context), parent, false)
            val view = binding.root
            view.tag = binding
            view
        } else {
            binding = convertView.tag as WorkoutProgramListItemBinding
            convertView
        }

        if (item != null) {
            binding.title.text = item.exercise.exercise?.name
            // Loads the first photo's thumbnail; with no photos, any pending load for this
            // recycled ImageView is cancelled and the image cleared, so a previous row's picture
            // cannot show here.
            if (item.exercise.exercise!!.photos?.size!! > 0) {
                PicassoTrustSSL.getInstance(context).load(item.exercise.exercise!!.photos!![0].photo.thumbnail?.absolutePath)
                    .transform(RoundedCornerTransformation(5F)).into(binding.thumbnail)
            } else {
                PicassoTrustSSL.getInstance(context).cancelRequest(binding.thumbnail)
                binding.thumbnail.setImageDrawable(null)
            }

            // Each line joins a label piece and a space-padded value piece, and the two pieces
            // carry different typeface values.
            binding.sets.text = SpannableStringBuilder.generateSpannableText(
                context, listOf(
                    SpannableStringBuilder.TextTypeface(
                        value = "${context.getString(R.string.sets)}: ",
                        typeface = 0
                    ),
                    SpannableStringBuilder.TextTypeface(
                        value = " ${item.exercise.sets} ",
                        typeface = 1
                    )
                )
            )
            // Numbering is 1-based: position 0 shows "1. ".
            binding.sort.text = "${position + 1}. "

            binding.repeat.text = SpannableStringBuilder.generateSpannableText(
                context, listOf(
                    SpannableStringBuilder.TextTypeface(
                        value = "${context.getString(R.string.repeat)}: ",
                        typeface = 0
                    ),
                    SpannableStringBuilder.TextTypeface(
                        value = " ${item.exercise.repeatReadableFa} ",
                        typeface = 1
                    )
                )
            )

            binding.cardView.setOnClickListener {
                context.startActivity(
                    Intent(context, ExerciseActivity::class.java).apply {
                        // The exercise id reaches ExerciseActivity under the extra key "id".
                        putExtra("id", item.exercise.exercise!!.id)
                    }
                )
            }

            binding.typeIcon.setImageResource(R.drawable.ic_up_down_arrow)
            binding.typeIcon.setColorFilter(
                ContextCompat.getColor(context, R.color.onSurfaceSecondary)
            )

            // toString turns a null description into the text "null", but the visibility check
            // hides the row in that case and for an empty string.
            binding.description.text = item.exercise.description.toString()
            binding.descriptionLayout.visibility =
                if (item.exercise.description != null && item.exercise.description!!.isNotEmpty()) View.VISIBLE else View.GONE
            binding.description.text = item.exercise.description.toString()

            binding.grip.visibility = if (item.exercise.grip == null) View.GONE else View.VISIBLE
            binding.grip.text = SpannableStringBuilder.generateSpannableText(
                context, listOf(
                    SpannableStringBuilder.TextTypeface(
                        value = "${context.getString(R.string.grip)}: ",
                        typeface = 0
                    ),
                    SpannableStringBuilder.TextTypeface(
                        value = " ${item.exercise.gripReadableFa} ",
                        typeface = 1
                    )
                )
            )

            // A restTime of 60 becomes " 60 " followed by the localized seconds string.
            binding.restTime.text = SpannableStringBuilder.generateSpannableText(
                context, listOf(
                    SpannableStringBuilder.TextTypeface(
                        value = "${context.getString(R.string.rest_time)}: ",
                        typeface = 0
                    ),
                    SpannableStringBuilder.TextTypeface(
                        value = " ${item.exercise.restTime} ${context.getString(R.string.seconds)}",
                        typeface = 1
                    )
                )
            )

            binding.rm.text = SpannableStringBuilder.generateSpannableText(
                context, arrayOf(
                    SpannableStringBuilder.TextTypeface(
                        value = "${context.getString(R.string.rm)}: ",
                        typeface = 0
                    ),
                    SpannableStringBuilder.TextTypeface(
                        value = " ${item.exercise.rm} ",
                        typeface = 1
                    )
                ).toList()
            )

            // The type row is hidden for the last exercise of the day
            binding.typeLayout.visibility =
                if (item.exercise.type != null && item.exercise.type!!.isNotEmpty() && position < count - 1) View.VISIBLE else View.GONE
            // With 3 items, count - 1 is 2, so only positions 0 and 1 can show the type row; the
            // text is set even when the row is hidden.
            binding.typeText.text = item.exercise.typeReadableFa
        }

        return view
    }

    /**
     * Sets enabled to true only for the entry at position and to false for all others, then
     * notifies the list so that rows are rebuilt. indexOf compares by data-class equality, so
     * among equal entries the index of the first one is used.
     */
    fun setEnabled(position: Int) {
        for (item in items) {
            item.enabled = position == items.indexOf(item)
        }
        notifyDataSetChanged()
    }

    /**
     * Returning false for every position means the list's own item-click and selection handling
     * treats no row as enabled.
     */
    override fun isEnabled(position: Int): Boolean {
        return false
    }

    /**
     * As a data class, its equality covers both exercise and the mutable enabled flag.
     */
    data class Item(
        val exercise: WorkoutProgramExercise,
        var enabled: Boolean
    )
}
