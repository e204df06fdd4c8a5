/*
 * Holds a color palette as Compose snapshot state, so composables that read a color recompose when
 * it changes. Each field is backed by its own mutableStateOf with a private setter. After
 * construction, values change only through updateFrom, which overwrites all 25 fields in place
 * from another instance. copy builds a separate instance with fresh state holders and can replace
 * any subset of colors. AppTheme uses both: it copies once to get a remembered object, then calls
 * updateFrom on it with each new palette.
 */
package app.theme

import androidx.compose.material.Colors
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/**
 * Constructor arguments are only initial values. Each one is wrapped in a state holder below, and
 * the class keeps no other reference to them.
 */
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
    /**
     * Reading a property inside a composable subscribes that composable to this one color only.
     * Writing an equal value does not trigger recomposition, because mutableStateOf compares by
     * structural equality by default.
     */
    var primary by mutableStateOf(primary)
        private set
    /**
     * The Material palette is stored as one value. Changing any single Material color means
     * assigning a whole new Colors object.
     */
    var materialColors by mutableStateOf(materialColors)
        private set
    var secondary by mutableStateOf(secondary)
        private set
    var tertiary by mutableStateOf(tertiary)
        private set
    var background by mutableStateOf(background)
        private set
    var surface by mutableStateOf(surface)
        private set
    var error by mutableStateOf(error)
        private set
    var onPrimary by mutableStateOf(onPrimary)
        private set
    var onSecondary by mutableStateOf(onSecondary)
        private set
    var onBackground by mutableStateOf(onBackground)
        private set
    var onSurface by mutableStateOf(onSurface)
        private set
    var onError by mutableStateOf(onError)
        private set
    var primaryContainer by mutableStateOf(primaryContainer)
        private set
    var onPrimaryContainer by mutableStateOf(onPrimaryContainer)
        private set
    var secondaryContainer by mutableStateOf(secondaryContainer)
        private set
    var onSecondaryContainer by mutableStateOf(onSecondaryContainer)
        private set
    var tertiaryContainer by mutableStateOf(tertiaryContainer)
        private set
    var onTertiaryContainer by mutableStateOf(onTertiaryContainer)
        private set
    var outline by mutableStateOf(outline)
        private set
    var surfaceVariant by mutableStateOf(surfaceVariant)
        private set
    var onSurfaceVariant by mutableStateOf(onSurfaceVariant)
        private set
    var inverseSurface by mutableStateOf(inverseSurface)
        private set
    /**
     * Only updateFrom changes this after construction, because copy has no isDark parameter.
     */
    var isDark by mutableStateOf(isDark)
        private set
    var inverseOnSurface by mutableStateOf(inverseOnSurface)
        private set
    var inversePrimary by mutableStateOf(inversePrimary)
        private set

    /**
     * Copies every field from other into this same object, one snapshot write per field, so
     * readers keep the same instance and only the changed colors recompose. A new field must be
     * added here, in the constructor and in copy. Otherwise switching palettes through AppTheme
     * leaves that field at its first value.
     */
    fun updateFrom(other: AppColors) {
        primary = other.primary
        materialColors = other.materialColors
        secondary = other.secondary
        tertiary = other.tertiary
        background = other.background
        surface = other.surface
        error = other.error
        onPrimary = other.onPrimary
        onSecondary = other.onSecondary
        onBackground = other.onBackground
        onSurface = other.onSurface
        onError = other.onError
        primaryContainer = other.primaryContainer
        onPrimaryContainer = other.onPrimaryContainer
        secondaryContainer = other.secondaryContainer
        onSecondaryContainer = other.onSecondaryContainer
        tertiaryContainer = other.tertiaryContainer
        onTertiaryContainer = other.onTertiaryContainer
        outline = other.outline
        surfaceVariant = other.surfaceVariant
        onSurfaceVariant = other.onSurfaceVariant
        inverseSurface = other.inverseSurface
        isDark = other.isDark
        inverseOnSurface = other.inverseOnSurface
        inversePrimary = other.inversePrimary
    }

    /**
     * Example: copy(primary = Color.Red) returns an instance equal to this one except for primary.
     * Later updateFrom calls on either instance do not affect the other. isDark always carries
     * over from this instance, since there is no parameter for it.
     */
    fun copy(
        materialColors: Colors = this.materialColors,
        primary: Color = this.primary,
        secondary: Color = this.secondary,
        tertiary: Color = this.tertiary,
        background: Color = this.background,
        error: Color = this.error,
        surface: Color = this.surface,
        onPrimary: Color = this.onPrimary,
        onSecondary: Color = this.onSecondary,
        onBackground: Color = this.onBackground,
        onSurface: Color = this.onSurface,
        onError: Color = this.onError,
        primaryContainer: Color = this.primaryContainer,
        onPrimaryContainer: Color = this.onPrimaryContainer,
        secondaryContainer: Color = this.secondaryContainer,
        onSecondaryContainer: Color = this.onSecondaryContainer,
        tertiaryContainer: Color = this.tertiaryContainer,
        onTertiaryContainer: Color = this.onTertiaryContainer,
        outline: Color = this.outline,
        surfaceVariant: Color = this.surfaceVariant,
        onSurfaceVariant: Color = this.onSurfaceVariant,
        inverseSurface: Color = this.inverseSurface,
        inverseOnSurface: Color = this.inverseOnSurface,
        inversePrimary: Color = this.inversePrimary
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
        isDark = isDark
    )
}
