/*
 * Builds the app's light and dark AppColors from Material 3 colour schemes, each carrying a
 * matching Material 2 Colors as well. Only the light set uses the app's own primary and background
 * colours; the dark set takes the library defaults. LocalAppColors falls back to the light set
 * wherever no theme has provided another.
 */
package app.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.material.darkColors as materialDarkColors
import androidx.compose.material.lightColors as materialLightColors

// colorPrimary and background_app in res/values/colors.xml
private val Primary = Color(0xFF1976D2)
/**
 * Set in both the Material 2 and Material 3 light palettes so components of either library agree.
 */
private val AppBackground = Color(0xFFF5F5F5)

/** The colours in use below AppTheme / BravaroTheme; AppThemeAccessor.colors reads them. */
val LocalAppColors = staticCompositionLocalOf { lightColors() }

fun lightColors(): AppColors = appColors(
    materialColors = materialLightColors(primary = Primary, background = AppBackground),
    scheme = lightColorScheme(primary = Primary, background = AppBackground),
    isDark = false
)

fun darkColors(): AppColors = appColors(
    materialColors = materialDarkColors(),
    scheme = darkColorScheme(),
    isDark = true
)

/**
 * Copies each role of the Material 3 scheme one to one into AppColors; the Material 2 colours are
 * passed along unchanged, and isDark records which set this is.
 */
private fun appColors(materialColors: androidx.compose.material.Colors, scheme: ColorScheme, isDark: Boolean) = AppColors(
    materialColors = materialColors,
    primary = scheme.primary,
    secondary = scheme.secondary,
    tertiary = scheme.tertiary,
    background = scheme.background,
    error = scheme.error,
    surface = scheme.surface,
    onPrimary = scheme.onPrimary,
    onSecondary = scheme.onSecondary,
    onBackground = scheme.onBackground,
    onSurface = scheme.onSurface,
    onError = scheme.onError,
    primaryContainer = scheme.primaryContainer,
    onPrimaryContainer = scheme.onPrimaryContainer,
    secondaryContainer = scheme.secondaryContainer,
    onSecondaryContainer = scheme.onSecondaryContainer,
    tertiaryContainer = scheme.tertiaryContainer,
    onTertiaryContainer = scheme.onTertiaryContainer,
    outline = scheme.outline,
    surfaceVariant = scheme.surfaceVariant,
    onSurfaceVariant = scheme.onSurfaceVariant,
    inverseSurface = scheme.inverseSurface,
    inverseOnSurface = scheme.inverseOnSurface,
    inversePrimary = scheme.inversePrimary,
    isDark = isDark
)
