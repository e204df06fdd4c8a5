/*
 * Horizontal layout manager, reversed by default. Its smooth scrolls land the target item at a
 * fixed offset and move five times slower than LinearSmoothScroller's default.
 */
package com.jalberix.bravaro.presentation.support.views

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class ItemLayoutManager @JvmOverloads constructor(
    context: Context,
    reverseLayout: Boolean = true
) : LinearLayoutManager(context, HORIZONTAL, reverseLayout) {

    /**
     * Stays applied to every later smooth scroll until it is set again.
     */
    private var scrollOffset = 0

    fun setScrollOffset(offset: Int) {
        scrollOffset = offset
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {

        ItemSmoothScroller(recyclerView.context).apply {
            targetPosition = position
            startSmoothScroll(this)
        }
    }

    private inner class ItemSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun computeScrollVectorForPosition(targetPosition: Int) =
            this@ItemLayoutManager.computeScrollVectorForPosition(targetPosition)

        /**
         * -1 is SNAP_TO_START, which aligns the view's left edge with the left padding edge; a
         * view at 300 px with no padding and offset 50 gives dx -250.
         */
        override fun calculateDxToMakeVisible(view: View, snapPreference: Int) =
            super.calculateDxToMakeVisible(view, -1) + scrollOffset

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) = super.calculateSpeedPerPixel(displayMetrics) * 5
    }
}
