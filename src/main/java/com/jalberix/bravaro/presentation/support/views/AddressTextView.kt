/*
 * Shows the street address for a coordinate. The view gets its presenter injected from the hosting
 * MainActivity's component and attaches itself as the presenter's AddressView. It forwards
 * coordinates through reportPosition and receives the formatted text back in showAddress. An XML
 * flag can thicken the text shadow by redrawing.
 */
package com.jalberix.bravaro.presentation.support.views

import android.content.Context
import android.graphics.Canvas
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import address2.AddressPresenterImpl
import address2.AddressView
import app.camera.CameraItem
import app.resources2.StyleableIds
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.presentation.MainActivity
import javax.inject.Inject

class AddressTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), CameraItem, AddressView {

    @Inject
    lateinit var addressTextViewPresenter: AddressPresenterImpl

    private var solidShadow = false

    init {
        if (!isInEditMode) {
            // Outside the layout editor the context must be MainActivity, or this cast throws.
            val activity: MainActivity = context as MainActivity
            activity.appComponent.inject(this)

            attrs?.let { it ->
                context.obtainStyledAttributes(it, StyleableIds.addressTextViewAttrs).run {
                    if (hasValue(0)) {
                        // Attribute 0 of the styleable array; stays false unless the layout sets
                        // it.
                        solidShadow = getBoolean(0, false)
                    }
                }
            }

            // Must come after inject, because the presenter is lateinit.
            addressTextViewPresenter.attachView(this)

            text = ""
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawing the text repeatedly stacks its shadow into a solid one
        if (solidShadow) {
            // Ten extra passes give eleven draws per frame.
            for (i in 0..9) {
                super.onDraw(canvas)
            }
        }
    }

    fun reportPosition(latitude: Double, longitude: Double, forceResolve: Boolean = false) {
        // Only latitude and longitude carry real values; every other Position field is zero.
        addressTextViewPresenter.resolveAddress(
            Position(latitude, longitude, 0.0, 0, 0, 0, 0L, 0L),
            forceResolve
        )
    }

    override fun showAddress(address: Spanned) {
        text = address
    }

    companion object
}
