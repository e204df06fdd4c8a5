package com.jalberix.bravaro.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Children therefore never apply system-bar insets, such as space for the bottom navigation bar.
 */
class HideBottomNavigationConstraintLayout(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // The insets are returned as they are, without being dispatched to the children
        return insets
    }
}
