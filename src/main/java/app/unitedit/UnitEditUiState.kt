/*
 * Holds the unit edit screen's state as an immutable data class whose three checks gate each save
 * on a permission flag plus a pending change.
 */
package app.unitedit

import app.unitedit.UnitEditViewModel.NameValidation as UnitNameValidationState
import com.jalberix.bravaro.domain.entities.UnitIconsModel

data class UnitEditUiState(
    val unitName: String = "",
    val isNameChangePermitted: Boolean = false,
    val unitNameValidationState: UnitNameValidationState = UnitNameValidationState.VALID,
    val unitNameChanged: Boolean = false,
    val isIconRotated: Boolean = false,
    val isIconRotatedChanged: Boolean = false,
    val isUnitPropertiesSaved: SaveStatus? = null,
    val unitIcon: String = "",
    val isImageEditPermitted: Boolean = false,
    val isIconEditPermitted: Boolean = false,
    val newUnitIcon: String = "",
    val iconsModel: UnitIconsModel? = null
) {
    /**
     * Needs permission, a VALID result and a changed name.
     */
    fun canSaveUnitName(): Boolean =
        isNameChangePermitted && unitNameValidationState == UnitNameValidationState.VALID && unitNameChanged

    /**
     * An empty newUnitIcon, the default, means there is nothing to save.
     */
    fun canSaveIcon(): Boolean =
        isImageEditPermitted && newUnitIcon.isNotEmpty()

    /**
     * Uses the changed flag, not isIconRotated itself.
     */
    fun canSaveRotation(): Boolean =
        isIconEditPermitted && isIconRotatedChanged
}
