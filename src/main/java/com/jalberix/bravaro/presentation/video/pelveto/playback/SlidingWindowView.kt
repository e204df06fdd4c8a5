/*
 * A down event near a handle starts a drag, moves shift that handle within 0..1 while keeping at
 * least one handle width between the two, and up or cancel ends it; the Listener hears each step
 * and may veto a move. onDraw shades everything outside the window, frames it and draws both
 * handles kept inside the view.
 */
package com.jalberix.bravaro.presentation.video.pelveto.playback

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.gpstrackingstore.trackhawkgps.R
import kotlin.math.abs

/**
 * Selection window over the timeline with a left (bar 0) and a right (bar 1) handle;
 * positions are fractions of the view width, 0 at the start and 1 at the end.
 */
class SlidingWindowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface Listener {
        fun onDragStarted(bar: Int, left: Float, right: Float)

        /** Returns false to reject the new position. */
        fun onDragged(bar: Int, left: Float, right: Float): Boolean

        fun onDragFinished(bar: Int, left: Float, right: Float)
    }

    /**
     * Sizes are given in dp and converted once; at density 2 a handle is 16 px wide and a touch
     * counts within 48 px of it.
     */
    private val density = resources.displayMetrics.density
    private val handleWidth = HANDLE_WIDTH_DP * density
    private val touchRadius = TOUCH_RADIUS_DP * density

    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.white)
        style = Paint.Style.FILL
    }

    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.white)
        style = Paint.Style.STROKE
        strokeWidth = FRAME_WIDTH_DP * density
    }

    private val shadePaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.overlay_default_dark)
    }

    private var listener: Listener? = null
    private var left = 0f
    private var right = 1f
    /**
     * NO_BAR while idle, otherwise 0 or 1; move, up and cancel events are ignored unless a drag is
     * on.
     */
    private var draggedBar = NO_BAR
    /**
     * Gap between the touch and the grabbed handle, kept during the drag so the handle does not
     * jump under the finger.
     */
    private var touchOffset = 0f

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Returns to the full range and drops any drag, without calling the listener.
     */
    fun reset() {
        left = 0f
        right = 1f
        draggedBar = NO_BAR
        invalidate()
    }

    private fun barX(fraction: Float) = fraction * width

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Before layout the width is 0 and no fraction can be computed, so touches pass through.
        if (width == 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val toLeft = abs(event.x - barX(left))
                val toRight = abs(event.x - barX(right))
                draggedBar = when {
                    // A touch farther than the touch radius from both handles is not consumed and
                    // starts no drag.
                    toLeft > touchRadius && toRight > touchRadius -> return false
                    toLeft < toRight -> 0
                    toRight < toLeft -> 1
                    // both handles at the same spot: pick the one that can still move toward the touch
                    event.x < barX(left) -> 0
                    else -> 1
                }
                // Example: left handle at x 100 and touch at 105 give an offset of -5; a move to
                // 205 then places the handle at 200.
                touchOffset = barX(if (draggedBar == 0) left else right) - event.x
                // Keeps the parent from intercepting the following events until up or cancel
                // releases it.
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onDragStarted(draggedBar, left, right)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (draggedBar == NO_BAR) return false
                val fraction = ((event.x + touchOffset) / width).coerceIn(0f, 1f)
                // Example: 16 px handles on a 400 px view give a gap of 0.04; with right at 0.52,
                // dragging left to 0.6 stops at 0.48.
                val minGap = handleWidth / width
                var newLeft = left
                var newRight = right
                if (draggedBar == 0) {
                    newLeft = fraction.coerceAtMost(right - minGap).coerceAtLeast(0f)
                } else {
                    newRight = fraction.coerceAtLeast(left + minGap).coerceAtMost(1f)
                }
                if (newLeft != left || newRight != right) {
                    // With no listener the move is accepted; a listener returning false leaves the
                    // window unchanged, yet the event is still consumed.
                    if (listener?.onDragged(draggedBar, newLeft, newRight) != false) {
                        left = newLeft
                        right = newRight
                        invalidate()
                    }
                }
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (draggedBar == NO_BAR) return false
                val bar = draggedBar
                draggedBar = NO_BAR
                parent?.requestDisallowInterceptTouchEvent(false)
                listener?.onDragFinished(bar, left, right)
                return true
            }
        }
        return false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        val leftX = barX(left)
        val rightX = barX(right)
        // dim what lies outside the window
        canvas.drawRect(0f, 0f, leftX, h, shadePaint)
        canvas.drawRect(rightX, 0f, width.toFloat(), h, shadePaint)
        // window frame and the two handles
        val inset = framePaint.strokeWidth / 2
        // The frame is inset by half its stroke so the top and bottom lines are not cut off.
        canvas.drawRect(leftX, inset, rightX, h - inset, framePaint)
        // Handles are clamped inside the view: with left at 0 the handle spans 0 to handleWidth
        // rather than half outside, and the right handle mirrors this at the width.
        canvas.drawRect(
            (leftX - handleWidth / 2).coerceAtLeast(0f), 0f,
            (leftX + handleWidth / 2).coerceAtLeast(handleWidth), h, handlePaint
        )
        canvas.drawRect(
            (rightX - handleWidth / 2).coerceAtMost(width - handleWidth), 0f,
            (rightX + handleWidth / 2).coerceAtMost(width.toFloat()), h, handlePaint
        )
    }

    companion object {
        private const val NO_BAR = -1
        private const val HANDLE_WIDTH_DP = 8f
        private const val FRAME_WIDTH_DP = 2f
        private const val TOUCH_RADIUS_DP = 24f
    }
}
