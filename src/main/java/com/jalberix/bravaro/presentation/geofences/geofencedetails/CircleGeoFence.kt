/*
 * Custom view that draws a translucent filled circle with an opaque outline and a small dot at its
 * middle. The circle is centered in the area above the bottom padding. setColor derives both fill
 * and stroke from one color and redraws. centerPoint, circlePoint and minPadding let callers place
 * other views relative to the circle, whose radius starts at half of 180dp.
 */
package com.jalberix.bravaro.presentation.geofences.geofencedetails

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.view.View
import app.format.dpToPx
import kotlin.math.min

class CircleGeoFence : View {

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, defStyle = 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Defaults use the same masks setFillColor applies to a base color.
     */
    private var fillColor: Int = (0x80ffffff).toInt() and (0x80A1C4FD).toInt()
    private var strokeColor: Int = (0xFF000000).toInt() or (0x80A1C4FD).toInt()

    private val strokeWidth = dpToPx(2f)

    private val dotRadius = dpToPx(2f)

    private val clipPath = Path()

    /**
     * Each access builds a new Paint, so onDraw always uses the current colors.
     */
    private val fill: Paint
        get() {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = fillColor
            paint.style = Paint.Style.FILL
            return paint
        }

    private val stroke: Paint
        get() {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.strokeWidth = strokeWidth.toFloat()
            paint.color = strokeColor
            paint.style = Paint.Style.STROKE
            return paint
        }

    private val whiteFill: Paint
        get() {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.WHITE
            paint.style = Paint.Style.FILL
            return paint
        }

    /**
     * AND with 0x80ffffff keeps the RGB and only the top alpha bit, and OR with 0xFF000000 makes
     * the stroke opaque; for example 0xFF112233 gives fill 0x80112233 and stroke 0xFF112233.
     */
    private fun setFillColor(color: Int) {
        fillColor = (0x80ffffff).toInt() and color
        strokeColor = (0xFF000000).toInt() or color
        invalidate()
    }

    val centerPoint: PointF
        get() = PointF(width.toFloat() / 2, (height - paddingBottom).toFloat() / 2)

    /**
     * Rightmost point of the circle, at the same height as the center.
     */
    val circlePoint: PointF
        get() = PointF(circleRadius + (width.toFloat() / 2), (height - paddingBottom).toFloat() / 2)

    /**
     * Half the space left in the smaller dimension after the diameter; for example width 600,
     * height minus padding 500 and radius 200 give (500 - 400) / 2 = 50, and a circle that does
     * not fit gives a negative value.
     */
    val minPadding: Int
        get() = ((min(height - paddingBottom, width) - (2f * circleRadius)) / 2).toInt()

    var circleRadius = dpToPx(180f) / 2f

    override fun onDraw(canvas: Canvas) {
        val centerX = width.toFloat() / 2
        val centerY = (height.toFloat() - paddingBottom) / 2

        // Create circular clip path
        clipPath.rewind()
        // Everything drawn after the clip skips this disc of radius dotRadius - strokeWidth / 2
        // around the center.
        clipPath.addCircle(
            centerX, centerY,
            dotRadius.toFloat() - strokeWidth / 2, Path.Direction.CCW
        )
        // clipOutPath exists only from API 26; older versions get the same exclusion through the
        // deprecated DIFFERENCE clip.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            @Suppress("DEPRECATION")
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE)
        } else {
            canvas.clipOutPath(clipPath)
        }
        // The outline is inset by half the stroke so its outer edge lands on circleRadius; the
        // translucent fill is drawn after it, over the outline's inner half.
        canvas.drawCircle(centerX, centerY, circleRadius - strokeWidth / 2, stroke)
        canvas.drawCircle(centerX, centerY, circleRadius, fill)
        canvas.drawCircle(centerX, centerY, dotRadius.toFloat(), stroke)
        canvas.drawCircle(centerX, centerY, dotRadius.toFloat() - strokeWidth / 2, whiteFill)
    }

    fun setColor(value: Int) {
        setFillColor(value)
    }
}
