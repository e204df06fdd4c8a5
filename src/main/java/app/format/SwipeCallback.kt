/*
 * Turns RecyclerView swipes into SwipeListener calls and paints a colored background with an icon
 * behind the row being swiped. Drag directions are 0 and onMove returns false, so rows are never
 * reordered. A swipe commits once the row passes 40% of its width, or when it is flung faster than
 * 6.5 times the default escape velocity. On each draw frame the background stretches from the
 * row's edge to its current offset, and the icon sits 28dp inside that edge, centered vertically.
 * The icon's opacity grows with the swipe distance.
 */
package app.format

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import kotlin.math.roundToInt

class SwipeCallback(
    context: Context,
    private val swipeable: SwipeListener,
    private val backgroundColorRes: Int,
    private val iconResId: Int
) : ItemTouchHelper.SimpleCallback(0, 12) {
    private val background: ColorDrawable = ColorDrawable(ContextCompat.getColor(context, backgroundColorRes))

    /**
     * mutate() gives this callback its own drawable state, so changing the alpha here does not
     * affect other users of the same resource.
     */
    private val icon: Drawable? = ContextCompat.getDrawable(context, iconResId)?.mutate()

    override fun getSwipeThreshold(viewHolder: ViewHolder): Float {
        return 0.4f
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
        // bindingAdapterPosition can be NO_POSITION (-1) when the item is no longer bound, and it
        // is passed on unchanged.
        swipeable.onItemSwiped(viewHolder.bindingAdapterPosition)
    }

    override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
        return defaultValue * 6.5f
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        val itemView = viewHolder.itemView
        val iconMargin = dpToPx(28f)
        val iconTop = itemView.top + (itemView.height - icon!!.intrinsicHeight) / 2
        val iconBottom = iconTop + icon.intrinsicHeight
        if (dX > 0) {
            val iconLeft = itemView.left + iconMargin
            val iconRight = iconLeft + icon.intrinsicWidth
            icon.setBounds(iconLeft, iconTop, iconRight, iconBottom)
            background.setBounds(
                itemView.left, itemView.top, itemView.left + dX.toInt() + 0,
                itemView.bottom
            )
        } else if (dX < 0) {
            val iconLeft = itemView.right - iconMargin - icon.intrinsicWidth
            val iconRight = itemView.right - iconMargin
            icon.setBounds(iconLeft, iconTop, iconRight, iconBottom)
            background.setBounds(
                itemView.right + dX.toInt() - 0, itemView.top,
                itemView.right, itemView.bottom
            )
        } else {
            // At rest the background shrinks to an empty rect, while the icon keeps the bounds
            // from the last swipe and is drawn with alpha 0.
            background.setBounds(0, 0, 0, 0)
        }
        var absX = dX
        if (dX < 0) {
            absX = -dX
        }
        // The icon fades in over the first 120dp of the swipe
        val alphaStep = 255f / dpToPx(120f)
        // Example: at 60dp of swipe the alpha is 60*255/120, which rounds to 128; past 120dp it
        // stays at 255.
        icon.alpha = if (absX > dpToPx(120f)) 255 else (absX * alphaStep).roundToInt()
        background.draw(c)
        icon.draw(c)
    }
}
