/*
 * Turns vertical drags over a list into discrete push steps reported to one registered listener,
 * alongside the list's normal touch handling. Each event reaches handleTouch from
 * dispatchTouchEvent while the view is enabled, before the list itself sees it. The four fields
 * carry state from one touch to the next: the anchor Y, whether a move happened, and whether at
 * least one step fired. On release, a gesture that fired a step also triggers onPushToUpdate, and
 * the flags are reset for the next gesture.
 */
package com.jalberix.bravaro.presentation.support.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class PushToUpdateRecyclerView : RecyclerView {

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        style: Int
    ) : super(
        context,
        attributeSet,
        style
    )

    /**
     * Stays null until setOnRvScrollListener is called; while null, drags are measured but no step
     * is reported.
     */
    private var scrollListener: OnEndScrollListener? = null

    private var lastTouchY: Int = 0
    private var dragging: Boolean = false
    private var moveStarted: Boolean = false
    private var scrolled: Boolean = false

    abstract class OnEndScrollListener {
        abstract fun onPushToUpdate(recyclerView: PushToUpdateRecyclerView)
        abstract fun onPushedUp()
        abstract fun onPushedDown()
    }

    private fun handleTouch(ev: MotionEvent) {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = ev.y.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                dragging = true
                moveStarted = true
                val currentTouchY: Int = ev.y.toInt()
                // Each drag of a third of the view height counts as one push step
                if (lastTouchY - currentTouchY > height / 3) {
                    scrollListener?.let {
                        it.onPushedUp()
                        // scrolled is set only when a listener exists, so without one the release
                        // never reports onPushToUpdate.
                        scrolled = true
                    }
                    // Re-anchoring at the current Y makes a long drag fire one step per further
                    // third of the height, not one per move event.
                    lastTouchY = currentTouchY
                } else if (lastTouchY - currentTouchY < -height / 3) {
                    scrollListener?.let {
                        it.onPushedDown()
                        scrolled = true
                    }
                    lastTouchY = currentTouchY
                }
            }
            MotionEvent.ACTION_UP -> {
                lastTouchY = ev.y.toInt()
                // onPushToUpdate requires that a step fired during this gesture; a tap or a short
                // drag only resets the flags.
                if (dragging && moveStarted && scrolled) {
                    scrollListener?.onPushToUpdate(this)
                }
                moveStarted = false
                dragging = false
                scrolled = false
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility", "Recycle")
    override fun dispatchTouchEvent(iEv: MotionEvent): Boolean {
        // While enabled, the gesture is tracked first, the list still handles the event, and true
        // is returned whatever the list answered.
        if (isEnabled) {
            handleTouch(iEv)
            super.dispatchTouchEvent(iEv)
            return true
        }
        return super.dispatchTouchEvent(iEv)
    }

    fun setOnRvScrollListener(mOnEndScrollListener: OnEndScrollListener) {
        this.scrollListener = mOnEndScrollListener
    }
}
