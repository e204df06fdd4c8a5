/*
 * Draws one clickable row of a parameter list: the parameter's name, cut to one line with an
 * ellipsis, and a check mark at the end. The row only reports taps through onClick. Which
 * parameter is selected comes solely from the state the caller passes in, so the mark moves only
 * when that state changes.
 */
package app.notification.type2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import app.parameters.ParamInMessageSelectionUiState
import app.theme.AppThemeAccessor
import app.theme.AppTypography
import app.theme.Dimens

/** A parameter of the unit's recent messages offered for a notification; checked while it is the selected one. */
@Composable
fun ItemParameter(
    itemParameter: String,
    state: ParamInMessageSelectionUiState,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .heightIn(min = Dimens.listItemHeight)
            .padding(horizontal = Dimens.paddingMedium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) keeps room for the check mark however long the name is, with the ellipsis
        // cutting the rest.
        Text(
            text = itemParameter,
            modifier = Modifier.weight(1f),
            style = AppTypography.body,
            color = AppThemeAccessor.colors.onSurface,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // Uses plain string equality, so every row whose text equals selectedParameter shows the
        // mark. When nothing matches, no row is marked.
        if (state.selectedParameter == itemParameter) {
            Icon(imageVector = Icons.Filled.Check, contentDescription = null, tint = AppThemeAccessor.colors.primary)
        }
    }
}
