package app.reorder

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState

/** The offset of the item's end edge in the list's viewport. */
val LazyListItemInfo.offsetEnd: Int
    get() = offset + size

/** The layout info of the item at [itemIndex] when it is on screen, else null. */
fun LazyListState.getVisibleItemInfo(itemIndex: Int): LazyListItemInfo? =
    layoutInfo.visibleItemsInfo.getOrNull(itemIndex - firstVisibleItemIndex)
