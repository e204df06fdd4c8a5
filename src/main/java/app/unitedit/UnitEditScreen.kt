/*
 * Builds the unit edit screen from a UnitEditUiState: an app bar, a name text field and an icon
 * selection row. Data flows one way. The screen reads state, and user input goes out as
 * UnitEditEvent through handleUiEvent or through the navigateBack and onSelectIconClick callbacks.
 * Once the state reports a save outcome, the screen passes it to navigateBack. Permission flags in
 * the state switch the name field and the icon row between editable and disabled.
 */
package app.unitedit

import androidx.compose.foundation.Image
import app.unitedit.UnitEditViewModel.NameValidation as UnitNameValidationState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import image.GlideImageView
import app.model.UnitModel
import spacers.AppSpacerVertical
import app.textfield.AppTextField
import app.theme.AppThemeAccessor
import app.theme.AppTypography
import app.theme.Dimens
import app.ui.appbar.AppBar
import com.gpstrackingstore.trackhawkgps.R

@Composable
fun UnitEditScreen(
    uiState: UnitEditUiState,
    handleUiEvent: (UnitEditEvent) -> Unit,
    navigateBack: (SaveStatus) -> Unit,
    unit: UnitModel,
    onSelectIconClick: () -> Unit
) {
    // Keyed on the save status, so the effect runs again only when that value changes. While it is
    // null nothing happens. Once it is set, it is handed to navigateBack a single time per
    // distinct value.
    LaunchedEffect(uiState.isUnitPropertiesSaved) {
        uiState.isUnitPropertiesSaved?.let {
            navigateBack(it)
        }
    }

    // True if any one of the name, rotation or icon has a saveable change. The same value sets
    // both the visibility and the enabled state of the app bar's close icon.
    val canSave = uiState.canSaveUnitName() || uiState.canSaveRotation() || uiState.canSaveIcon()

    Scaffold(
        backgroundColor = AppThemeAccessor.colors.background,
        topBar = {
            AppBar(
                title = unit.name,
                showNavigationIcon = canSave,
                navigationIconEnabled = canSave,
                icon = Icons.Default.Close,
                onBackClick = { handleUiEvent(UnitEditEvent.NavigateBack) },
                onNavigationClick = { navigateBack(SaveStatus.WITHOUT_SAVE) }
            )
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier.padding(paddingValues)
            ) {
                AppSpacerVertical(height = Dimens.gapMedium)
                UnitEditTextField(uiState = uiState, handleUiEvent = handleUiEvent)
                AppSpacerVertical(height = Dimens.gapMedium)
                val isIconEditingPermitted = uiState.isImageEditPermitted
                UnitChangeIconField(uiState, isIconEditingPermitted) { onSelectIconClick() }
            }
        }
    )
}

@Composable
private fun UnitEditTextField(uiState: UnitEditUiState, handleUiEvent: (UnitEditEvent) -> Unit) {
    val label = stringResource(R.string.name)
    // The when covers all three validation states. VALID maps to an empty string, and
    // showErrorText below then hides the error line.
    val supportingText: String = when (uiState.unitNameValidationState) {
        UnitNameValidationState.VALID -> ""
        UnitNameValidationState.SHORT -> stringResource(R.string.minimum_4_characters)
        UnitNameValidationState.INCORRECT -> stringResource(R.string.incorrect_name)
    }

    // Each keystroke is sent as EnterUnitName rather than stored locally. The field shows
    // uiState.unitName, so typed text appears only after the state is updated. The counter appears
    // only once the name has changed, and input is capped at 50 characters.
    AppTextField(
        value = uiState.unitName,
        onValueChange = { unitName ->
            handleUiEvent(UnitEditEvent.EnterUnitName(unitName))
        },
        label = label, enabled = uiState.isNameChangePermitted,
        isError = uiState.unitNameValidationState != UnitNameValidationState.VALID,
        errorText = supportingText,
        showErrorText = supportingText.isNotEmpty(),
        showCounter = uiState.unitNameChanged,
        maxLength = 50
    )
}

@Composable
private fun UnitChangeIconField(
    uiState: UnitEditUiState,
    isIconEditingPermitted: Boolean = true,
    onSelectIconClick: () -> Unit
) {
    val colors = AppThemeAccessor.colors
    val modifier = Modifier
        .background(colors.surface)
        .fillMaxWidth()
        .height(Dimens.minTouchSize)
        .clickable(isIconEditingPermitted) {
            onSelectIconClick()
        }

    // The label uses the primary color only when editing is permitted and is muted otherwise.
    val textColor =
        if (isIconEditingPermitted) {
            colors.primary
        } else {
            colors.onSurfaceVariant
        }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.padding(start = Dimens.paddingMedium),
            text = stringResource(R.string.unit_icon),
            color = textColor,
            textAlign = TextAlign.Center,
            style = AppTypography.body
        )
        // The weighted spacer pushes the icon image and chevron to the end of the row.
        Spacer(modifier = Modifier.weight(1f))
        GlideImageView(
            uiState.unitIcon,
            enabled = isIconEditingPermitted,
            modifier = Modifier
                .padding(
                    start = Dimens.paddingSmall,
                    end = Dimens.paddingSmall
                )
        )
        Image(
            painter = painterResource(id = R.drawable.ic_baseline_chevron_right_24dp),
            contentDescription = null,
            modifier = Modifier
                .padding(end = Dimens.paddingMedium)
                .alpha(if (isIconEditingPermitted) 1F else 0F)
        )
    }
}
