/*
 * Builds a list row with a title, an optional subtitle, an icon, an arrow and two dividers, set up
 * from XML attributes. The binding inflates the layout into this view, and then init reads the
 * styleable attributes to set visibility, divider margins, texts and the icon. After construction,
 * setters change text, the subtitle drawable and the bottom margin, and setEnabled swaps text
 * appearances and the arrow tint between enabled and disabled styles.
 */
package com.jalberix.bravaro.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.gpstrackingstore.trackhawkgps.R

import app.format.setViewsVisible

import imageutils.setTintColor

import app.binding.TitleSubtitleBinding

class TitleSubtitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Must stay declared above init: property initializers and init blocks run in source order, so
     * init would see no binding if this were moved below it.
     */
    val binding = TitleSubtitleBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The attributes come from the XML tag only, with no default style attribute or resource.
        context.theme.obtainStyledAttributes(attrs, R.styleable.TitleSubtitleView, 0, 0)
            .apply {
                // Defaults when an attribute is absent: the top divider, arrow and icon are
                // hidden, while the bottom divider and subtitle are shown.
                try {
                    val showTopDivider = getBoolean(
                        R.styleable.TitleSubtitleView_showTopDivider, false
                    )
                    setViewsVisible(showTopDivider, binding.topDivider)

                    val showBottomDivider = getBoolean(
                        R.styleable.TitleSubtitleView_showBottomDivider, true
                    )
                    setViewsVisible(showBottomDivider, binding.bottomDivider)

                    val showArrow = getBoolean(
                        R.styleable.TitleSubtitleView_showArrow, false
                    )
                    setViewsVisible(showArrow, binding.arrowImageView)

                    val showSubtitle = getBoolean(
                        R.styleable.TitleSubtitleView_showSubtitle, true
                    )
                    setViewsVisible(showSubtitle, binding.subtitleTextView)

                    val showIcon = getBoolean(
                        R.styleable.TitleSubtitleView_showIcon, false
                    )
                    setViewsVisible(showIcon, binding.iconImageView)

                    (binding.topDivider.layoutParams as LayoutParams).apply {
                        marginStart = getDimensionPixelOffset(
                            R.styleable.TitleSubtitleView_topDividerStartMargin, 0
                        )

                        binding.topDivider.layoutParams = this
                    }

                    (binding.bottomDivider.layoutParams as LayoutParams).apply {
                        marginStart = getDimensionPixelOffset(
                            R.styleable.TitleSubtitleView_bottomDividerStartMargin, 0
                        )

                        binding.bottomDivider.layoutParams = this
                    }

                    // getString yields null when the attribute is absent, which leaves the text
                    // view empty.
                    binding.titleTextView.text = getString(R.styleable.TitleSubtitleView_titleText)
                    binding.subtitleTextView.text = getString(R.styleable.TitleSubtitleView_subtitleText)
                    // Without an icon attribute, R.drawable.blank is set, so the image view always
                    // has a drawable.
                    binding.iconImageView.setImageResource(
                        getResourceId(
                            R.styleable.TitleSubtitleView_iconImage,
                            R.drawable.blank
                        )
                    )
                } finally {
                    // The TypedArray is recycled even if a cast or lookup above throws.
                    recycle()
                }
            }
    }

    val selectedGeoGroupsCounterTextView: TextView
        get() = binding.selectedGeoGroupsCounterTextView

    fun setSubtitle(subtitle: String) {
        binding.subtitleTextView.text = subtitle
    }

    fun setSubtitleImage(resId: Int) {
        // The resource goes to the start slot with zeros for the other three sides, so any earlier
        // top, end or bottom drawable is removed.
        binding.subtitleTextView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
    }

    fun setBottomDividerStartMargin(marginDp: Float) {
        (binding.bottomDivider.layoutParams as LayoutParams).apply {
            // Converts dp to pixels by screen density and truncates; for example 16 dp at density
            // 2.625 gives 42.0, which becomes 42 px.
            marginStart =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, context.resources.displayMetrics)
                    .toInt()
        }
    }

    private fun resolveTitleStyle(enable: Boolean) = if (enable) {
        R.style.Subheading1Default
    } else {
        R.style.Subheading1Disabled
    }

    private fun resolveSubtitleStyle(enable: Boolean) = if (enable) {
        R.style.Caption2Secondary
    } else {
        R.style.Caption2Disabled
    }

    /**
     * Along with the base enabled state, this restyles both texts and passes the matching icon
     * color resource to setTintColor for the arrow.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.titleTextView.setTextAppearance(resolveTitleStyle(enabled))
        binding.subtitleTextView.setTextAppearance(resolveSubtitleStyle(enabled))
        binding.arrowImageView.setTintColor(if (enabled) R.color.icon_default else R.color.icon_disabled)
    }

    fun setTitle(title: String) {
        binding.titleTextView.text = title
    }
}
