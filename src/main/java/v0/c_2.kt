/*
 * Composition local for an optional CompositionData set, null by default, under fixed JVM names.
 */
@file:JvmName("c_2")

package v0

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.tooling.CompositionData
import androidx.compose.runtime.compositionLocalOf

@get:JvmName("a")
val a: ProvidableCompositionLocal<Set<CompositionData>?> = compositionLocalOf { null }
