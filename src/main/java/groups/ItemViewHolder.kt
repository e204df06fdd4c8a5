/*
 * Binds one UnitModel into a Compose-backed list row. Each bind starts unit initialization, loads
 * card configuration, addresses and geofences into the injected view model, then renders a
 * UnitCard in the app theme. A row click forwards the unit to the group listener with action id 0;
 * a long press or the card's menu button posts an analytics event and opens a unit info menu whose
 * chosen item id goes to the same listener. Injection runs in init, so the dependencies are set
 * before any bind.
 */
package groups

import androidx.compose.ui.platform.ComposeView
import app.di.StreamingViewInjector
import app.model.UnitModel
import app.interactor.UnitInitialization
import app.theme.BravaroTheme
import app.ui.notice.showUnitInfoMenu
import app.unitcard.component.UnitCard
import app.unitcard2.UnitCardUiState
import app.unitcard2.UnitCardViewModel
import com.jalberix.bravaro.App
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import javax.inject.Inject
import ui.expandable.ComposeChildViewHolder

class ItemViewHolder(
    override val containerView: ComposeView,
    private val groupsPresenter: GroupsPresenter,
    private val onClickListener: GroupsAdapter.GroupActionListener
) : ComposeChildViewHolder<UnitModel>(containerView) {

    @Inject
    lateinit var unitInitialization: UnitInitialization

    @Inject
    lateinit var unitCardViewModel: UnitCardViewModel

    /**
     * Built lazily from the application component found through the view's context; first touched
     * by init.
     */
    val component: StreamingViewInjector by lazy {
        App.from(containerView.context).component.viewInjector().build()
    }

    init {
        component.injectStreamingPreview(this)
    }

    override fun bindItem(unit: UnitModel, position: Int) {
        unitInitialization.initialize(unit.id)
        unitCardViewModel.loadUnitCardConfiguration()
        unitCardViewModel.loadAddresses(unit.id, unit.position)
        unitCardViewModel.loadGeoFences(unit.id, unit.position)
        // Content is replaced on every bind, so a recycled holder shows only the latest unit.
        containerView.setContent {
            BravaroTheme {
                UnitCard(
                    unitCardModel = unitCardViewModel,
                    initialState = UnitCardUiState(unit),
                    onMenuClick = {
                        unitCardViewModel.postAnalyticsEvent(
                            AnalyticsEvent("unit_menu_open", "type", "button_list")
                        )
                        showPopupMenu(unit)
                    }
                )
            }
        }

        containerView.setOnClickListener {
            onClickListener.onGroupClick(unit, 0)
        }

        containerView.setOnLongClickListener {
            unitCardViewModel.postAnalyticsEvent(
                AnalyticsEvent("unit_menu_open", "type", "longtap_list")
            )
            showPopupMenu(unit)
            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            return@setOnLongClickListener true
        }
    }

    private fun showPopupMenu(unit: UnitModel) {
        val hasCommands = unit.hasCommands
        // Report templates are offered only if the unit has them and the presenter reports no
        // active filter.
        val hasReportTemplates = unit.hasReportTemplates && !groupsPresenter.hasActiveFilter()
        val hasPosition = unit.position != null
        showUnitInfoMenu(containerView, hasCommands, hasReportTemplates, hasPosition) { item ->
            onClickListener.onGroupClick(unit, item.itemId)
            return@showUnitInfoMenu true
        }
    }
}
