/*
 * Backs the info sections screen with two flows. Loading runs GetSessionDetails and writes its
 * result into a StateFlow the UI observes. Saving runs SetInfoSectionOpen, and on success notifies
 * listeners of INFO_SECTIONS_UPDATE. Either call's first fold branch only sets the loading flag to
 * true.
 */
package app.settings.infosection

import androidx.lifecycle.viewModelScope
import app.event.EventListener
import app.event.EventType
import app.interactor.GetSessionDetails
import app.interactor.SetInfoSectionOpen
import com.jalberix.bravaro.domain.entities.InfoSectionItem
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class InfoSectionsViewModel(
    private val getInfoSections: GetSessionDetails,
    private val setInfoSections: SetInfoSectionOpen,
    private val eventObservable: EventListener
) : InfoSectionsViewModelBase() {

    /**
     * With the default of no replay, an event emitted while nobody collects is dropped.
     */
    private val eventChannel = MutableSharedFlow<NavigationEvent>()

    override val events = eventChannel.asSharedFlow()


    // Flows
    private val infoSectionsState = MutableStateFlow<List<InfoSectionItem>>(emptyList())
    override val infoSectionsFlow: StateFlow<List<InfoSectionItem>> = infoSectionsState.asStateFlow()

    private val loadingState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val loadingFlow: StateFlow<Boolean> = loadingState.asStateFlow()

    override fun loadInfoSections() {
        // Writes go through viewModelScope.launch, so none run after the view model is cleared.
        getInfoSections.execute { result ->
            result.fold({
                viewModelScope.launch {
                    loadingState.value = true
                }
            }) { info ->
                viewModelScope.launch {
                    // The whole list is replaced, and StateFlow skips an update equal to the
                    // current list.
                    infoSectionsState.value = info
                }
            }
        }

    }

    override fun saveInfoSection(infoSectionItem: InfoSectionItem) {
        // The section must be set with withInfoSection before execute runs the save.
        setInfoSections.withInfoSection(infoSection = infoSectionItem)
            .execute { result ->
                result.fold({
                    viewModelScope.launch {
                        loadingState.value = true
                    }
                }) {
                    // Runs directly in the callback rather than inside viewModelScope.
                    eventObservable.notify(EventType.INFO_SECTIONS_UPDATE)
                }
            }
    }


    sealed interface NavigationEvent {
        object CloseScreen : NavigationEvent
    }

}
