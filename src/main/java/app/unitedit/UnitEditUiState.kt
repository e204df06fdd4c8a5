package app.unitedit

import app.unitedit.UnitEditViewModel.NameValidation as UnitNameValidationState
import com.jalberix.bravaro.domain.entities.UnitIconsModel

data class UnitEditUiState(
    val unitName: String = "",
    val unitNameEditingPermitted: Boolean = false,
    val unitNameValidationState: UnitNameValidationState = UnitNameValidationState.VALID,
    val unitNameChanged: Boolean = false,
    val isIconRotated: Boolean = false,
    val isIconRotatedChanged: Boolean = false,
    val isUnitPropertiesSaved: SaveStatus? = null,
    val unitIcon: String = "",
    val unitIconEditingPermitted: Boolean = false,
    val unitIconRotationPermitted: Boolean = false,
    val newUnitIcon: String = "",
    val iconsModel: UnitIconsModel? = null
) {
    fun canSaveUnitName(): Boolean =
        unitNameEditingPermitted && unitNameValidationState == UnitNameValidationState.VALID && unitNameChanged

    fun canSaveIcon(): Boolean =
        unitIconEditingPermitted && newUnitIcon.isNotEmpty()

    fun canSaveRotation(): Boolean =
        unitIconRotationPermitted && isIconRotatedChanged
}
