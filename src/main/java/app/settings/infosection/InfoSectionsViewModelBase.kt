/*
 * Sets the contract a screen needs: a StateFlow of sections, load and save actions, and a stream
 * of the concrete view model's navigation events.
 */
package app.settings.infosection

import androidx.lifecycle.ViewModel
import com.jalberix.bravaro.domain.entities.InfoSectionItem
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class InfoSectionsViewModelBase: ViewModel() {
    abstract fun loadInfoSections()
    abstract val infoSectionsFlow: StateFlow<List<InfoSectionItem>>
    abstract fun saveInfoSection(infoSectionItem: InfoSectionItem)

    abstract val events: SharedFlow<InfoSectionsViewModel.NavigationEvent>
}
