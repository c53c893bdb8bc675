/*
 * Banner view that prompts the user to fill in their profile. Construction inflates its layout and
 * makes a tap on the base layout open ProfileActivity. It also wires the close icon to hide the
 * whole banner and fills five icons with white Font Awesome drawables. It keeps no state beyond
 * the inflated view.
 */
package ir.prirerex.dopamine.components

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import info.androidhive.fontawesome.FontDrawable
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.activities.user.ProfileActivity

class CompleteProfile : FrameLayout
{
    private lateinit var view: View

    constructor(context: Context) : super(context)
    {
        init()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)
    {
        init()
    }

    private fun init()
    {
        // With attachToRoot true, inflate returns this frame itself, so view and the lookups below
        // cover the inflated children.
        view = LayoutInflater.from(context).inflate(R.layout.complete_profile, this, true)

        // The !! makes construction fail with an exception if the layout lacks this id, and the
        // same holds for each lookup below.
        view.findViewById<View>(R.id.baseLayout)!!.setOnClickListener { context.startActivity(Intent(context, ProfileActivity::class.java)) }

        val closeDrawable = FontDrawable(context, R.string.fa_times_solid, true, false).apply { setTextColor(ContextCompat.getColor(context, android.R.color.white)) }
        view.findViewById<ImageView>(R.id.close)!!.apply {
            setImageDrawable(closeDrawable)
            // This hides the whole CompleteProfile, not just the icon, so the banner no longer
            // takes up space; nothing here shows it again.
            setOnClickListener { this@CompleteProfile.visibility = View.GONE }
        }

        // Each icon gets its own FontDrawable tinted white, built the same way as the close icon.
        val forksDrawable = FontDrawable(context, R.string.fa_utensils_solid, true, false).apply { setTextColor(ContextCompat.getColor(context, android.R.color.white)) }
        view.findViewById<ImageView>(R.id.forks)!!.setImageDrawable(forksDrawable)

        val runningDrawable = FontDrawable(context, R.string.fa_running_solid, true, false).apply { setTextColor(ContextCompat.getColor(context, android.R.color.white)) }
        view.findViewById<ImageView>(R.id.running)!!.setImageDrawable(runningDrawable)

        val pizzaDrawable = FontDrawable(context, R.string.fa_pizza_slice_solid, true, false).apply { setTextColor(ContextCompat.getColor(context, android.R.color.white)) }
        view.findViewById<ImageView>(R.id.pizza)!!.setImageDrawable(pizzaDrawable)

        val fishDrawable = FontDrawable(context, R.string.fa_fish_solid, true, false).apply { setTextColor(ContextCompat.getColor(context, android.R.color.white)) }
        view.findViewById<ImageView>(R.id.fish)!!.setImageDrawable(fishDrawable)

        val eggDrawable = FontDrawable(context, R.string.fa_egg_solid, true, false).apply { setTextColor(ContextCompat.getColor(context, android.R.color.white)) }
        view.findViewById<ImageView>(R.id.egg)!!.setImageDrawable(eggDrawable)
    }
}
