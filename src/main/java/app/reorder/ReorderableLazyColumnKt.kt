/*
 * Renders a LazyColumn whose rows can be reordered by long-press dragging, and draws rows whose id
 * is -1 with the divider slot. Gesture callbacks feed a remembered ReorderableLazyColumnState.
 * That state tracks the dragged index and offset, and calls onMove when the dragged row passes a
 * neighbour. While a drag runs, the list scrolls by the amount the row sticks out past the
 * viewport. The dragged row is drawn shifted, raised above its neighbours and tinted.
 */
package app.reorder

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.zIndex
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.theme.AppThemeAccessor

@Composable
fun ReorderableLazyColumn(
    items: List<ReorderableItemInfo>,
    modifier: Modifier = Modifier,
    onMove: (Int, Int) -> Unit,
    divider: @Composable () -> Unit,
) {

    val scope = rememberCoroutineScope()
    // Holds the last auto-scroll launch, so that at most one scrollBy call runs at a time.
    var draggedItemJob by remember { mutableStateOf<Job?>(null) }
    val state = rememberReorderableLazyColumnState(onMove = onMove)
    LazyColumn(
        modifier = modifier
            .pointerInput(Unit) {
                // The Unit key installs this handler once. It still sees current values because
                // state is remembered and draggedItemJob is read through its delegate on each
                // event.
                detectDragGesturesAfterLongPress(
                    onDragStart = { offset -> state.onDragStart(offset) },
                    onDragEnd = { state.reset() },
                    onDragCancel = { state.reset() },
                    onDrag = { change, dragAmount ->
                        change.consume()
                        state.onDrag(dragAmount)
                        if (draggedItemJob?.isActive == true) return@detectDragGesturesAfterLongPress
                        // Scroll the list while the dragged item is pushed past the viewport edge
                        val overScroll = state.getOverscroll().takeIf { it != 0f }
                        if (overScroll != null) {
                            // A scroll is launched only when no earlier one is still active. For
                            // example, a row 30 px past the bottom edge scrolls the list 30 px
                            // forward.
                            draggedItemJob = scope.launch {
                                state.lazyListState.scrollBy(overScroll)
                            }
                        } else {
                            draggedItemJob?.cancel()
                        }
                    },
                )
            }
            .fillMaxSize(),
        state = state.lazyListState,
    ) {
        // Indices here include divider rows, so the indices passed to onMove count dividers too.
        itemsIndexed(items) { index, itemInfo ->
            if (itemInfo.id == -1) {
                divider()
            } else {
                ReorderableItem(
                    itemInfo,
                    modifier = Modifier.composed {
                        // Only the row at the current draggedIndex gets an offset. Every other
                        // row, and every row after reset, gets null.
                        val offset = state.itemOffset().takeIf { index == state.draggedIndex }
                        // Because the value animates back toward 0 once the offset turns null, a
                        // released row eases into its slot instead of jumping.
                        val animatedOffset by animateFloatAsState(offset ?: 0f, label = "")
                        Modifier
                            .graphicsLayer { translationY = animatedOffset }
                            .zIndex(if (offset != null) 1f else 0f)
                            .background(
                                if (offset != null) AppThemeAccessor.colors.surfaceVariant
                                else AppThemeAccessor.colors.surface
                            )
                    },
                )
            }
        }
    }
}
