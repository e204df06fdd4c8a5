/*
 * Draws the whole time range as a neutral bar and each segment as a coloured block scaled to the
 * view width; setSegments stores the data and requests a redraw.
 */
package com.jalberix.bravaro.presentation.video.pelveto.playback

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.gpstrackingstore.trackhawkgps.R

/**
 * Timeline strip: the whole [startTime, endTime] range with the recorded segments drawn over it.
 */
class SegmentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val rangePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.background_neutral)
    }

    private val segmentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.event_track)
    }

    private var segments: List<Pair<Long, Long>> = emptyList()
    private var startTime = 0L
    private var endTime = 0L

    fun setSegments(segments: List<Pair<Long, Long>>, startTime: Long, endTime: Long) {
        this.segments = segments
        this.startTime = startTime
        this.endTime = endTime
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        canvas.drawRect(0f, 0f, width.toFloat(), h, rangePaint)
        val duration = endTime - startTime
        // An empty or reversed range draws only the background, which also avoids dividing by zero
        // below.
        if (duration <= 0L) return
        val pxPerSec = width.toFloat() / duration
        for ((segmentStart, segmentEnd) in segments) {
            // Ends are clamped to the range before scaling. Example: width 300 over 1000..1600
            // gives 0.5 px per unit; segment 900..1200 clamps to 1000..1200 and spans x 0 to 100.
            val left = (segmentStart.coerceIn(startTime, endTime) - startTime) * pxPerSec
            val right = (segmentEnd.coerceIn(startTime, endTime) - startTime) * pxPerSec
            // a segment shorter than a pixel stays visible
            canvas.drawRect(left, 0f, maxOf(right, left + 1f), h, segmentPaint)
        }
    }
}
