package app.unitedit

import app.model.UnitModel

/**
 * Events the edit screen sends through handleUiEvent; SetUiState and LoadUnitIcons are not sent
 * from the screen shown.
 */
sealed interface UnitEditEvent {
    data class EnterUnitName(val unitName: String) : UnitEditEvent
    data class ChangeIcon(val url: String, val iconName: String, val isIconRotated: Boolean) :
        UnitEditEvent

    data class ChangeIconRotation(val isIconRotated: Boolean) : UnitEditEvent
    object SaveUnit : UnitEditEvent
    data class SetUiState(val unit: UnitModel) : UnitEditEvent
    object NavigateBack : UnitEditEvent

    /** The icon list is opened: the account's unit icons are loaded. */
    object LoadUnitIcons : UnitEditEvent
}
