/*
 * Adapts a switch's Boolean callback to indicator actions: true sends SelectIndicator and false
 * sends UnselectIndicator for the item's type.
 */
package app.unitcard.config

import unitcard.UnitCardAction
import unitcard.UnitCardConfigurationUiState

internal class SwitchToggleHandler(
    private val item: UnitCardConfigurationUiState.Indicator,
    private val handleUiEvent: (UnitCardAction) -> Unit
) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        val action: UnitCardAction =
            if (checked) UnitCardAction.SelectIndicator(item.type) else UnitCardAction.UnselectIndicator(item.type)
        handleUiEvent(action)
    }
}
