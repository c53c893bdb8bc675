/*
 * Compound view that inflates a titled layout with two containers and lets callers place one view
 * in each. The primary and secondary setters and setTitle each return the same view, so they can
 * be chained after construction. A null title hides the title instead of clearing its text.
 */
package ir.prirerex.dopamine.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import ir.prirerex.dopamine.databinding.CompareFoodViewBinding
import ir.prirerex.dopamine.helpers.HelperTypeface

@Suppress("MemberVisibilityCanPrivate", "unused")
class CompareFoodView : FrameLayout
{
    private var attrs: AttributeSet? = null
    private var defStyleAttr: Int = 0
    private var defStyleRes: Int = 0

    private lateinit var binding: CompareFoodViewBinding

    constructor(context: Context) : super(context)
    {
        init(null, 0)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)
    {
        init(attrs, defStyleAttr)
    }

    private fun init(attrs: AttributeSet?, defStyleAttr: Int)
    {
        this.attrs = attrs
        this.defStyleAttr = defStyleAttr
        this.defStyleRes = 0

        // The layout is inflated with attachToRoot true, so its views become children of this
        // frame, and binding is ready before any setter runs.
        binding = CompareFoodViewBinding.inflate(LayoutInflater.from(context), this, true)

        binding.title.typeface = HelperTypeface.getTypeface(context, HelperTypeface.TYPE_BOLD)
    }

    fun setPrimaryView(view: View): CompareFoodView
    {
        // Clearing first keeps exactly one child in the container. The passed view must not
        // already have a parent, or addView throws.
        binding.primary.removeAllViews()
        binding.primary.addView(view)

        return this
    }

    fun setSecondaryView(view: View): CompareFoodView
    {
        binding.secondary.removeAllViews()
        binding.secondary.addView(view)

        return this
    }

    fun setTitle(title: String?): CompareFoodView
    {
        if (title != null)
        {
            binding.title.text = title
            binding.title.visibility = View.VISIBLE
        }
        else
        {
            binding.title.visibility = View.GONE
        }

        return this
    }
}
