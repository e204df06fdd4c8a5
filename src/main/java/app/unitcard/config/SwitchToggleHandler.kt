package app.unitcard.config

import unitcard.UnitCardAction
import unitcard.UnitCardConfigurationUiState

internal class SwitchToggleHandler(
    private val item: UnitCardConfigurationUiState.Item,
    private val handleUiEvent: (UnitCardAction) -> Unit
) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        val action: UnitCardAction =
            if (checked) UnitCardAction.ShowItem(item.id) else UnitCardAction.HideItem(item.id)
        handleUiEvent(action)
    }
}
