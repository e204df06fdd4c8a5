/*
 * Renders the row at each lazy-list index and wires that row's switch changes to the view model's
 * saveInfoSection.
 */
package app.settings.infosection

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.jalberix.bravaro.domain.entities.InfoSectionItem

class ItemsContent(val list: List<InfoSectionItem>, val viewModel: InfoSectionsViewModelBase) :
    @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = list[index]
        // Keyed on the view model, so the callback instance stays the same across recompositions.
        val callback = remember(viewModel) {
            { currentNewsItem: InfoSectionItem -> viewModel.saveInfoSection(currentNewsItem) }
        }
        InfoSectionsItem(item, callback)
    }
}
