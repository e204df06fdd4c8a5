/*
 * Draws a top app bar in the theme's primary colours: a one-line title with an optional count
 * badge, a leading icon button, an optional trailing done button followed by the caller's actions,
 * and optional content stacked beneath the bar. Each click is passed to a nullable callback, so a
 * null callback makes that button do nothing.
 */
package app.ui.appbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Done
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import spacers.AppSpacerHorizontal
import androidx.compose.material.ContentAlpha
import app.theme.AppThemeAccessor
import app.theme.Dimens.smallSpacing as badgeSpacing
import app.theme.Dimens.textSizeSmall as badgeTextSize

/**
 * Every parameter except title has a default, so a call with only a title shows the back arrow as
 * an inert leading icon, with no badge, no done button and nothing below the bar.
 */
@Composable
fun AppBar(
    title: String,
    showNavigationIcon: Boolean = false,
    navigationIconEnabled: Boolean = false,
    icon: ImageVector = Icons.Filled.ArrowBack,
    badgeCount: Int = 0,
    elevation: Dp = AppBarDefaults.TopAppBarElevation,
    onBackClick: (() -> Unit)? = null,
    onNavigationClick: (() -> Unit)? = null,
    titleContent: (@Composable () -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // Column stacks the bar first and the optional titleContent under it.
    Column {
        TopAppBar(
            title = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A long title is cut to a single line ending in an ellipsis.
                    Text(
                        text = title,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // Count badge next to the title, only for a positive count
                    if (badgeCount > 0) {
                        // Keeps a gap between the title text and the badge.
                        AppSpacerHorizontal(width = badgeSpacing)
                        // RoundedCornerShape(50) rounds each corner by half the size, so a
                        // one-digit count gives a round badge and a count like 12 gives a wider
                        // pill.
                        Box(
                            modifier = Modifier.background(Color(169953295), RoundedCornerShape(50)),
                            contentAlignment = Alignment.Center
                        ) {
                            // The count is shown as plain digits, so badgeCount 7 shows "7", with
                            // a 2dp inset inside the badge shape.
                            Text(
                                text = badgeCount.toString(),
                                modifier = Modifier.padding(2.dp),
                                fontSize = badgeTextSize,
                                maxLines = 1
                            )
                        }
                    }
                }
            },
            navigationIcon = {
                IconButton(
                    onClick = {
                        onNavigationClick?.invoke()
                    }
                ) {
                    // The leading icon is the caller's icon, the back arrow by default, and it has
                    // an empty content description.
                    Icon(
                        imageVector = icon,
                        contentDescription = ""
                    )
                }
            },
            actions = {
                if (showNavigationIcon) {
                    // This button appears only when showNavigationIcon is true, and it calls
                    // onBackClick; with navigationIconEnabled false it ignores clicks.
                    IconButton(
                        onClick = {
                            onBackClick?.invoke()
                        },
                        enabled = navigationIconEnabled
                    ) {
                        // The tint is set by hand, so the disabled state reuses onPrimary at
                        // ContentAlpha.disabled to look dimmed along with the disabled button.
                        Icon(
                            imageVector = Icons.Filled.Done,
                            contentDescription = "",
                            tint = if (navigationIconEnabled) AppThemeAccessor.colors.onPrimary else AppThemeAccessor.colors.onPrimary.copy(alpha = ContentAlpha.disabled)
                        )
                    }
                }
                actions()
            },
            backgroundColor = AppThemeAccessor.colors.primary,
            contentColor = AppThemeAccessor.colors.onPrimary,
            elevation = elevation
        )
        // A null titleContent adds nothing below the bar.
        titleContent?.invoke()
    }
}
