/*
 * Draws one row of a reorderable list, with the item's label followed by a menu icon used as a
 * drag handle. The label is resolved through the Context of the current composition, so the item
 * can build it from resources.
 */
package app.reorder

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.theme.AppThemeAccessor
import app.theme.AppTypography
import app.theme.Dimens

/** A row of [ReorderableLazyColumn]: the item's label and a handle that shows it can be dragged (long press). */
@Composable
fun ReorderableItem(item: ReorderableItemInfo, modifier: Modifier = Modifier) {
    // The row fills the width and never gets shorter than listItemHeight, even when the label is
    // short. The caller's modifier comes first, so drag handling set by the list applies to the
    // whole row.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = Dimens.listItemHeight)
            .padding(horizontal = Dimens.paddingMedium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the label take all the width the icon leaves, which keeps the handle at
        // the row's end.
        Text(
            text = item.getLabel(LocalContext.current),
            modifier = Modifier.weight(1f),
            style = AppTypography.body,
            color = AppThemeAccessor.colors.onSurface,
        )
        // The handle has no content description, so accessibility services read only the label.
        Icon(
            imageVector = Icons.Filled.Menu,
            contentDescription = null,
            tint = AppThemeAccessor.colors.onSurfaceVariant,
        )
    }
}
