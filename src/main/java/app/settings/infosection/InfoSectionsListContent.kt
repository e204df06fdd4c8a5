/*
 * Turns the current snapshot of a state-held section list into lazy list rows. The list is read
 * once per call, and the row count, ItemMapper and every row's ItemsContent all share that list
 * and view model.
 */
package app.settings.infosection

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import com.jalberix.bravaro.domain.entities.InfoSectionItem

internal class InfoSectionsListContent(
    private val state: State<List<InfoSectionItem>>,
    private val viewModel: InfoSectionsViewModelBase
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // One read keeps the size and each row's content on the same list, even if the state
        // changes mid-build.
        val list = state.value

        // Content type lookup that gives no type for any item
        val nullItemHandler: (Any?) -> Any? = { null }

        // Passing null as the key means rows are identified only by position.
        lazyListScope.items(
            list.size,
            null,
            ItemMapper(nullItemHandler, list),
        ) { index -> ItemsContent(list, viewModel).invoke(this, index) }
    }
}
