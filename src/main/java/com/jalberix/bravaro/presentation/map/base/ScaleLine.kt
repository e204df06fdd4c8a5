/*
 * Draws a map scale bar that is right-aligned in the view, with an imperial tick and label above a
 * horizontal bar and a metric tick and label below it. On each draw it converts two screen points
 * at mid-height into coordinates through the map callbacks. It measures their ground distance and
 * derives pixels per meter and pixels per foot. It then picks a round step for each unit and
 * doubles that step while its label would not fit. Nothing is drawn until setMap has supplied
 * callbacks, and paints and sizes are fixed once at construction from the display density.
 */
package com.jalberix.bravaro.presentation.map.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.location.Location
import android.util.AttributeSet
import android.view.View
import app.format.dpToPxFloat
import app.map.MapViewCallbacks
import com.gpstrackingstore.trackhawkgps.R

class ScaleLine(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * Stays null until setMap is called; onDraw and drawScale both skip drawing while it is null.
     */
    private var map: MapViewCallbacks? = null

    private var lineWidth = 0f
    private var textSize = 0f
    private var textStrokeWidth = 0f
    private var margin = 0f
    // inset of the tick ends from the top and bottom edges
    private var tickLength = 0f

    /**
     * Unit suffixes loaded in initPaints from string resources and appended after the formatted
     * number.
     */
    private lateinit var kmLabel: String
    private lateinit var meterLabel: String
    private lateinit var mileLabel: String
    private lateinit var feetLabel: String

    /**
     * blackPaint fills the bar and ticks, and whitePaint strokes the same rectangles underneath to
     * give them a white border.
     */
    private lateinit var blackPaint: Paint
    private lateinit var whitePaint: Paint
    private lateinit var textFillPaint: Paint
    private lateinit var textStrokePaint: Paint

    companion object {
        /**
         * The imperial label's baseline sits height / HEIGHT_DIVISOR above the vertical centre, so
         * that label ends above the bar.
         */
        const val HEIGHT_DIVISOR = 8

        private const val FEET_PER_MILE = 5280
        private const val METERS_PER_KM = 1000
        private const val FEET_PER_METER = 3.28084
    }

    init {
        initPaints()
    }

    private fun drawScale(canvas: Canvas) {
        // The two sample points span the width minus a margin on each side and share the same y,
        // so the pixel distance below is just their x difference.
        val left = Point(margin.toInt(), height / 2)
        val right = Point((width - margin).toInt(), height / 2)
        val gpsLeft = map?.fromScreenLocation(left.x.toFloat(), left.y.toFloat())
        val gpsRight = map?.fromScreenLocation(right.x.toFloat(), right.y.toFloat())

        // If the map cannot convert either point, the whole scale is skipped for this frame.
        if (gpsLeft != null && gpsRight != null) {
            // These Location objects exist only so distanceTo can compute the ground distance
            // between the two coordinates in meters.
            val locationLeft = Location("")
            locationLeft.latitude = gpsLeft.latitude
            locationLeft.longitude = gpsLeft.longitude

            val locationRight = Location("")
            locationRight.latitude = gpsRight.latitude
            locationRight.longitude = gpsRight.longitude

            val pixels = Math.sqrt(
                Math.pow((left.x - right.x).toDouble(), 2.0)
                        + Math.pow((left.y - right.y).toDouble(), 2.0)
            )
            // The distance is rounded to whole meters. For example, 192 px spanning 1500 m gives
            // metricPixels 0.128 px/m, and feet is about 4921 with about 0.039 px/ft.
            val meters = Math.round(locationLeft.distanceTo(locationRight)).toDouble()
            val feet = meters * FEET_PER_METER

            val metricPixels = pixels / meters
            val imperialPixels = pixels / feet

            // With 1500 m and 4921 ft, the metric step is 1000 m (128 px) and the imperial step is
            // 2000 ft (about 78 px).
            var meterStep = niceMetricStep(meters)
            var feetStep = niceImperialStep(feet)

            var oneKmPixels = meterStep * metricPixels
            var oneMilePixels = feetStep * imperialPixels

            // The bar must reach the farther of the two ticks, so length is recomputed whenever
            // either step doubles.
            var length = if (oneKmPixels > oneMilePixels) oneKmPixels else oneMilePixels

            var text = formatImperialLabel(feetStep.toFloat())
            var bounds = Rect()
            textStrokePaint.getTextBounds(text, 0, text.length, bounds)
            // The label is measured with the stroke paint, and the step doubles until the label
            // width plus 10% fits within the tick's distance from the right end, e.g. 2000 ft
            // becomes 4000 ft and then "1 mi" would not arise, since 8000 ft is still formatted in
            // feet.
            while (bounds.width() * 1.1 > oneMilePixels) {
                feetStep *= 2
                oneMilePixels = imperialPixels * feetStep
                length = if (oneKmPixels > oneMilePixels) oneKmPixels else oneMilePixels
                text = formatImperialLabel(feetStep.toFloat())
                bounds = Rect()
                textStrokePaint.getTextBounds(text, 0, text.length, bounds)
            }

            // draw mile text
            //NOTE: canvas.drawText has y = bottom of text
            canvas.drawText(
                text,
                (width - margin - bounds.width()),
                (height / 2 - height / HEIGHT_DIVISOR).toFloat(),
                textStrokePaint
            )
            // Outline first, then fill on top, so black text gets a white halo; reversing the
            // order would hide the fill.
            canvas.drawText(
                text,
                (width - margin - bounds.width()),
                (height / 2 - height / HEIGHT_DIVISOR).toFloat(),
                textFillPaint
            )

            // draw km text
            text = formatMetricLabel(meterStep.toFloat())
            bounds = Rect()
            textStrokePaint.getTextBounds(text, 0, text.length, bounds)
            // Runs after the imperial label is already drawn, so only length and the metric values
            // can still change here.
            while (bounds.width() * 1.1 > oneKmPixels) {
                meterStep *= 2
                oneKmPixels = metricPixels * meterStep
                length = if (oneKmPixels > oneMilePixels) oneKmPixels else oneMilePixels
                text = formatMetricLabel(meterStep.toFloat())
                bounds = Rect()
                textStrokePaint.getTextBounds(text, 0, text.length, bounds)
            }

            // The metric baseline sits height / 3 below the centre, under the bar.
            canvas.drawText(
                text,
                (width - margin - bounds.width()),
                (height / 2 + height / 3).toFloat(),
                textStrokePaint
            )
            canvas.drawText(
                text,
                (width - margin - bounds.width()),
                (height / 2 + height / 3).toFloat(),
                textFillPaint
            )

            // draw white lines
            canvas.drawRect(
                (width - margin - length).toInt().toFloat(),
                (height / 2).toFloat() - lineWidth / 2,
                width - margin,
                (height / 2).toFloat() + lineWidth / 2,
                whitePaint
            )
            // The imperial tick runs from the top inset down to the centre line, and the metric
            // tick runs from the centre line down to the bottom inset. whitePaint strokes each
            // rectangle's edges, so its outline sticks out by half of lineWidth, and the black
            // fills drawn afterwards cover the inside, leaving a white border.
            canvas.drawRect(
                (width - margin - oneMilePixels).toInt().toFloat(),
                tickLength,
                (width - margin - oneMilePixels).toInt().toFloat() + lineWidth,
                (height / 2).toFloat(),
                whitePaint
            )
            canvas.drawRect(
                (width - margin - oneKmPixels).toInt().toFloat(),
                (height / 2).toFloat(),
                (width - margin - oneKmPixels).toInt().toFloat() + lineWidth,
                height.toFloat() - tickLength,
                whitePaint
            )

            // draw black lines
            canvas.drawRect(
                (width - margin - length).toInt().toFloat(),
                (height / 2).toFloat() - lineWidth / 2,
                width - margin,
                (height / 2).toFloat() + lineWidth / 2,
                blackPaint
            )
            canvas.drawRect(
                (width - margin - oneMilePixels).toInt().toFloat(),
                tickLength,
                (width - margin - oneMilePixels).toInt().toFloat() + lineWidth,
                (height / 2).toFloat(),
                blackPaint
            )
            canvas.drawRect(
                (width - margin - oneKmPixels).toInt().toFloat(),
                (height / 2).toFloat(),
                (width - margin - oneKmPixels).toInt().toFloat() + lineWidth,
                height.toFloat() - tickLength,
                blackPaint
            )
        }
    }

    /**
     * Returns the lower bound of the bracket that feet falls in, so the step never exceeds the
     * span once feet is 2 or more. For example, 4921 gives 2000, 7000 gives 5280 (one mile), and
     * anything from 10000 miles upward gives 10000 miles.
     */
    private fun niceImperialStep(feet: Double): Int {
        return when {
            feet <= 5.0 -> 2
            feet < 10.0 -> 5
            feet < 20.0 -> 10
            feet < 50.0 -> 20
            feet < 100.0 -> 50
            feet < 200.0 -> 100
            feet < 500.0 -> 200
            feet < 1000.0 -> 500
            feet < 2000.0 -> 1000
            feet < FEET_PER_MILE -> 2000
            feet < FEET_PER_MILE * 2 -> FEET_PER_MILE
            feet < FEET_PER_MILE * 5 -> FEET_PER_MILE * 2
            feet < FEET_PER_MILE * 10 -> FEET_PER_MILE * 5
            feet < FEET_PER_MILE * 20 -> FEET_PER_MILE * 10
            feet < FEET_PER_MILE * 50 -> FEET_PER_MILE * 20
            feet < FEET_PER_MILE * 100 -> FEET_PER_MILE * 50
            feet < FEET_PER_MILE * 200 -> FEET_PER_MILE * 100
            feet < FEET_PER_MILE * 500 -> FEET_PER_MILE * 200
            feet < FEET_PER_MILE * 1000 -> FEET_PER_MILE * 500
            feet < FEET_PER_MILE * 2000 -> FEET_PER_MILE * 1000
            feet < FEET_PER_MILE * 5000 -> FEET_PER_MILE * 2000
            feet < FEET_PER_MILE * 10000 -> FEET_PER_MILE * 5000
            else -> FEET_PER_MILE * 10000
        }
    }

    /**
     * Works like the imperial version in meters: 1500 gives 1000, and 300000 gives 100000 because
     * there is no 200 km bracket. The cap is 1000 km.
     */
    private fun niceMetricStep(meters: Double): Int {
        return when {
            meters <= 5.0 -> 2
            meters < 10.0 -> 5
            meters < 20.0 -> 10
            meters < 50.0 -> 20
            meters < 100.0 -> 50
            meters < 200.0 -> 100
            meters < 500.0 -> 200
            meters < METERS_PER_KM -> 500
            meters < METERS_PER_KM * 2 -> METERS_PER_KM
            meters < METERS_PER_KM * 5 -> METERS_PER_KM * 2
            meters < METERS_PER_KM * 10 -> METERS_PER_KM * 5
            meters < METERS_PER_KM * 20 -> METERS_PER_KM * 10
            meters < METERS_PER_KM * 50 -> METERS_PER_KM * 20
            meters < METERS_PER_KM * 100 -> METERS_PER_KM * 50
            meters < METERS_PER_KM * 500 -> METERS_PER_KM * 100
            meters < METERS_PER_KM * 1000 -> METERS_PER_KM * 500
            else -> METERS_PER_KM * 1000
        }
    }

    /**
     * All sizes are dp values scaled by density; at density 2 the line is 3.2 px, the text 24 px,
     * the margin 4 px and the tick inset 16 px. This runs from init, so every lateinit paint and
     * label is set before any onDraw.
     */
    private fun initPaints() {
        val displayMetrics = resources.displayMetrics

        val scale = displayMetrics.density
        lineWidth = 1.6f * scale
        textSize = 12 * scale
        margin = 2 * scale
        tickLength = 8 * scale

        kmLabel = resources.getString(R.string.km)
        meterLabel = resources.getString(R.string.m)
        mileLabel = resources.getString(R.string.mi)
        feetLabel = resources.getString(R.string.ft)

        textStrokeWidth = dpToPxFloat(1f)

        blackPaint = Paint()
        blackPaint.apply {
            color = Color.parseColor("#FF000000")
            isAntiAlias = true
            strokeWidth = lineWidth
            style = Paint.Style.FILL
        }

        whitePaint = Paint()
        whitePaint.apply {
            color = Color.WHITE
            isAntiAlias = true
            strokeWidth = lineWidth
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.MITER
            strokeMiter = 10f
        }

        textFillPaint = Paint()
        textFillPaint.apply {
            color = Color.parseColor("#FF000000")
            isAntiAlias = true
            // The qualified this is needed because Paint has its own textSize property, which
            // would otherwise shadow the view's field.
            this.textSize = this@ScaleLine.textSize
            style = Paint.Style.FILL
            strokeWidth = textStrokeWidth
        }

        textStrokePaint = Paint()
        textStrokePaint.apply {
            color = Color.WHITE
            isAntiAlias = true
            this.textSize = this@ScaleLine.textSize
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.MITER
            strokeMiter = 10f
            strokeWidth = textStrokeWidth
        }
    }

    /**
     * Values of 1000 or more are shown in whole kilometers, e.g. 2000 becomes "2 " plus kmLabel,
     * and 500 becomes "500 " plus meterLabel. String.format uses the default locale.
     */
    private fun formatMetricLabel(value: Float): String {
        val text = if (value >= METERS_PER_KM) {
            (String.format("%.0f ", value / METERS_PER_KM) + kmLabel)
        } else {
            (String.format("%.0f ", value) + meterLabel)
        }
        return text
    }

    /**
     * Switches to miles only at 5280 ft or more, e.g. 10560 becomes "2 " plus mileLabel. Doubled
     * steps such as 8000 ft stay in feet and round the mile count otherwise, so 16000 ft shows as
     * "3 mi".
     */
    private fun formatImperialLabel(value: Float): String {
        val text = if (value >= FEET_PER_MILE) {
            (String.format("%.0f ", value / FEET_PER_MILE) + mileLabel)
        } else {
            (String.format("%.0f ", value) + feetLabel)
        }
        return text
    }

    /**
     * Only stores the callbacks and does not request a redraw, so the scale appears on the view's
     * next draw.
     */
    fun setMap(map: MapViewCallbacks) {
        this.map = map
    }

    /**
     * Without map callbacks the view stays empty.
     */
    public override fun onDraw(canvas: Canvas) {
        if (map != null) {
            drawScale(canvas)
        }
    }
}
