/*
 * Compound view of six color swatch buttons that marks one as selected and reports the chosen
 * color through an IndexCallback. Taps go through onSwatchSelected and programmatic choices
 * through selectColor. Both clear every direct child's selected flag and then assign currentColor,
 * whose setter forwards the value to the listener. A listener therefore has to be set before a
 * choice is made in order to hear about it.
 */
package com.jalberix.bravaro.presentation.geofences.geofencedetails

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ColorSelectorBinding
import app.format.getColorCompat
import app.geofence3.IndexCallback
import com.gpstrackingstore.trackhawkgps.R

class ColorSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var onColorChangedListener: IndexCallback? = null
    var currentColor: Int? = null
        set(value) {
            field = value
            // Null is stored but not reported, and every non-null assignment is reported, even a
            // repeat; the value passes through the same 0x80ffffff mask, so 0xFF112233 arrives as
            // 0x80112233.
            value?.let { onColorChangedListener?.onIndexSelected(it and 0x80ffffff.toInt()) }
        }

    var binding: ColorSelectorBinding

    init {
        // Sets the default size for construction in code: full parent width, height wrapped to
        // content.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The two-argument inflate attaches the swatch views under this layout, which is what
        // clearSelection walks.
        binding = ColorSelectorBinding.inflate(LayoutInflater.from(context), this)
        binding.blueButton.setOnClickListener { onFirstSwatchClick(it) }
        binding.purpleButton.setOnClickListener { onSecondSwatchClick(it) }
        binding.redButton.setOnClickListener { onThirdSwatchClick(it) }
        binding.greenButton.setOnClickListener { onFourthSwatchClick(it) }
        binding.brownButton.setOnClickListener { onFifthSwatchClick(it) }
        binding.orangeButton.setOnClickListener { onSixthSwatchClick(it) }
    }

    private fun onFirstSwatchClick(v: View) {
        onSwatchSelected(v)
    }

    private fun onSecondSwatchClick(v: View) {
        onSwatchSelected(v)
    }

    private fun onThirdSwatchClick(v: View) {
        onSwatchSelected(v)
    }

    private fun onFourthSwatchClick(v: View) {
        onSwatchSelected(v)
    }

    private fun onFifthSwatchClick(v: View) {
        onSwatchSelected(v)
    }

    private fun onSixthSwatchClick(v: View) {
        onSwatchSelected(v)
    }

    /**
     * A null view or an id outside the six swatches still clears the selection but leaves
     * currentColor unchanged.
     */
    private fun onSwatchSelected(view: View?) {
        clearSelection()
        when (view?.id) {
            R.id.blueButton -> {
                currentColor = getColorCompat(context, R.color.color_selector_blue)
            }
            R.id.purpleButton -> {
                currentColor = getColorCompat(context, R.color.color_selector_purple)
            }
            R.id.redButton -> {
                currentColor = getColorCompat(context, R.color.color_selector_red)
            }
            R.id.greenButton -> {
                currentColor = getColorCompat(context, R.color.color_selector_green)
            }
            R.id.brownButton -> {
                currentColor = getColorCompat(context, R.color.color_selector_brown)
            }
            R.id.orangeButton -> {
                currentColor = getColorCompat(context, R.color.color_selector_orange)
            }
        }
        view?.isSelected = true
    }

    /**
     * Resets only the direct children; views nested deeper keep their selected state.
     */
    private fun clearSelection() {
        val countChildren = childCount // get the count
        for (index in 0 until countChildren) {
            val color = getChildAt(index)
            color.isSelected = false
        }
    }

    /**
     * The color is matched against each swatch's resource color in order, and the first match
     * wins, so two swatches sharing a color would always pick the earlier one.
     */
    fun selectColor(color: Int?) {
        clearSelection()
        when (color) {
            getColorCompat(context, R.color.color_selector_blue) -> {
                currentColor = getColorCompat(context, R.color.color_selector_blue)
                binding.blueButton.isSelected = true
            }
            getColorCompat(context, R.color.color_selector_purple) -> {
                currentColor = getColorCompat(context, R.color.color_selector_purple)
                binding.purpleButton.isSelected = true
            }
            getColorCompat(context, R.color.color_selector_red) -> {
                currentColor = getColorCompat(context, R.color.color_selector_red)
                binding.redButton.isSelected = true
            }
            getColorCompat(context, R.color.color_selector_green) -> {
                currentColor = getColorCompat(context, R.color.color_selector_green)
                binding.greenButton.isSelected = true
            }
            getColorCompat(context, R.color.color_selector_brown) -> {
                currentColor = getColorCompat(context, R.color.color_selector_brown)
                binding.brownButton.isSelected = true
            }
            getColorCompat(context, R.color.color_selector_orange) -> {
                currentColor = getColorCompat(context, R.color.color_selector_orange)
                binding.orangeButton.isSelected = true
            }
            else -> {
                currentColor = color
            }
        }
    }

    fun getOnColorChangedListener(): IndexCallback? = onColorChangedListener

    fun setOnColorChangedListener(listener: IndexCallback?) {
        onColorChangedListener = listener
    }
}
