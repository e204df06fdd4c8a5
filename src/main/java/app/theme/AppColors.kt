package app.theme

import androidx.compose.material.Colors
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

class AppColors(
    materialColors: Colors,
    primary: Color,
    secondary: Color,
    tertiary: Color,
    background: Color,
    error: Color,
    surface: Color,
    onPrimary: Color,
    onSecondary: Color,
    onBackground: Color,
    onSurface: Color,
    onError: Color,
    primaryContainer: Color,
    onPrimaryContainer: Color,
    secondaryContainer: Color,
    onSecondaryContainer: Color,
    tertiaryContainer: Color,
    onTertiaryContainer: Color,
    outline: Color,
    surfaceVariant: Color,
    onSurfaceVariant: Color,
    inverseSurface: Color,
    inverseOnSurface: Color,
    inversePrimary: Color,
    isDark: Boolean
) {
    private val primary = mutableStateOf(primary)
    private val materialColors = mutableStateOf(materialColors)
    private val secondary = mutableStateOf(secondary)
    private val tertiary = mutableStateOf(tertiary)
    private val background = mutableStateOf(background)
    private val surface = mutableStateOf(surface)
    private val error = mutableStateOf(error)
    private val onPrimary = mutableStateOf(onPrimary)
    private val onSecondary = mutableStateOf(onSecondary)
    private val onBackground = mutableStateOf(onBackground)
    private val onSurface = mutableStateOf(onSurface)
    private val onError = mutableStateOf(onError)
    private val primaryContainer = mutableStateOf(primaryContainer)
    private val onPrimaryContainer = mutableStateOf(onPrimaryContainer)
    private val secondaryContainer = mutableStateOf(secondaryContainer)
    private val onSecondaryContainer = mutableStateOf(onSecondaryContainer)
    private val tertiaryContainer = mutableStateOf(tertiaryContainer)
    private val onTertiaryContainer = mutableStateOf(onTertiaryContainer)
    private val outline = mutableStateOf(outline)
    private val surfaceVariant = mutableStateOf(surfaceVariant)
    private val onSurfaceVariant = mutableStateOf(onSurfaceVariant)
    private val inverseSurface = mutableStateOf(inverseSurface)
    private val isDark = mutableStateOf(isDark)
    private val inverseOnSurface = mutableStateOf(inverseOnSurface)
    private val inversePrimary = mutableStateOf(inversePrimary)

    fun updateFrom(other: AppColors) {
    }

    fun copy(
        materialColors: Colors = this.materialColors.value,
        primary: Color = this.primary.value,
        secondary: Color = this.secondary.value,
        tertiary: Color = this.tertiary.value,
        background: Color = this.background.value,
        error: Color = this.error.value,
        surface: Color = this.surface.value,
        onPrimary: Color = this.onPrimary.value,
        onSecondary: Color = this.onSecondary.value,
        onBackground: Color = this.onBackground.value,
        onSurface: Color = this.onSurface.value,
        onError: Color = this.onError.value,
        primaryContainer: Color = this.primaryContainer.value,
        onPrimaryContainer: Color = this.onPrimaryContainer.value,
        secondaryContainer: Color = this.secondaryContainer.value,
        onSecondaryContainer: Color = this.onSecondaryContainer.value,
        tertiaryContainer: Color = this.tertiaryContainer.value,
        onTertiaryContainer: Color = this.onTertiaryContainer.value,
        outline: Color = this.outline.value,
        surfaceVariant: Color = this.surfaceVariant.value,
        onSurfaceVariant: Color = this.onSurfaceVariant.value,
        inverseSurface: Color = this.inverseSurface.value,
        inverseOnSurface: Color = this.inverseOnSurface.value,
        inversePrimary: Color = this.inversePrimary.value
    ) = AppColors(
        materialColors = materialColors,
        primary = primary,
        secondary = secondary,
        tertiary = tertiary,
        background = background,
        error = error,
        surface = surface,
        onPrimary = onPrimary,
        onSecondary = onSecondary,
        onBackground = onBackground,
        onSurface = onSurface,
        onError = onError,
        primaryContainer = primaryContainer,
        onPrimaryContainer = onPrimaryContainer,
        secondaryContainer = secondaryContainer,
        onSecondaryContainer = onSecondaryContainer,
        tertiaryContainer = tertiaryContainer,
        onTertiaryContainer = onTertiaryContainer,
        outline = outline,
        surfaceVariant = surfaceVariant,
        onSurfaceVariant = onSurfaceVariant,
        inverseSurface = inverseSurface,
        inverseOnSurface = inverseOnSurface,
        inversePrimary = inversePrimary,
        isDark = isDark()
    )

    fun getPrimary(): Color {
        return primary.value
    }

    fun getSecondary(): Color {
        return secondary.value
    }

    fun getTertiary(): Color {
        return tertiary.value
    }

    fun getBackground(): Color {
        return background.value
    }

    fun getError(): Color {
        return error.value
    }

    fun getSurface(): Color {
        return surface.value
    }

    fun getOnPrimary(): Color {
        return onPrimary.value
    }

    fun getOnSecondary(): Color {
        return onSecondary.value
    }

    fun getOnBackground(): Color {
        return onBackground.value
    }

    fun getOnSurface(): Color {
        return onSurface.value
    }

    fun getOnError(): Color {
        return onError.value
    }

    fun getPrimaryContainer(): Color {
        return primaryContainer.value
    }

    fun getOnPrimaryContainer(): Color {
        return onPrimaryContainer.value
    }

    fun getSecondaryContainer(): Color {
        return secondaryContainer.value
    }

    fun getOnSecondaryContainer(): Color {
        return onSecondaryContainer.value
    }

    fun getTertiaryContainer(): Color {
        return tertiaryContainer.value
    }

    fun getOnTertiaryContainer(): Color {
        return onTertiaryContainer.value
    }

    fun getOutline(): Color {
        return outline.value
    }

    fun getSurfaceVariant(): Color {
        return surfaceVariant.value
    }

    fun getOnSurfaceVariant(): Color {
        return onSurfaceVariant.value
    }

    fun getInverseSurface(): Color {
        return inverseSurface.value
    }

    fun getInverseOnSurface(): Color {
        return inverseOnSurface.value
    }

    fun getInversePrimary(): Color {
        return inversePrimary.value
    }

    fun getMaterialColors(): Colors {
        return materialColors.value
    }

    fun isDark(): Boolean {
        return isDark.value
    }
}
