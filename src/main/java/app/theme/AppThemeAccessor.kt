/*
 * Gives composables the AppColors currently provided through LocalAppColors.
 */
package app.theme

import androidx.compose.runtime.Composable

object AppThemeAccessor {

    val colors: AppColors
        @Composable
        get() = LocalAppColors.current
}
