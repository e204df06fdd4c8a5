package app.unitedit

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.access.ResourceAccessRight
import app.interactor.AnalyticsPostEvent
import app.interactor.GetUnitIcons
import app.model.UnitModel
import app.validation.UnitNameValidator
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.UnitIconsModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import monitoring.SaveItemSettings

/**
 * Holds the edit-screen state for one unit. bindUnit seeds the state from the model, and
 * handleUiEvent applies edits and name validation on top of it. Saving sends only the fields that
 * differ from the bound unit, as tracked by the changed flags.
 */
class UnitEditViewModel(
	private val updateUnitProperties: SaveItemSettings,
	private val analyticsPostEvent: AnalyticsPostEvent,
	private val loadIcons: GetUnitIcons,
) : ViewModel() {

	companion object

	/**
	 * The unit last bound. Edits are compared against its name, icon URL and rotation flag to
	 * decide what changed. It stays null until bindUnit runs, and while it is null a save does
	 * nothing.
	 */
	private var unit: UnitModel? = null

	private val mutableState = MutableStateFlow(UnitEditUiState())
	val uiState = mutableState.asStateFlow()

	private fun loadUnitIcons() {
		viewModelScope.launch {
			val iconsUseCase = loadIcons.execute()
			// Each emitted result replaces iconsModel, while a failure only logs and leaves the
			// previous icons in place.
			iconsUseCase.collect { result ->
				fun handleIcons(icons: UnitIconsModel) {
					mutableState.value = mutableState.value.copy(iconsModel = icons)
				}

				result.fold(
					{ failure -> Log.e("UnitEditViewModel", "Could not load icons") },
					::handleIcons
				)
			}
		}
	}

	private fun updateProperties(
		id: Long,
		unitName: String?,
		unitIcon: String?,
		isIconRotated: Boolean?,
	) {
		viewModelScope.launch {
			// A null argument marks a field that is not being changed. Each emitted result sets
			// isUnitPropertiesSaved to ERROR or SAVED_SUCCESSFULLY.
			updateUnitProperties.saveItem(id, unitName, unitIcon, isIconRotated).collect { result ->
				result.fold(
					{ err ->
						Log.e("UnitEditViewModel", "Could not update unit properties")
						viewModelScope.launch {
							mutableState.value =
								mutableState.value.copy(isUnitPropertiesSaved = SaveStatus.ERROR)
						}
					},
					{
						// Analytics events fire only for fields that were submitted, so a save
						// that changes only the rotation sends none.
						if (unitName != null) analyticsPostEvent.setEvent(AnalyticsEvent("unit_change_name")).execute { }
						if (unitIcon != null) analyticsPostEvent.setEvent(AnalyticsEvent("unit_change_icon")).execute { }
						viewModelScope.launch {
							mutableState.value =
								mutableState.value.copy(isUnitPropertiesSaved = SaveStatus.SAVED_SUCCESSFULLY)
						}
					}
				)
			}
		}
	}

	fun bindUnit(unit: UnitModel) {
		this.unit = unit

		val userAccessLevel = unit.userAccessLevel
		// A right is granted when every bit of its mask is set in the access level, and a null
		// level grants all rights. For example, with a mask of 4 and a level of 6, 6 and 4 gives
		// 4, so the edit is allowed.
		val isNameChangePermitted = userAccessLevel?.let { userAccessLevel ->
			userAccessLevel and ResourceAccessRight.EDIT_NAME.mask == ResourceAccessRight.EDIT_NAME.mask
		} ?: true
		val isIconEditPermitted = userAccessLevel?.let { userAccessLevel ->
			userAccessLevel and ResourceAccessRight.EDIT_OTHER.mask == ResourceAccessRight.EDIT_OTHER.mask
		} ?: true

		// Builds a fresh state instead of copying, so earlier edits, validation results and loaded
		// icons fall back to constructor defaults. isIconRotate counts as rotated only when it
		// equals 1, and a null icon URL becomes an empty string.
		mutableState.value = UnitEditUiState(
			unitName = unit.name,
			isNameChangePermitted = isNameChangePermitted,
			isIconRotated = unit.isIconRotate?.let { isIconRotated -> isIconRotated == 1 } ?: false,
			unitIcon = unit.iconUrl ?: "",
			isImageEditPermitted = userAccessLevel?.let { userAccessLevel ->
				userAccessLevel and ResourceAccessRight.EDIT_IMAGE.mask == ResourceAccessRight.EDIT_IMAGE.mask
			} ?: true,
			isIconEditPermitted = isIconEditPermitted
		)
	}

	enum class NameValidation {
		VALID, SHORT, INCORRECT
	}

	fun handleUiEvent(uiEvent: UnitEditEvent) {
		when (uiEvent) {
			is UnitEditEvent.EnterUnitName -> {
				mutableState.value =
					mutableState.value.copy(unitName = uiEvent.unitName)
				// Checks run in order: under 4 characters is SHORT, and over 50 or rejected by
				// UnitNameValidator is INCORRECT. Anything else is VALID, so a 3-character name is
				// SHORT whatever the validator would say.
				if (uiEvent.unitName.length < 4) {
					mutableState.value =
						mutableState.value.copy(
							unitNameValidationState = NameValidation.SHORT,
							unitNameChanged = true
						)
				} else if (uiEvent.unitName.length > 50 || !UnitNameValidator.isValid(uiEvent.unitName)) {
					mutableState.value =
						mutableState.value.copy(
							unitNameValidationState = NameValidation.INCORRECT,
							unitNameChanged = true
						)
				} else if (uiEvent.unitName != unit?.name) {
					mutableState.value =
						mutableState.value.copy(
							unitNameValidationState = NameValidation.VALID,
							unitNameChanged = true
						)
				} else {
					// Typing the original name back clears unitNameChanged, so a save leaves the
					// name out.
					mutableState.value =
						mutableState.value.copy(
							unitNameValidationState = NameValidation.VALID,
							unitNameChanged = false
						)
				}
			}
			// Navigating back saves exactly like an explicit save. An empty newUnitIcon means no
			// icon change is sent.
			UnitEditEvent.SaveUnit, UnitEditEvent.NavigateBack -> {
				unit?.let {
					updateProperties(
						it.id,
						if (mutableState.value.unitNameChanged) mutableState.value.unitName else null,
						if (mutableState.value.newUnitIcon.isNotEmpty()) mutableState.value.newUnitIcon else null,
						if (mutableState.value.isIconRotatedChanged) mutableState.value.isIconRotated else null
					)
				}
			}
			UnitEditEvent.LoadUnitIcons -> {
				loadUnitIcons()
			}
			is UnitEditEvent.SetUiState -> {
				// Rebinding replaces the whole state and discards pending edits.
				bindUnit(uiEvent.unit)
			}
			is UnitEditEvent.ChangeIconRotation -> {
				mutableState.value = mutableState.value.copy(
					isIconRotated = uiEvent.isIconRotated,
					isIconRotatedChanged = uiEvent.isIconRotated != (unit?.isIconRotate?.let { isIconRotated -> isIconRotated == 1 } ?: false)
				)
			}
			is UnitEditEvent.ChangeIcon -> {
				// Picking the original icon URL again clears newUnitIcon, so no icon is sent. The
				// rotation change is measured against the bound unit, just as in
				// ChangeIconRotation.
				mutableState.value = mutableState.value.copy(
					unitIcon = uiEvent.url,
					newUnitIcon = if (uiEvent.url != unit?.iconUrl) uiEvent.iconName else "",
					isIconRotated = uiEvent.isIconRotated,
					isIconRotatedChanged = uiEvent.isIconRotated != (unit?.isIconRotate?.let { isIconRotated -> isIconRotated == 1 } ?: false)
				)
			}

		}
	}
}
