/*
 * BravaroTheme picks the dark or light palette and passes it to AppTheme. AppTheme provides one
 * remembered AppColors through LocalAppColors and sets MaterialTheme from the palette's Material
 * colors.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember

@Composable
fun BravaroTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    AppTheme(
        colors = if (darkTheme) darkColors() else lightColors(),
        content = content
    )
}

@Composable
fun AppTheme(
    colors: AppColors = AppThemeAccessor.colors,
    content: @Composable () -> Unit
) {
    // remember makes the copy only once. apply then runs on every recomposition and pushes the
    // incoming colors into that same object, so the provided instance never changes.
    val rememberedColors = remember { colors.copy() }.apply { updateFrom(colors) }

    CompositionLocalProvider(LocalAppColors provides rememberedColors) {
        MaterialTheme(colors = colors.materialColors, content = content)
    }
}
