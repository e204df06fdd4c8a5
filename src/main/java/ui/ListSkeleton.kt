package ui

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Plays the swipe hint of a list that deletes rows by swiping: once the list has laid out its rows, the
 * first row's view [itemRootId] slides to the side, as a swipe would move it, and back.
 */
class ListSkeleton(
    private val scope: CoroutineScope,
    private val recyclerView: RecyclerView,
    @IdRes private val itemRootId: Int
) {

    /** Plays the hint and hides it again; [onHidden] runs when the row is back in place. */
    fun hide(onHidden: () -> Unit) {
        scope.launch {
            delay(LAYOUT_DELAY_MS)
            val row = recyclerView.getChildAt(0)?.findViewById<View>(itemRootId)
            if (row == null) {
                onHidden()
                return@launch
            }
            row.animate()
                .translationX(-row.width * SHIFT)
                .setDuration(SLIDE_MS)
                .withEndAction {
                    row.animate()
                        .translationX(0f)
                        .setStartDelay(HOLD_MS)
                        .setDuration(SLIDE_MS)
                        .withEndAction(onHidden)
                        .start()
                }
                .start()
        }
    }

    private companion object {
        const val LAYOUT_DELAY_MS = 500L
        const val SLIDE_MS = 400L
        const val HOLD_MS = 600L
        const val SHIFT = 0.3f
    }
}
