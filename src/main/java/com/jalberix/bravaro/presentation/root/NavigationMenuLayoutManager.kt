/*
 * Lays out the navigation menu as a horizontal list and smooth-scrolls to items with its own
 * scroller. smoothScrollWithOffset stores an extra distance. The scroller adds that distance to
 * the next scroll it computes and then clears it. The list is reversed when the layout is
 * left-to-right, so item 0 sits at the right edge.
 */
package com.jalberix.bravaro.presentation.root

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.format.isRtlLayout

class NavigationMenuLayoutManager(context: Context) :
    LinearLayoutManager(context, HORIZONTAL, false) {

    // Extra distance added to the next smooth scroll, reset once it has been applied
    private var pendingOffset: Int = 0

    private val rightToLeft = isRtlLayout()

    init {
        reverseLayout = !rightToLeft
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        NavigationSmoothScroller(recyclerView.context).apply {
            targetPosition = position
            startSmoothScroll(this)
        }
    }

    fun smoothScrollWithOffset(recyclerView: RecyclerView, position: Int, offset: Int) {
        this.pendingOffset = offset
        smoothScrollToPosition(recyclerView, RecyclerView.State(), position)
    }

    private inner class NavigationSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun computeScrollVectorForPosition(targetPosition: Int) =
            this@NavigationMenuLayoutManager.computeScrollVectorForPosition(targetPosition)

        override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
            // The caller's snap preference is ignored: SNAP_TO_ANY moves the item only as far as
            // needed to fit, or 0 if it already fits. The offset's sign follows direction: with dx
            // 40 and offset 10, left-to-right gives 30 and right-to-left gives 50.
            val dx = super.calculateDxToMakeVisible(view, SNAP_TO_ANY)

            val correctedDx = if (rightToLeft) {
                dx + pendingOffset
            } else {
                dx - pendingOffset
            }

            pendingOffset = 0

            return correctedDx
        }

        /**
         * Milliseconds per pixel: at 400 dpi this is 0.5, so a 600 pixel scroll takes about 300
         * ms.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) = 200F / displayMetrics.densityDpi
    }

    companion object
}
