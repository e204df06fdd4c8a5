/*
 * Keeps the drag state for a reorderable lazy list: the item info captured at drag start, the
 * running vertical drag distance and the index the dragged row now occupies. onDragStart must run
 * first. After that, onDrag reports swaps through onMove, and itemOffset and getOverscroll are
 * read for drawing and auto-scroll. reset clears all of it.
 */
package app.reorder

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.Job

class ReorderableLazyColumnState(
    val lazyListState: LazyListState,
    private val onMove: (Int, Int) -> Unit,
) {
    var dragOffset by mutableStateOf(0f)
    var draggedItem by mutableStateOf<LazyListItemInfo?>(null)
    var draggedIndex by mutableStateOf<Int?>(null)
    var autoScrollJob by mutableStateOf<Job?>(null)

    fun getOverscroll(): Float {
        val draggedItem = draggedItem ?: return 0f
        val startOffset = draggedItem.offset + dragOffset
        val endOffset = draggedItem.offsetEnd + dragOffset
        // Example: with viewportEndOffset 1000, an item ending at 950 and dragOffset 80, the end
        // reaches 1030 and 30 is returned. Dragging up gives a negative value, and 0 is returned
        // when no edge is crossed.
        return when {
            dragOffset > 0 -> (endOffset - lazyListState.layoutInfo.viewportEndOffset).takeIf { it > 0 } ?: 0f
            dragOffset < 0 -> (startOffset - lazyListState.layoutInfo.viewportStartOffset).takeIf { it < 0 } ?: 0f
            else -> 0f
        }
    }

    fun findDraggedItem(): LazyListItemInfo? {
        return draggedIndex?.let { lazyListState.getVisibleItemInfo(it) }
    }

    fun onDrag(offset: Offset) {
        dragOffset += offset.y
        val (topOffset, bottomOffset) = getDraggedBounds() ?: return
        val startOffset = topOffset + dragOffset
        val endOffset = bottomOffset + dragOffset
        val curDraggedItem = findDraggedItem() ?: return
        // Candidates are the visible rows that overlap the dragged span, leaving out the row at
        // the dragged index. When the dragged row sits below its current slot, the first candidate
        // whose end is passed wins; otherwise the first whose start is passed wins. Example: with
        // 100 px rows, dragging row 0 down 160 px gives the span 160..260, which passes row 1's
        // end at 200, so onMove(0, 1) fires.
        lazyListState.layoutInfo.visibleItemsInfo
            .filterNot { item ->
                item.offsetEnd < startOffset || item.offset > endOffset || curDraggedItem.index == item.index
            }
            .find { item ->
                if (startOffset - curDraggedItem.offset > 0)
                    endOffset > item.offsetEnd
                else startOffset < item.offset
            }?.let { item ->
                draggedIndex?.let { onMove(it, item.index) }
                draggedIndex = item.index
            }
    }

    fun reset() {
        cancelInvoke()
    }

    private fun cancelInvoke() {
        dragOffset = 0f; draggedIndex = null; draggedItem = null
        autoScrollJob?.cancel()
    }

    fun onDragStart(offset: Offset) {
        lazyListState.layoutInfo.visibleItemsInfo
            .find { item ->
                offset.y.toInt() in item.offset..(item.offset + item.size)
            }?.let {
                draggedIndex = it.index
                draggedItem = it
            }
    }

    fun itemOffset(): Float? = draggedIndex
        ?.let { lazyListState.getVisibleItemInfo(it) }
        ?.let { itemInfo -> (draggedItem?.offset ?: 0f).toFloat() + dragOffset - itemInfo.offset }

    fun getDraggedBounds() = draggedItem?.let {
        it.offset to it.offsetEnd
    }
}
