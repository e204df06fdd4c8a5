/*
 * Keeps the settings screen's UI pieces as composable lambdas in one object, so each lambda is
 * created once and reused. The top bar puts the title text on the theme's primary colors with the
 * default Material elevation. A caption for the disabled-notifications case is built for use
 * inside a lazy list. The whole screen can also be rendered with default state.
 */
package app.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.rememberNavController
import app.theme.AppThemeAccessor
import app.theme.AppTypography
import app.theme.Dimens.paddingMedium as horizontalPadding
import com.gpstrackingstore.trackhawkgps.R

internal object SettingsScreenComposables {

    val titleContent: @Composable () -> Unit = {
        Text(text = stringResource(R.string.navigation_settings))
    }

    val topBarContent: @Composable () -> Unit = {
        TopAppBar(
            title = titleContent,
            backgroundColor = AppThemeAccessor.colors.primary,
            contentColor = AppThemeAccessor.colors.onPrimary,
            elevation = AppBarDefaults.TopAppBarElevation
        )
    }

    /**
     * Its LazyItemScope receiver means it can only be emitted as a lazy list item; it is padded on
     * both sides by the medium dimension.
     */
    val notificationsDisabledItem: @Composable (LazyItemScope.() -> Unit) = {
        Text(
            modifier = Modifier.padding(start = horizontalPadding, end = horizontalPadding),
            text = stringResource(R.string.settings_notifications_disabled),
            style = AppTypography.caption,
            color = AppThemeAccessor.colors.onSurfaceVariant
        )
    }

    // Settings screen with a default state and no-op callbacks
    val dialogContent: @Composable () -> Unit = {
        SettingsScreen(rememberNavController(), SettingsUiState(), {}, {})
    }
}
