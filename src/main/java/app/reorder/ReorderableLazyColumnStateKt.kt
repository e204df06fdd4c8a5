/*
 * Creates and remembers the drag state used by ReorderableLazyColumn.
 */
package app.reorder

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberReorderableLazyColumnState(
    lazyListState: LazyListState = rememberLazyListState(),
    onMove: (Int, Int) -> Unit,
): ReorderableLazyColumnState = remember {
    // With no keys, the first lazyListState and onMove are kept, and later arguments are ignored.
    ReorderableLazyColumnState(lazyListState, onMove)
}
