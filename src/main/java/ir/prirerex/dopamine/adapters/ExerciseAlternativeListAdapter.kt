/*
 * Lists alternative exercises. Each row shows the exercise name, a thumbnail with rounded corners
 * when there is one, and a fixed badge text. Row bindings are stored in view tags and reused, and
 * every row is enabled. Because getView is overridden, the layout id passed to ArrayAdapter is not
 * what builds the rows.
 */
package ir.prirerex.dopamine.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.databinding.AlternativeListAdapterBinding
import ir.prirerex.dopamine.helpers.PicassoTrustSSL
import ir.prirerex.dopamine.helpers.RoundedCornerTransformation
import ir.prirerex.dopamine.models.Exercise
import ir.prirerex.dopamine.models.WorkoutProgramExercise

class ExerciseAlternativeListAdapter(
    context: Context,
    private val exercises: List<Exercise>
) : ArrayAdapter<Exercise>(context, R.layout.workout_program_list_item, exercises) {

    @SuppressLint("InflateParams", "ViewHolder", "SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        val binding: AlternativeListAdapterBinding
        val view: View
        if (convertView==null){
            // Inflating with the parent but without attaching lets the parent's layout params
            // apply, while the list view adds the row itself.
            binding = AlternativeListAdapterBinding.inflate(LayoutInflater.from(context),parent,false)
            view = binding.root
            view.tag = binding
        } else {
            binding = convertView.tag as AlternativeListAdapterBinding
            view = convertView
        }
        if (item != null) {
            binding.title.text = item.name
            // A missing or empty thumbnail hides the image. The else branch sets VISIBLE again
            // because a recycled row may have been hidden.
            if (item.thumbnail.isNullOrEmpty()) {
                binding.image.visibility = View.GONE
            } else {
                // Picasso loads the picture asynchronously and applies the corner transformation
                // before it sets the image.
                PicassoTrustSSL.getInstance(context).load(item.thumbnail)
                    .transform(RoundedCornerTransformation(5f))
                    .into(binding.image)
                binding.image.visibility = View.VISIBLE
            }
            binding.title.text = item.name
            binding.badgeText.text = context.getString(R.string.alternativable)
        }
        return view
    }

    /**
     * Every row is clickable.
     */
    override fun isEnabled(position: Int): Boolean {
        return true
    }

    /**
     * Pairs a WorkoutProgramExercise with a mutable enabled flag.
     */
    data class Item(val exercise: WorkoutProgramExercise, var enabled: Boolean)
}
