/*
 * Extends a pager so that swiping between pages and restoring saved state can each be turned off.
 * Swiping starts off, so until setSwipePageChangeEnabled(true) is called, no drag reaches the
 * pager's own touch handling.
 */
package com.jalberix.bravaro.presentation.support.views

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class SwipeViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    private var swipePageChangeEnabled: Boolean = false

    private var restoreStateEnabled = true

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // With swiping off, child views keep every touch and the pager never intercepts a drag.
        return if (swipePageChangeEnabled) {
            super.onInterceptTouchEvent(event)
        } else {
            false
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // With restore disabled, null goes to the superclass instead of the saved state, so that
        // state is not applied.
        return super.onRestoreInstanceState(if (!restoreStateEnabled) null else state)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (swipePageChangeEnabled) {
            super.onTouchEvent(event)
        } else {
            false
        }
    }

    fun setEnableRestoreState(value: Boolean) {
        restoreStateEnabled = value
    }

    fun setSwipePageChangeEnabled(value: Boolean) {
        swipePageChangeEnabled = value
    }
}
