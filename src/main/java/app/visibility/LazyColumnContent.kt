/*
 * Fills a lazy list with one ContentVisibilityItem for each entry of shownItems, in list order,
 * and gives every row the same state and onEvent.
 */
package app.visibility

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.jalberix.bravaro.data.model.MonitoringMode

internal class LazyColumnContent(private val state: ContentVisibilityUiState,
                        private val onEvent: (ContentVisibilityEvent) -> Unit, private val onBack: () -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope){
        val items = state.shownItems

        // An empty shownItems adds no rows. Each row gets selection mode unless the monitoring
        // mode is WEB, and its trailing lambda calls onBack.
        scope.items(items) { item ->
            ContentVisibilityItem(
                uiState = state,
                unitItem = item,
                onEvent = onEvent,
                selectionMode = state.monitoringMode != MonitoringMode.WEB
            ) { onBack() }
        }
    }
}
