/*
 * Frame layout that lets an outside listener watch the touch events passing to its children.
 */
package com.jalberix.bravaro.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class CatchTouchFrameLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    interface CatchTouchListener {
        fun onCatchTouch(event: MotionEvent)
    }

    private var catchTouchListener: CatchTouchListener? = null

    fun setCatchTouchListener(catchTouchFrameLayoutListener: CatchTouchListener) {
        catchTouchListener = catchTouchFrameLayoutListener
    }

    // Reports every touch to the listener without intercepting it
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Called for the down event and, while a child handles the gesture, for later events,
        // unless a child requests that interception be disallowed.
        catchTouchListener?.onCatchTouch(event)
        return false
    }
}
